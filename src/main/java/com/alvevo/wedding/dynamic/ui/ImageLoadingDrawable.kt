/*
 * Configures and creates a progress drawable through chained setters, each returning the same
 * builder. build copies the current settings into a new ProgressDrawable, so later setter calls
 * leave drawables already built unchanged. The ring's size comes from the radius, not the bounds;
 * the bounds only give the centre. The drawable redraws whenever its level changes.
 */
package com.alvevo.wedding.dynamic.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Builds the progress drawable of an image that is loading: a ring around the centre that fills as
 * the image comes in (Fresco reports the progress as the drawable's level, 0..10000), with the
 * percentage inside when showText is on.
 */
class ImageLoadingDrawable {
    private var circleRadius = 40
    private var strokeWidth = 4
    private var showText = true
    private var textSize = 36
    private var color = Color.WHITE

    fun setCircleRadius(radius: Int) = apply { circleRadius = radius }
    fun setStrokeWidth(width: Int) = apply { strokeWidth = width }
    fun setShowText(show: Boolean) = apply { showText = show }
    fun setTextSize(size: Int) = apply { textSize = size }
    fun setColor(color: Int) = apply { this.color = color }

    fun build(): Drawable = ProgressDrawable(circleRadius, strokeWidth, showText, textSize, color)

    private class ProgressDrawable(
        private val radius: Int,
        strokeWidth: Int,
        private val showText: Boolean,
        textSize: Int,
        color: Int
    ) : Drawable() {
        private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth.toFloat()
            this.color = color
        }
        // Copies the ring's stroke and color but lowers alpha to 0x40, so the full circle behind
        // the arc reads as a faint track.
        private val trackPaint = Paint(ringPaint).apply { alpha = 0x40 }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.textSize = textSize.toFloat()
            textAlign = Paint.Align.CENTER
        }
        private val oval = RectF()

        override fun draw(canvas: Canvas) {
            // Hidden at level 0, when there is no progress yet, and at 10000, when loading is
            // done.
            if (level == 0 || level >= 10000) return
            val cx = bounds.exactCenterX()
            val cy = bounds.exactCenterY()
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
            canvas.drawOval(oval, trackPaint)
            // Starts at the top and sweeps clockwise: level 2500 gives 360 * 2500 / 10000 = 90
            // degrees, a quarter ring.
            canvas.drawArc(oval, -90f, 360f * level / 10000, false, ringPaint)
            if (showText) {
                // Integer division truncates, so level 2599 shows 25%. Subtracting half of descent
                // plus ascent centres the text vertically on cy.
                canvas.drawText("${level / 100}%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
            }
        }

        override fun onLevelChange(level: Int): Boolean {
            // Returning true tells the caller the drawable changed; invalidateSelf requests the
            // redraw.
            invalidateSelf()
            return true
        }

        override fun setAlpha(alpha: Int) {
            ringPaint.alpha = alpha
            // Keeps the track at its fixed fraction of the given alpha: alpha 255 gives 64, and
            // alpha 128 gives 32.
            trackPaint.alpha = alpha * 0x40 / 255
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            ringPaint.colorFilter = colorFilter
            trackPaint.colorFilter = colorFilter
            textPaint.colorFilter = colorFilter
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
