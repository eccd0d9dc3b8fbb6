/*
 * Invoking it casts the owner's source to SuspendingSource and suspends while emitting the stored
 * request.
 */
package unnamed

class ActionRunnerLambda(
    private val repository: InteractionOwner,
    private val request: Interaction
) {
    suspend operator fun invoke() {
        (repository.source as SuspendingSource).emit(request)
    }
}
