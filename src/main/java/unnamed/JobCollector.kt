/*
 * Sets the owner's tracker config, then runs the tracker with an action built from owner, scope
 * and job, plus a finish callback.
 */
package unnamed

import kotlinx.coroutines.Job

class JobCollector(
    val owner: InputNode,
    val job: Job
) {
    suspend fun run(scope: InputScope) {
        owner.tracker.config = InputNode.trackerConfig(owner)

        val wrappedAction = MultiLambda(owner, scope, job, 1)
        val onFinish = NodeCallback(3, owner)
        owner.tracker.run(wrappedAction, onFinish)
    }
}
