/*
 * Bundles several unrelated deferred zero-argument actions into one class. The kind set at
 * construction picks which branch invoke runs, and first and second hold that branch's two inputs,
 * cast to the types the branch expects. The branches build a saver or a grid item provider, pass
 * each trip's last stop to a handler, write a value into observable state, pass a route to a
 * callback, clamp a visible index, copy an identity set's occupied entries into a change recorder,
 * or compute a background node's outline. A kind paired with the wrong argument types fails with a
 * ClassCastException only when invoke runs.
 */
package lazylayout;

import com.lannedor.transport.data.TimePack;

import java.util.List;

import h1.ItemSaver;
import h1.MapHolder;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import app.worktag.dao.TripStopsHandler;
import app.ui2.RouteUi;
import navigation.NavItem;
import u.IdentitySet;
import y0.ObservableState;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ItemSaver itemSaver = (ItemSaver) this.first;
                MapHolder trackedObjects = (MapHolder) this.second;
                // The CursorUtil starts from an empty map alongside the saver and the tracked
                // objects.
                return new CursorUtil(itemSaver, MapsKt.emptyMap(), trackedObjects);
            case 1:
                y0.ComputedValue layoutInfoState = (y0.ComputedValue) this.first;
                j0.GridState gridState = (j0.GridState) this.second;
                j0.GridLayoutInfo layoutInfo = (j0.GridLayoutInfo) layoutInfoState.getValue();
                // The scope combines the grid's current nearest index range with the layout info
                // just read from the computed value.
                hs.IntervalScope scope = new hs.IntervalScope((IntRange) gridState.scrollPosition.nearestRange.getValue(), layoutInfo);
                return new j0.GridItemProvider(gridState, layoutInfo, scope);
            case 2:
                List<TimePack> list = (List) this.first;
                TripStopsHandler handler = (TripStopsHandler) this.second;
                for (TimePack timePack : list) {
                    // lastOrNull yields null for an empty stop list, so such trips are skipped and
                    // only trips with stops report their final one.
                    String str = (String) CollectionsKt.lastOrNull(timePack.getStops());
                    if (str != null) {
                        ((androidx.room.s0_2) handler.onLastStop).invoke(timePack.getTripId(), str);
                    }
                }
                return Unit.INSTANCE;
            case 3:
                ((ObservableState) this.second).setValue(this.first);
                return Unit.INSTANCE;
            case 4:
                ((Function1) this.first).invoke(((NavItem) this.second).route);
                return Unit.INSTANCE;
            case 5:
                ((Function1) this.first).invoke((RouteUi) this.second);
                return Unit.INSTANCE;
            case 6:
                j0.GridState gridState2 = (j0.GridState) this.first;
                List items = (List) this.second;
                // Keeps the first visible index inside the list's bounds; with 5 items and a first
                // visible index of 7 the result is 4.
                return sq.RangeMath.clamp(gridState2.firstVisibleIndex(), 0, CollectionsKt.getLastIndex(items));
            case 7:
                IdentitySet identitySet = (IdentitySet) this.first;
                y0.ChangeRecorder recorder = (y0.ChangeRecorder) this.second;
                Object[] elements = identitySet.elements;
                long[] metadata = identitySet.metadata;
                // The last metadata word is not walked as a group of its own, so the last group
                // index is length minus 2, and an array shorter than two words records nothing.
                int lastGroup = metadata.length - 2;
                // walks the packed metadata groups and records every occupied slot
                if (lastGroup >= 0) {
                    int group = 0;
                    while (true) {
                        long slots = metadata[group];
                        // A group is scanned only when this mask test does not match in full; a
                        // full match means none of its eight slot bytes can hold an element.
                        if (((((~slots) << 7) & slots) & (-9187201950435737472L)) != -9187201950435737472L) {
                            // Gives 8 for every group before the last and 7 for the last one:
                            // group minus lastGroup is negative earlier, so its complement's sign
                            // bit is 0, and at the last group it is 0, so ~0 >>> 31 is 1.
                            int count = 8 - ((~(group - lastGroup)) >>> 31);
                            for (int slot = 0; slot < count; slot++) {
                                // A slot byte below 128 marks an occupied slot, and its element
                                // sits at index group * 8 + slot.
                                if ((255 & slots) < 128) {
                                    recorder.add(elements[(group << 3) + slot]);
                                }
                                // Shifts the next slot's byte into the low 8 bits for the
                                // following test.
                                slots >>= 8;
                            }
                            // Only the last group has a count below 8, so this ends the walk after
                            // that group is scanned.
                            if (count != 8) {
                                break;
                            }
                        }
                        if (group == lastGroup) {
                            break;
                        }
                        group++;
                    }
                }
                return Unit.INSTANCE;
            default:
                z.BackgroundNode node = (z.BackgroundNode) this.first;
                j2.NodeDrawScope drawScope = (j2.NodeDrawScope) this.second;
                // Recomputes the outline from the current canvas size and layout direction,
                // passing the draw scope itself as the third argument, and stores it on the node.
                node.outline = node.shape.createOutline(drawScope.canvasScope.drawContext.getSize(), drawScope.getLayoutDirection(), drawScope);
                return Unit.INSTANCE;
        }
    }
}
