/*
 * Caches one shader per size for subclass brushes: createShader builds it, and applyToPaint reuses
 * it until the size changes. applyToPaint then writes black color, the shader and the alpha into
 * the paint, skipping each value that is already set.
 */
package unnamed

import android.graphics.Shader

abstract class ShaderBrush : Brush() {
    var shader: Shader? = null
    var shaderKey: Long = PackedSize.UNSPECIFIED

    abstract fun createShader(size: Long): Shader

    final override fun applyToPaint(
        alpha: Float,
        size: Long,
        target: DrawContext,
    ) {
        var localShader = shader
        var localSize = size
        // Recreate the shader only when the size changed; an empty size clears it
        if (localShader == null || !PackedSize.isSame(shaderKey, localSize)) {
            // With the shader now null, the next call enters this block again whatever its size.
            if (PackedSize.isEmpty(localSize)) {
                localShader = null
                shader = null
                localSize = PackedSize.UNSPECIFIED
            } else {
                localShader = createShader(size)
                shader = localShader
            }
            shaderKey = localSize
        }

        val paintWrapper = target as PaintWrapper
        val currentColor = androidx.compose.ui.graphics.a.c(paintWrapper.paint.color)
        if (currentColor != Color.BLACK) {
            paintWrapper.applyColor(Color.BLACK)
        }
        if (paintWrapper.shader != localShader) {
            paintWrapper.applyShader(localShader)
        }
        // Paint alpha is stored as 0 to 255, so it is scaled before comparing; for example, 128
        // gives about 0.502, so a requested 0.5 is applied again.
        if (paintWrapper.paint.alpha / 255.0f != alpha) {
            paintWrapper.applyAlpha(alpha)
        }
    }
}
