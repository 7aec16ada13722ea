/*
 * Provides one callable class that stands in for many two-argument functions, where the
 * constructor's kind fixes which branch invoke runs. Some branches serve as coroutine context fold
 * steps, taking the accumulator as p1 and a context element as p2; mergeContexts folds with kind 0
 * to learn whether any element is a CopyableThreadContextElement. Most others turn UI and text
 * state into plain lists, numbers, strings or false, using p1 as the SaverScope for nested
 * TextSavers.save calls or ignoring it. No state is kept between calls; only kinds 8 and 10 write
 * into objects passed in.
 */
package ads.sdk

import font.FontWeight
import geometry.Offset
import graphics.Color
import graphics.Shadow
import intl.Locale
import intl.LocaleList
import kotlinx.coroutines.CopyableThreadContextElement
import layout.WindowInsets
import lazygrid.GridState
import lazylist.ListState
import localeutil.LocaleTags
import mathutil.Clamping
import navigation.FavoritesScreen
import navigation.HomeScreen
import navigation.NearbyScreen
import navigation.ScreenState
import navigation.SettingsScreen
import pager.PagerState
import routes.Screen
import runtime.SnapshotValue
import saveable.SaveableRegistry
import saveable.SaveableStateHolder
import saveable.SaverScope
import screen.ScrollStates
import state.StateRegistry
import style.BaselineShift
import style.GeometricTransform
import style.TextDecoration
import style.TextIndent
import text.AnnotatedText
import text.AnnotationRange
import text.TextLink
import text.TextRange
import text.TextSavers
import threadlocal.ThreadState
import unit.Density
import unit.LayoutDirection
import unit.TextUnit
import unit.TextUnitType

/**
 * Two-argument operations used by coroutine context folds and state savers, selected by [kind].
 */
