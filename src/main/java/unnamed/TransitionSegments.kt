/*
 * Matches a segment only when both its initial and target states equal the given ones; swapped
 * states return false.
 */
package unnamed

import androidx.compose.animation.core.Transition

object TransitionSegments {
    fun <T> matchesSegment(segment: Transition.Segment<T>, initialState: T, targetState: T): Boolean {
        return initialState == segment.initialState && targetState == segment.targetState
    }

    fun <T> matchesSegmentStates(segment: Transition.Segment<T>, initialState: T, targetState: T): Boolean {
        return matchesSegment(segment, initialState, targetState)
    }
}
