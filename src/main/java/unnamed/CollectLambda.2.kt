package unnamed

import kotlin.jvm.internal.Ref

class CollectLambda(
    val owner: CollectOwner,
    val ownerRef: Ref.ObjectRef<LookupKey>,
    val coroutinesRef: Ref.ObjectRef<ElementHolder>,
    val configHolder: ConfigHolder,
    val config: Any?,
    val totalRef: Ref.ObjectRef<Options>,
    val stateHolder: StateHolder
) {
    suspend fun invokeSuspend(): Any? {
        val owner = this.owner
        // The refs are read when this runs, not when it is built. Values set on them in between
        // are the ones used.
        val lookupKey = ownerRef.element
        val elementHolder = coroutinesRef.element
        val configHolder = this.configHolder
        val config = this.config
        val options = totalRef.element
        val stateHolder = this.stateHolder
        return CollectOwner.runCollect(owner, lookupKey, elementHolder, configHolder, config, options, stateHolder)
    }
}