class SaverDispatcher(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Any kind not matched below, negative ones included, falls to the final branch that saves
        // a Locale.
        return when (kind) {
            // With initial false, as in mergeContexts, the || makes the result sticky: after the
            // first CopyableThreadContextElement every later step returns true.
            0 -> {
                // True once any element needs copying or merging for a new coroutine.
                (p1 as Boolean) || p2 is CopyableThreadContextElement<*>
            }
            1 -> {
                // Worked values for size 100: Ltr gives round((1 + -1) * 50) = 0; any other
                // direction gives round((1 + 1) * 50) = 100.
                val size = p1 as Int
                // Start-aligned position, mirrored for right-to-left layouts
                Math.round((1 + (if ((p2 as LayoutDirection) != LayoutDirection.Ltr) -1.0f * -1 else -1.0f)) * (size / 2.0f))
            }
            2 -> {
                (p1 as WindowInsets).getBottom(p2 as Density)
            }
            3 -> {
                (p1 as WindowInsets).getTop(p2 as Density)
            }
            // Ignores p2, so folding from 0 counts the steps taken.
            4 -> {
                (p1 as Int) + 1
            }
            5 -> {
                // A list is saved as its first visible index followed by its scroll offset; kinds
                // 9 and 14 save grids in the same order.
                val listState = p2 as ListState
                listOf(listState.scrollPosition.firstVisibleIndex(), listState.scrollPosition.scrollOffset())
            }
            6 -> {
                // Counts thread context elements; a zero count yields the element itself
                if (p2 is ThreadContextElement<*>) {
                    // If p1 is not an Int, such as an element returned by an earlier step, the
                    // count restarts at 1. Folding from 0 therefore gives the element itself after
                    // one ThreadContextElement, 2 after a second and 3 after a third.
                    val count = p1 as? Int ?: 1
                    if (count == 0) p2 else count + 1
                } else {
                    p1
                }
            }
            // Keeps the first ThreadContextElement found: once p1 is non-null it is returned
            // unchanged, otherwise p2 if it is one, else null.
            7 -> {
                (p1 as ThreadContextElement<*>?) ?: (p2 as? ThreadContextElement<*>)
            }
            8 -> {
                val state = p1 as ThreadState
                if (p2 is ThreadContextElement<*>) {
                    // updateThreadContext installs the element's value for state.context and
                    // returns the previous value; writing both at the same index keeps values[i]
                    // paired with elements[i].
                    val oldValue = p2.updateThreadContext(state.context)
                    val index = state.index
                    state.values[index] = oldValue
                    // index advances only for ThreadContextElements, so state.values and
                    // state.elements need a slot for each such element the fold visits.
                    state.index = index + 1
                    state.elements[index] = p2 as ThreadContextElement<Any?>
                }
                state
            }
            9 -> {
                val gridState = p2 as GridState
                listOf(gridState.scrollPosition.firstVisibleIndex(), gridState.scrollPosition.scrollOffset())
            }
            10 -> {
                val holder = p2 as SaveableStateHolder
                val savedStates = holder.savedStates
                val registries = holder.registries
                val keys = registries.keys
                val values = registries.values
                val metadata = registries.metadata
                // metadata holds one Long per group of eight slot bytes; the scan runs from group
                // 0 to metadata.size - 2 and does nothing when metadata has fewer than two
                // entries.
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        // Each metadata byte below 0x80 marks an occupied slot
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            // Before lastGroup, (group - lastGroup) is negative, its inv() is
                            // non-negative and the shift gives 0, so 8 slots; at lastGroup inv()
                            // of 0 is -1, the shift gives 1, so 7 slots.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // The low byte describes the current slot, and shifting slots
                                // right by 8 after each step brings the next one down; slot 3 of
                                // group 1 maps to index 11.
                                if ((0xffL and slots) < 128L) {
                                    val index = (group shl 3) + slot
                                    val key = keys[index]
                                    val saved = (values[index] as SaveableRegistry).performSave()
                                    // A registry with nothing to save drops its key, so
                                    // savedStates holds no entry for it.
                                    if (saved.isEmpty()) {
                                        savedStates.remove(key)
                                    } else {
                                        savedStates.put(key, saved)
                                    }
                                }
                                slots = slots shr 8
                            }
                            // Only the last group has fewer than eight slots, so this ends the
                            // scan there; the group == lastGroup check below ends it when that
                            // group has no occupied slots.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
                // savedStates is changed in place on the holder and returned only when non-empty,
                // so null stands for nothing to save.
                if (!savedStates.isEmpty()) savedStates else null
            }
            11 -> {
                // Returns p2 unchanged and ignores p1.
                p2
            }
            12 -> {
                val saved = (p2 as StateRegistry).performSave()
                // An empty save becomes null, as in kind 10.
                if (!saved.isEmpty()) saved else null
            }
            13 -> {
                val pagerState = p2 as PagerState
                // The offset fraction is clamped into [-0.5, 0.5], so 0.7 is saved as 0.5 and -0.9
                // as -0.5; the order is page, fraction, page count.
                listOf(
                    pagerState.currentPage(),
                    Clamping.clamp(pagerState.scrollPosition.offsetFraction(), -0.5f, 0.5f),
                    pagerState.pageCount()
                )
            }
            14 -> {
                val scrollStates = p2 as ScrollStates
                val listIndex = scrollStates.listState.scrollPosition.firstVisibleIndex()
                val listOffset = scrollStates.listState.scrollPosition.scrollOffset()
                val gridState = scrollStates.gridState
                // The order is list index, list offset, grid index, grid offset.
                listOf(listIndex, listOffset, gridState.scrollPosition.firstVisibleIndex(), gridState.scrollPosition.scrollOffset())
            }
            15 -> {
                val screen = ((p2 as ScreenState).current as SnapshotValue).value as Screen
                // Any other Screen subtype is saved as "home".
                when {
                    screen is HomeScreen -> "home"
                    screen is FavoritesScreen -> "favorites"
                    screen is NearbyScreen -> "nearby"
                    screen is SettingsScreen -> "settings"
                    else -> "home"
                }
            }
            16 -> {
                val scope = p1 as SaverScope
                val annotatedText = p2 as AnnotatedText
                // The saved list holds the plain text first, then the annotations saved with
                // annotationRangeListSaver and the same scope.
                arrayListOf(annotatedText.text, TextSavers.save(annotatedText.annotations, TextSavers.annotationRangeListSaver, scope))
            }
            17 -> {
                (p2 as TextDecoration).mask
            }
            18 -> {
                val transform = p2 as GeometricTransform
                arrayListOf(transform.scaleX, transform.skewX)
            }
            19 -> {
                val scope = p1 as SaverScope
                val indent = p2 as TextIndent
                val textUnitSaver = TextSavers.textUnitSaver
                val firstLine = TextSavers.save(TextUnit(indent.firstLine), textUnitSaver, scope)
                // firstLine is saved before restLine, each rewrapped as a TextUnit and passed
                // through textUnitSaver.
                arrayListOf(firstLine, TextSavers.save(TextUnit(indent.restLine), textUnitSaver, scope))
            }
            20 -> {
                (p2 as FontWeight).weight
            }
            21 -> {
                val scope = p1 as SaverScope
                val link = p2 as TextLink
                arrayListOf(link.url(), TextSavers.save(link.styles(), TextSavers.linkStylesSaver, scope))
            }
            22 -> {
                (p2 as BaselineShift).multiplier
            }
            23 -> {
                val scope = p1 as SaverScope
                val ranges = p2 as List<*>
                val saved = ArrayList<Any?>(ranges.size)
                val size = ranges.size
                for (i in 0 until size) {
                    saved.add(TextSavers.save(ranges[i] as AnnotationRange, TextSavers.annotationRangeSaver, scope))
                }
                saved
            }
            24 -> {
                val range = p2 as TextRange
                // The upper 32 bits come first and the lower 32 bits second: a packed value of
                // 0x0000000300000007 is saved as [3, 7].
                arrayListOf((range.packedValue shr 32).toInt(), (0xffffffffL and range.packedValue).toInt())
            }
            25 -> {
                val scope = p1 as SaverScope
                val shadow = p2 as Shadow
                val color = TextSavers.save(Color(shadow.color), TextSavers.colorSaver, scope)
                // Color and offset go through their savers, while blurRadius is stored as is,
                // third in the list.
                arrayListOf(color, TextSavers.save(Offset(shadow.offset), TextSavers.offsetSaver, scope), shadow.blurRadius)
            }
            26 -> {
                val textUnit = p2 as TextUnit?
                val unspecified = TextUnit.Unspecified
                // Unspecified is saved as false rather than a list; any other unit becomes [value,
                // TextUnitType of its raw type].
                if (textUnit != null && TextUnit.areEqual(textUnit.packedValue, unspecified)) {
                    false
                } else {
                    val value = TextUnit.getValue(textUnit!!.packedValue)
                    val type = TextUnit.getRawType(textUnit.packedValue)
                    arrayListOf(value, TextUnitType(type))
                }
            }
            27 -> {
                val offset = p2 as Offset?
                // 9205357640488583168L is the packed unspecified offset
                if (offset != null && Offset.areEqual(offset.packedValue, 9205357640488583168L)) {
                    false
                } else {
                    // Each half of packedValue holds the bits of a Float: the upper 32 bits give
                    // the first entry and the lower 32 the second.
                    arrayListOf(
                        Float.fromBits((offset!!.packedValue shr 32).toInt()),
                        Float.fromBits((0xffffffffL and offset.packedValue).toInt())
                    )
                }
            }
            28 -> {
                val scope = p1 as SaverScope
                val locales = (p2 as LocaleList).locales
                val saved = ArrayList<Any?>(locales.size)
                val size = locales.size
                for (i in 0 until size) {
                    // Each locale is saved through localeSaver in list order, so the saved list
                    // matches the LocaleList's order.
                    saved.add(TextSavers.save(locales[i] as Locale, TextSavers.localeSaver, scope))
                }
                saved
            }
            else -> {
                // The Locale is stored as the language tag of its platformLocale.
                LocaleTags.toLanguageTag((p2 as Locale).platformLocale)
            }
        }
    }
}
