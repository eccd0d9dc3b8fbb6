/*
 * Fills in a keyframes spec for a 1332 ms animation; the companion instance is the shared
 * one-argument callback, and invoke casts its argument before delegating.
 */
package unnamed

import androidx.compose.animation.core.KeyframesSpec

import kotlin.jvm.internal.Lambda

class KeyframesConfigLambda(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    fun configureKeyframes(keyframes: KeyframesSpec.KeyframesSpecConfig<Any?>) {
        keyframes.durationMillis = 1332
        with(keyframes) {
            keyframes.at(0.0f, 0) with ProgressIndicators.rotationEasing
        }
        // 666 ms is half of 1332, so 290 is reached at the midpoint.
        keyframes.at(290.0f, 666)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(p1: Any?): Any? {
        configureKeyframes(p1 as KeyframesSpec.KeyframesSpecConfig<Any?>)
        return Unit
    }

    companion object {
        @JvmField
        val instance = KeyframesConfigLambda(1)
    }
}
