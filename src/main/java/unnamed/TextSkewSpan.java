/*
 * Span that adds a fixed horizontal skew to the paint's current skew. It does so both when drawing
 * and when measuring, so measured widths match the drawn text.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TextSkewSpan extends MetricAffectingSpan {
    public final float skewX;

    public TextSkewSpan(float skewX) {
        this.skewX = skewX;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Adding rather than setting lets nested spans combine: a paint at -0.25 with skewX 0.25
        // ends at 0.
        textPaint.setTextSkewX(textPaint.getTextSkewX() + this.skewX);
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSkewX(textPaint.getTextSkewX() + this.skewX);
    }
}
