package unnamed

/**
 * Two lambdas over one owner, selected by [kind]: kind 0 marks the owner
 * dirty and runs its callback; any other kind draws the owner's root
 * scaled by the owner's scale factors about the origin.
 */
class PageDragLambda(
    private val owner: qa2,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val event = p1 as la2
                owner.d = true
                owner.f.invoke()
            }
            else -> {
                val scope = p1 as m00
                val root = owner.b
                val scaleX = owner.k
                val scaleY = owner.l
                val pivot = m01.c
                val drawContext = scope.N()
                val previousSize = drawContext.b()
                drawContext.a().h()
                drawContext.a.b(scaleX, scaleY, pivot)
                root.a(scope)
                drawContext.a().a()
                drawContext.c(previousSize)
            }
        }
    }
}
