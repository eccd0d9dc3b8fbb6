package unnamed

import android.content.Context

data class ScreenMetricsFactory(val context: Context) : MetricsProvider {
    override fun provide(scope: ProvideScope): SizeSpec {
        val displayMetrics: android.util.DisplayMetrics? = context.resources.getDisplayMetrics()
        // The longer side wins, so a 1080×1920 display gives 1920. Null metrics throw here.
        val max = maxOf(displayMetrics!!.widthPixels, displayMetrics.heightPixels)
        // Both axes share one dimension instance sized to the longer screen side
        val dimension = FixedDimension(max)
        return SizeSpec(dimension, dimension)
    }
}
