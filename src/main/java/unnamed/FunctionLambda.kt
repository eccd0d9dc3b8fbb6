package unnamed

/**
 * Runs one of two [ScreenViewModel] actions, picked by [kind].
 */
class FunctionLambda(
    val target: ScreenViewModel,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0 runs the secondary action.
        if (kind == 0) target.onPrimaryAction() else target.onSecondaryAction()
    }
}
