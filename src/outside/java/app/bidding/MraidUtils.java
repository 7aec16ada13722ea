/*
 * Static helpers that keep no state of their own and work only on their arguments. They cover
 * string building and retry loops around atomic compare-and-set on fields and array slots. They
 * also write a map entry as a name followed by a serialized value, and map small integer codes to
 * labels or Gravity flags. Other helpers apply text spans, queue a slot on a PendingQueue, and
 * parse subtitle cues into a list. The intrinsic-size helpers wrap children in intrinsic
 * measurables, measure them under one-sided constraints and return a single dimension.
 */
package app.bidding;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.ralrero.protobuf.StringValue;
import com.google.common.collect.ImmutableList;

import concurrent.AtomicCell;
import concurrent.LinkedNode;
import concurrent.NodeLink;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import lazylayout.IndexedSlot;
import lazylayout.PendingQueue;
import lazylayout.SlotTarget;

import measure.IntrinsicDimension;
import measure.IntrinsicMeasurable;
import measure.IntrinsicMinMax;
import measure.IntrinsicsScope;
import measure.ListIntrinsicDimension;
import measure.ListIntrinsicMinMax;
import measure.ListMeasurePolicy;
import measure.MeasurableChild;
import measure.MeasureScope;
import measure.SingleMeasurePolicy;

import node.CollectionRunnable;
import node.NodeEvent;
import node.NodeScope;
import node.StateHolder;

import output.TrackOutput;

import player.StaticVideoPlayer;

import app.handler.MultiTypeHandler;

import subtitle.CueCollector;
import subtitle.CueList;
import subtitle.CueParser;
import subtitle.ParseOptions;

import sync.SlotEntry;

