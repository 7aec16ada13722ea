/*
 * Supplies the composable body for three kinds of button content, chosen by variant. Each branch
 * casts captured to a different type. Each call gets the composer and an integer of change bits as
 * untyped arguments, decides whether earlier output can be reused, and otherwise emits the
 * content. Variants 0 and 1 fold one boolean argument into those bits before deciding. The label
 * branch ignores p1 and decides from the incoming bits alone. If captured does not have the type
 * the chosen branch casts to, a ClassCastException is thrown.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import com.lannedor.transport.minsk.R
import composables.ComposableLambdas
import controls.IconButtons
import graphics.ColorConversions
import graphics.ColorValue
import io.bidmachine.z0_2
import material.Texts
import modifiers.BaseModifier
import resources.Painters
import runtime.ComposeContext
import runtime.ComposeContextImpl
import theme.ButtonColors
import theme.ColorsLocal
import theme.ContentColorLocal
import theme.ShapesLocal
import theme.ThemeColors
import theme.ThemePaddings
import theme.ThemeShapes

/**
 * Composable content selected by [variant]:
 * 0 = play/pause icon button, 1 = toggle icon button, otherwise a button label.
 */
class ActionButtonContent(val captured: Any?, val variant: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                // captured is the click callback
                val playing = p1 as Boolean
                val composer = p2 as ComposeContext
                val changed = (p3 as Number).toInt()
                // playing is compared only when changed has neither bit 2 nor bit 4 set. A
                // reported change adds 4, otherwise 2 is added. For example, changed=16 with
                // playing unchanged gives flags 18.
                val flags = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposeContextImpl).changedBoolean(playing)) 4 else 2)
                } else {
                    changed
                }
                // Skipping needs flags and 0x13 to equal exactly 18, meaning bits 2 and 16 are set
                // and bit 1 is clear, and the composer must allow it. With changed=16 and playing
                // flipped, flags is 20 and 20 and 0x13 is 16, so the button is emitted again.
                if ((flags and 0x13) == 18 && (composer as ComposeContextImpl).skipping()) {
                    (composer as ComposeContextImpl).skipToGroupEnd()
                } else {
                    // The drawable follows playing: pause while true, play arrow while false.
                    IconButtons.iconButton(
                        Painters.painterResource(
                            if (playing) R.drawable.moloco_twotone_pause_24 else R.drawable.moloco_twotone_play_arrow_24,
                            0,
                            composer,
                        ),
                        captured as () -> Unit, null, false, "play/pause", ColorValue.white, 0L, 0L, null, 0L,
                        composer, 221184, 972,
                    )
                }
            }
            1 -> {
                // captured is the click callback; the icon follows the boolean
                val checked = p1 as Boolean
                val composer = p2 as ComposeContext
                val changed = (p3 as Number).toInt()
                val flags = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposeContextImpl).changedBoolean(checked)) 4 else 2)
                } else {
                    changed
                }
                if ((flags and 0x13) == 18 && (composer as ComposeContextImpl).skipping()) {
                    (composer as ComposeContextImpl).skipToGroupEnd()
                } else {
                    val onClick = captured as () -> Unit
                    // The icon content is a composable lambda built from checked, so the drawn
                    // icon tracks the boolean passed in.
                    val icon = ComposableLambdas.lambda(
                        -1487526992,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2(checked),
                        composer,
                    )
                    val shapesLocal = ShapesLocal.local
                    val impl = composer as ComposeContextImpl
                    // Shape and colors are read from theme locals through consume, so they follow
                    // whatever theme the composer provides here.
                    val shape = (impl.consume(shapesLocal) as ThemeShapes).small
                    val defaultPadding = ThemePaddings.defaultPadding
                    val transparent = ColorValue.transparent
                    val colorsLocal = ColorsLocal.local
                    val contentColor = (impl.consume(colorsLocal) as ThemeColors).content()
                    val onSurface = (impl.consume(colorsLocal) as ThemeColors).onSurface()
                    val localContentColor = (impl.consume(ContentColorLocal.local) as ColorValue).value
                    if ((impl.consume(colorsLocal) as ThemeColors).isLight()) {
                        ColorConversions.toArgb(localContentColor)
                    } else {
                        ColorConversions.toArgb(localContentColor)
                    }
                    // Disabled content uses onSurface at 0.38 alpha. The four colors passed are
                    // transparent, the theme content color, transparent again, and this dimmed
                    // onSurface.
                    val disabledContentColor = ColorValue.withAlpha(0.38f, onSurface)
                    val buttonColors = ButtonColors(transparent, contentColor, transparent, disabledContentColor)
                    val buttonPadding = ThemePaddings.buttonPadding
                    z0_2.a(
                        onClick, BaseModifier.INSTANCE, true, null, shape, null, buttonColors, buttonPadding, icon,
                        composer, 805306368, 0,
                    )
                }
            }
            else -> {
                // captured is the label text
                val composer = p2 as ComposeContext
                val changed = (p3 as Number).toInt()
                // The label branch compares no argument. It skips only when changed and 0x11
                // equals 16 and skipping is allowed, so changed=16 may skip while 17 or 0 always
                // emits the text.
                if ((changed and 0x11) == 16 && (composer as ComposeContextImpl).skipping()) {
                    (composer as ComposeContextImpl).skipToGroupEnd()
                } else {
                    Texts.text(
                        captured as String, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        0, 0, 131070,
                    )
                }
            }
        }
        return Unit
    }
}
