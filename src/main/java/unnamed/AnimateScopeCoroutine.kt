/*
 * Builds a CallbackBridge from owner, callback and a StateSink over the player's config, then runs
 * it through CoroutineUtils.runWithScope. The player must be a PlaybackState, or the cast throws.
 */
package unnamed

class AnimateScopeCoroutine (val owner: UpdateRepository, val callback: ScreenViewModel) {
    public suspend fun animateScope(player: ScopeHolder2) {
        val bridge = CallbackBridge(
            owner,
            StateSink(context3(player as PlaybackState).config),
            callback
        )
        CoroutineUtils.runWithScope(player, bridge)
    }

}