import unit.ConstraintsFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class MraidUtils
{
    /**
     * Returns the whole builder contents after appending obj and then str, not just the new part;
     * the builder keeps the appended text.
     */
    public static String appendAndGet(StringBuilder sb, Object obj, String str)
    {
        sb.append(obj);
        sb.append(str);
        return sb.toString();
    }

    /**
     * A null message is appended as the text "null", per StringBuilder rules.
     */
    public static String appendMessage(Throwable e, StringBuilder sb)
    {
        sb.append(e.getMessage());
        return sb.toString();
    }

    // Clears the field if it still holds the given value; gives up once another thread changed it.
    public static boolean casClearField(
            AtomicReferenceFieldUpdater element,
            Object ref,
            SlotEntry next)
    {
        // Returns true only if this call swapped next for null. A failed CAS is retried only while
        // the field still holds next, so false means another thread replaced it first.
        do
        {
            if (element.compareAndSet(ref, next, null))
            {
                return true;
            }
        }
        while (element.get(ref) == next);

        return false;
    }

    /**
     * Same retry loop as casClearField, but on slot i of the array. The comparison is by
     * reference, so an equal but distinct object never matches.
     */
    public static boolean casClearElement(
            AtomicReferenceArray array,
            int i,
            SlotEntry k)
    {
        do
        {
            if (array.compareAndSet(i, k, null))
            {
                return true;
            }
        }
        while (array.get(i) == k);

        return false;
    }

    /**
     * Swaps expect for update and reports whether this call did it; it returns false once the
     * field holds anything other than expect.
     */
    public static boolean casSwapField(
            AtomicReferenceFieldUpdater element,
            AtomicCell ref,
            Object expect,
            AtomicCell update)
    {
        do
        {
            if (element.compareAndSet(ref, expect, update))
            {
                return true;
            }
        }
        while (element.get(ref) == expect);

        return false;
    }

    /**
     * Installs newValue only into an empty field and returns silently once the field is non-null,
     * so the caller cannot tell whether its own value or another thread's value won.
     */
    public static void casSetIfNullField(
            AtomicReferenceFieldUpdater element,
            NodeLink ref,
            NodeLink newValue)
    {
        do
        {
            if (element.compareAndSet(ref, null, newValue))
            {
                return;
            }
        }
        while (element.get(ref) == null);
    }

    /**
     * Like casSwapField but with no result: it stops after its own swap or once the field no
     * longer holds expect.
     */
    public static void casSetField(
            AtomicReferenceFieldUpdater element,
            LinkedNode ref,
            NodeLink expect,
            NodeLink newValue)
    {
        do
        {
            if (element.compareAndSet(ref, expect, newValue))
            {
                return;
            }
        }
        while (element.get(ref) == expect);
    }

    /**
     * A null or empty path logs an INFO message and returns false; any other string, even one of
     * only spaces, counts as defined.
     */
    public static boolean hasCacheDirPath(String path, ILogger logger)
    {
        if (path != null && !path.isEmpty())
        {
            return true;
        }
        logger.log(SentryLevel.INFO, "No cached dir path is defined in options.");
        return false;
    }

    /**
     * A null key makes get throw NullPointerException, because concurrent maps reject null keys.
     */
    public static void writeConcurrentMapEntry(
            ConcurrentHashMap map,
            String key,
            MultiTypeHandler writer,
            String fieldName,
            ILogger logger)
            throws IOException
    {
        // The field name is written before the value. A missing key yields null, which is still
        // passed to serialize.
        Object val = map.get(key);
        writer.name(fieldName);
        writer.serialize(logger, val);
    }

    public static void writeMapEntry(
            HashMap map,
            String key,
            MultiTypeHandler writer,
            String fieldName,
            ILogger logger)
            throws IOException
    {
        // Same as writeConcurrentMapEntry, except that HashMap also accepts a null key; an absent
        // key still serializes null.
        Object val = map.get(key);
        writer.name(fieldName);
        writer.serialize(logger, val);
    }

    public static void forwardToSink(StaticVideoPlayer player, TrackOutput sink)
    {
        // Submits a new b_2 built from the player; the player itself is not handed to the sink.
        sink.submit(new io.bidmachine.media3.common.b_2(player));
    }

    /**
     * dispose and release both just run the runnable and differ only in name.
     */
    public static void dispose(CollectionRunnable runnable)
    {
        runnable.execute();
    }

    public static void release(CollectionRunnable runnable)
    {
        runnable.execute();
    }

    public static long getDefaultDuration()
    {
        // Reads StateHolder.defaultValue on every call, so a later change to that field shows up
        // in the result.
        return StateHolder.defaultValue;
    }

    public static int getParameterCount(Method method)
    {
        // Counts declared parameters; a varargs parameter counts as one.
        return method.getParameterTypes().length;
    }

    public static String prefixWithClassName(String str, Number data)
    {
        // Example: ("x", Integer.valueOf(1)) returns "java.lang.Integerx". No separator is
        // inserted, and a null data throws NullPointerException.
        return data.getClass().getName().concat(str);
    }

    public static void throwInvalidCast(NodeEvent event)
    {
        // Always throws and ignores event, so code after a call to this method never runs.
        throw new ClassCastException();
    }

    public static void applyStyleSpan(
            int type,
            SpannableStringBuilder span,
            int start,
            int end,
            int flags)
    {
        // type is the Typeface style handed to StyleSpan. start is inclusive and end is exclusive,
        // and flags control how the span grows when text is inserted.
        span.setSpan(new StyleSpan(type), start, end, flags);
    }

    public static void applyUnderlineSpan(
            SpannableStringBuilder span,
            int start,
            int end,
            int flags)
    {
        span.setSpan(new UnderlineSpan(), start, end, flags);
    }

    /**
     * Maps 1 to 5 to debug, info, warning, error and none. Any other value returns the text
     * "null", not a null reference.
     */
    public static String levelToString(int level)
    {
        if (level == 1)
        {
            return "debug";
        }
        if (level == 2)
        {
            return "info";
        }
        if (level == 3)
        {
            return "warning";
        }
        if (level == 4)
        {
            return "error";
        }
        if (level != 5)
        {
            return "null";
        }
        return "none";
    }

    /**
     * Same mapping as levelToString, value for value.
     */
    public static String levelToLabel(int level)
    {
        if (level == 1)
        {
            return "debug";
        }
        if (level == 2)
        {
            return "info";
        }
        if (level == 3)
        {
            return "warning";
        }
        if (level == 4)
        {
            return "error";
        }
        if (level != 5)
        {
            return "null";
        }
        return "none";
    }

    public static StringValue mergeStringValues(StringValue lhs, StringValue rhs)
    {
        // Fields set in rhs override those in lhs per protobuf merge rules. buildPartial skips the
        // initialization check, and neither input is changed.
        return StringValue.newBuilder(lhs).mergeFrom(rhs).buildPartial();
    }

    /**
     * Returns 1 to 5 unchanged; any other value reaches throw null, which raises
     * NullPointerException.
     */
    public static int toCode(int value)
    {
        if (value != 1)
        {
            if (value != 2)
            {
                if (value != 3)
                {
                    if (value != 4)
                    {
                        if (value == 5)
                        {
                            return 5;
                        }
                        throw null;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Identical to toCode, including the NullPointerException for values outside 1 to 5.
     */
    public static int toIndex(int value)
    {
        if (value != 1)
        {
            if (value != 2)
            {
                if (value != 3)
                {
                    if (value != 4)
                    {
                        if (value == 5)
                        {
                            return 5;
                        }
                        throw null;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    // Maps a close position (1..7) to the matching Gravity flags.
    public static int toGravity(int position)
    {
        // Example: position 1, TopLeft in ResizeProperties' numbering, gives 51, which is
        // Gravity.TOP (48) | Gravity.LEFT (3). Values outside 1 to 7 throw NullPointerException.
        switch (position)
        {
            case 1:
                return 51;
            case 2:
                return 49;
            case 3:
                return 53;
            case 4:
                return 17;
            case 5:
                return 83;
            case 6:
                return 81;
            case 7:
                return 85;
            default:
                throw null;
        }
    }

    /**
     * Every call appends an IndexedSlot with 1 for target. The queue is posted to its handler only
     * when posted is false, so calls made while posted stays true just add items to the same run.
     */
    public static void postEvent(PendingQueue queue, SlotTarget target)
    {
        queue.items.add(new IndexedSlot(1, target));
        if (!queue.posted)
        {
            queue.posted = true;
            queue.handler.post(queue);
        }
    }

    public static CueList parseList(
            CueParser source,
            byte[] input,
            int flags)
    {
        // The collector fills this builder while parse runs, so the list is built only after parse
        // returns. Input is read from offset 0 with every cue requested.
        ImmutableList.Builder builder = ImmutableList.builder();
        Objects.requireNonNull(builder);
        CueCollector collector = new CueCollector(builder, 0);
        source.parse(input, 0, flags, ParseOptions.ALL_CUES, collector);
        return new CueList(builder.build());
    }

    public static int scaledValue(int base, int scale, int divisor, int result)
    {
        // Computes (base * scale + divisor) / result with int truncation. For 3, 5, 2 and 4 that
        // is 17 / 4 = 4, and a result of 0 throws ArithmeticException.
        return (base * scale + divisor) / result;
    }

    /**
     * Wraps the single child as a min-width intrinsic measurable and measures it under constraints
     * built from 0 and systemInsets. Width queries pass the given value second, and height queries
     * pass it first.
     */
    public static int minIntrinsicWidth(SingleMeasurePolicy measurePolicy, NodeScope transactionScope, MeasurableChild measurable, int systemInsets)
    {
        IntrinsicMeasurable intrinsic = new IntrinsicMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicDimension.Width, 1);
        return measurePolicy.measure(new IntrinsicsScope(transactionScope, transactionScope.getLayoutDirection()), intrinsic, ConstraintsFactory.create(0, systemInsets, 7)).getWidth();
    }

    public static int minIntrinsicWidths(ListMeasurePolicy layoutPolicy, MeasureScope context, List measurables, int layoutDirection)
    {
        // Each child is wrapped, in order, into a new list with flag 0, unlike the 1 used by the
        // single-child helpers. The input list is left unchanged, and an empty list still measures
        // with no items.
        ArrayList items = new ArrayList(measurables.size());
        int size = ((Collection) measurables).size();

        for (int index = 0; index < size; ++index)
        {
            MeasurableChild child = (MeasurableChild) measurables.get(index);
            items.add(new IntrinsicMeasurable(child, ListIntrinsicMinMax.Min, ListIntrinsicDimension.Width, 0));
        }

        return layoutPolicy.measure(new IntrinsicsScope(context, context.getLayoutDirection()), items, ConstraintsFactory.create(0, layoutDirection, 7)).getWidth();
    }

    /**
     * Same as minIntrinsicWidths, but each child reports its maximum width.
     */
    public static int maxIntrinsicWidths(ListMeasurePolicy layoutPolicy, MeasureScope context, List measurables, int layoutDirection)
    {
        ArrayList items = new ArrayList(measurables.size());
        int size = ((Collection) measurables).size();

        for (int index = 0; index < size; ++index)
        {
            MeasurableChild child = (MeasurableChild) measurables.get(index);
            items.add(new IntrinsicMeasurable(child, ListIntrinsicMinMax.Max, ListIntrinsicDimension.Width, 0));
        }

        return layoutPolicy.measure(new IntrinsicsScope(context, context.getLayoutDirection()), items, ConstraintsFactory.create(0, layoutDirection, 7)).getWidth();
    }

    public static int minIntrinsicHeight(SingleMeasurePolicy measurePolicy, NodeScope transactionScope, MeasurableChild measurable, int paramList)
    {
        IntrinsicMeasurable key = new IntrinsicMeasurable(measurable, IntrinsicMinMax.Min, IntrinsicDimension.Height, 1);
        // Height variant: the given value goes first to ConstraintsFactory.create, with 13 in
        // place of 7, and the height of the result is returned.
        return measurePolicy.measure(new IntrinsicsScope(transactionScope, transactionScope.getLayoutDirection()), key, ConstraintsFactory.create(paramList, 0, 13)).getHeight();
    }

    /**
     * List form of minIntrinsicHeight, in which the children are wrapped as min-height
     * measurables.
     */
    public static int minIntrinsicHeights(ListMeasurePolicy layoutPolicy, MeasureScope context, List measurables, int layoutDirection)
    {
        ArrayList items = new ArrayList(measurables.size());
        int size = ((Collection) measurables).size();

        for (int index = 0; index < size; ++index)
        {
            MeasurableChild child = (MeasurableChild) measurables.get(index);
            items.add(new IntrinsicMeasurable(child, ListIntrinsicMinMax.Min, ListIntrinsicDimension.Height, 0));
        }

        return layoutPolicy.measure(new IntrinsicsScope(context, context.getLayoutDirection()), items, ConstraintsFactory.create(layoutDirection, 0, 13)).getHeight();
    }

    /**
     * Like minIntrinsicWidth, but asks the child for its maximum width.
     */
    public static int maxIntrinsicWidth(SingleMeasurePolicy measurePolicy, NodeScope transactionScope, MeasurableChild measurable, int systemInsets)
    {
        IntrinsicMeasurable intrinsic = new IntrinsicMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicDimension.Width, 1);
        return measurePolicy.measure(new IntrinsicsScope(transactionScope, transactionScope.getLayoutDirection()), intrinsic, ConstraintsFactory.create(0, systemInsets, 7)).getWidth();
    }

    /**
     * Like minIntrinsicHeight, but asks the child for its maximum height.
     */
    public static int maxIntrinsicHeight(SingleMeasurePolicy measurePolicy, NodeScope transactionScope, MeasurableChild measurable, int systemInsets)
    {
        IntrinsicMeasurable intrinsic = new IntrinsicMeasurable(measurable, IntrinsicMinMax.Max, IntrinsicDimension.Height, 1);
        return measurePolicy.measure(new IntrinsicsScope(transactionScope, transactionScope.getLayoutDirection()), intrinsic, ConstraintsFactory.create(systemInsets, 0, 13)).getHeight();
    }

    /**
     * List form of maxIntrinsicHeight, which wraps every child as a max-height measurable.
     */
    public static int maxIntrinsicHeights(ListMeasurePolicy layoutPolicy, MeasureScope context, List measurables, int layoutDirection)
    {
        ArrayList items = new ArrayList(measurables.size());
        int size = ((Collection) measurables).size();

        for (int index = 0; index < size; ++index)
        {
            MeasurableChild child = (MeasurableChild) measurables.get(index);
            items.add(new IntrinsicMeasurable(child, ListIntrinsicMinMax.Max, ListIntrinsicDimension.Height, 0));
        }

        return layoutPolicy.measure(new IntrinsicsScope(context, context.getLayoutDirection()), items, ConstraintsFactory.create(layoutDirection, 0, 13)).getHeight();
    }
}
