/*
 * Two shared one-argument functions: type 0 wraps a Map in MapWrapper, and a non-map argument
 * makes the cast fail. Any other type returns its argument unchanged.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class MapWrapperLambda(
    val type: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(entry: Any?): Any? =
        when (type) {
            0 -> MapWrapper(entry as Map<*, *>)
            else -> entry
        }

    companion object {
        @JvmField
        val mapWrapper = MapWrapperLambda(0)

        @JvmField
        val identity = MapWrapperLambda(1)
    }

}
