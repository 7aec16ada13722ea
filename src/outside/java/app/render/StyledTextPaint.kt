/*
 * Extends TextPaint so that each style input (filter quality, brush or color, decoration, draw
 * style, shadow) is applied only when it differs from the last value applied, which is kept in a
 * matching field. A solid brush goes through applyColor, which drops all shader caching. A shader
 * brush caches its provider by brush and size and clears lastColor, so each path resets the
 * other's cache. Some settings are written through the lazily created PaintWrapper holder rather
 * than directly on the Paint.
 */
package app.render

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint

import colors.ColorMath

import decoration.DecorationMask

import drawstyle.DrawingStyle
import drawstyle.FillStyle
import drawstyle.StrokeStyle

import geometry.PackedSize

import graphics.ColorValue
import graphics.PaintBrush
import graphics.ShaderBrushBase
import graphics.ShadowSpec
import graphics.SolidColorBrush

import io.bidmachine.z0_2

import paints.PaintWrapper

import runtime.ComputedValue

class StyledTextPaint(flags: Int) : TextPaint(flags) {
    @JvmField
    var paintHolder: PaintWrapper? = null

    // Created on first use and cached afterwards.
    val holder: PaintWrapper
        get() = paintHolder ?: PaintWrapper(this).also { paintHolder = it }

    @JvmField
    var filterQuality: Int = 0

    fun setFilterQuality(quality: Int) {
        if (quality == filterQuality) return
        holder.updateFilterQuality(quality)
        filterQuality = quality
    }

    @JvmField
    var lastColor: ColorValue? = null

    @JvmField
    var shaderState: ComputedValue? = null

    @JvmField
    var shaderBrush: PaintBrush? = null

    @JvmField
    var shaderSize: PackedSize? = null

    /**
     * Solid brushes get alpha folded into their color. Shader brushes reuse the cached shader
     * state when brush and size both match, and rebuild it only for a specified size; otherwise
     * the previously cached state is pushed to the holder again.
     */
    fun setBrush(brush: PaintBrush?, size: Long, alpha: Float) {
        if (brush == null) {
            shaderState = null
            shaderBrush = null
            shaderSize = null
            setShader(null)
        } else if (brush is SolidColorBrush) {
            applyColor(ColorMath.modulateAlpha(alpha, brush.color))
        } else if (brush is ShaderBrushBase) {
            val cachedSize = shaderSize
            if (!(shaderBrush == brush && cachedSize != null && PackedSize.sameSize(cachedSize.packed, size))) {
                // 9205357640488583168L marks an unspecified size.
                if (size != 9205357640488583168L) {
                    shaderBrush = brush
                    shaderSize = PackedSize(size)
                    shaderState = androidx.compose.runtime.d_2.c(ShaderProvider(brush, size))
                }
            }
            holder.updateShader(shaderState?.value as Shader?)
            // Cleared so that a later applyColor with the previously applied color is not skipped
            // as unchanged.
            this.lastColor = null
            z0_2.N(this, alpha)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    fun applyColor(colorValue: Long) {
        val current = lastColor
        // Returns without change when the value equals the cached color or is 16L. Any color that
        // is applied also discards the shader cache, so the next shader brush rebuilds its state.
        if ((current == null || !ColorValue.sameValue(current.value, colorValue)) && colorValue != 16L) {
            this.lastColor = ColorValue(colorValue)
            color = PaintBrush.toArgb(colorValue)
            shaderState = null
            shaderBrush = null
            shaderSize = null
            setShader(null)
        }
    }

    @JvmField
    var textDecoration: DecorationMask? = null

    fun applyTextDecoration(decoration: DecorationMask?) {
        if (decoration == null || textDecoration == decoration) return
        this.textDecoration = decoration

        // Bit 1 of the mask turns on underline and bit 2 turns on strike-through: a mask of 3 sets
        // both, and a mask of 0 clears both.
        isUnderlineText = (decoration.mask or 1) == decoration.mask
        isStrikeThruText = (decoration.mask or 2) == decoration.mask
    }

    @JvmField
    var drawStyle: DrawingStyle? = null

    fun applyDrawStyle(newStyle: DrawingStyle?) {
        if (newStyle == null || drawStyle == newStyle) return
        drawStyle = newStyle

        if (newStyle == FillStyle.INSTANCE) {
            style = Paint.Style.FILL
        } else if (newStyle is StrokeStyle) {
            holder.updateStyle(1)

            (holder.holderPaint as Paint).strokeWidth = newStyle.width
            (holder.holderPaint as Paint).strokeMiter = newStyle.miter
            holder.updateStrokeJoin(newStyle.join)
            holder.updateStrokeCap(newStyle.cap)

            (holder.holderPaint as Paint).setPathEffect(null)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    @JvmField
    var shadow: ShadowSpec? = null

    fun applyShadow(newShadow: ShadowSpec?) {
        if (newShadow == null || shadow == newShadow) return
        this.shadow = newShadow

        if (newShadow == ShadowSpec.NONE) {
            clearShadowLayer()
        } else {
            // A zero blur radius is replaced by Float.MIN_VALUE because Paint.setShadowLayer
            // removes the shadow when the radius is 0. The offset holds x in the high 32 bits and
            // y in the low 32.
            setShadowLayer(
                if (shadow!!.blurRadius == 0.0f) Float.MIN_VALUE else shadow!!.blurRadius,
                Float.fromBits((shadow!!.offset shr 32).toInt()),
                Float.fromBits((shadow!!.offset and 0xffffffffL).toInt()),
                PaintBrush.toArgb(shadow!!.color)
            )
        }
    }
}
