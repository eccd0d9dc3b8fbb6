package unnamed

import android.graphics.PathMeasure

// Kind 0 creates a new path measure wrapper; other kinds return Unit.
class PathMeasureFactory(@JvmField val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> PathMeasureWrapper(PathMeasure())
        else -> Unit
    }
    companion object {
        @JvmField val PATH_MEASURE = PathMeasureFactory(0)
        @JvmField val UNIT_RESULT = PathMeasureFactory(1)
    }
}
