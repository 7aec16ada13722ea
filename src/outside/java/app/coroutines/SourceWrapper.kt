/*
 * Holds a Long and an untyped delegate whose meaning depends on variant. Variants 2 and 6 forward
 * extractor reads to a wrapped input and report positions and length minus the offset in bits, and
 * one output role forwards track and seek setup. A ChunkTable delegate makes it a segment index
 * with times shifted by bits. Variant 1 chains 64-bit words through delegate into a growable bit
 * set. Other methods use bits as a packed drag offset, or as a deadline for holding back an
 * exception. Only the members matching how an instance was built can be called; the rest fail on
 * the delegate cast.
 */
package app.coroutines

import android.os.SystemClock
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.cache.CacheDataSink
import asserts.Conditions
import dash.SegmentIndex
import extractor.ChunkTable
import extractor.ReadableInput
import extractor.SampleSink
import extractor.SeekTable
import extractor.TrackCollector
import geometry.Offsets
import io.bidmachine.media3.datasource.AssetDataSource
import io.bidmachine.media3.datasource.ContentDataSource
import io.bidmachine.media3.datasource.FileDataSource
import io.bidmachine.media3.datasource.HttpDataSource
import io.bidmachine.media3.datasource.RawResourceDataSource
import io.bidmachine.media3.datasource.UdpDataSource
import java.io.InterruptedIOException
import java.io.UnsupportedEncodingException
import kotlin.math.abs
import kotlin.math.sign
import manifest.SegmentRange
import media.ExtractInput
import media.ExtractOutput
import media.SampleOutput
import media.SeekPointMap
import pointer.PointerChange
import seek.OffsetSeekTable
import seeking.OffsetSeekPointMap
import streams.ByteSource
import util.ArrayUtil
import util.Checks

/**
 * Multi-purpose holder whose role is chosen by [variant]: a forwarding extractor input/output that
 * shifts positions by [bits], a segment index over a chunk table, a growable bit set chained through
 * [delegate], a drag slop accumulator, or an exception throttle.
 */
class SourceWrapper : ReadableInput, TrackCollector, SegmentIndex, ExtractInput, ExtractOutput {
    /**
     * Selects the delegate type for forwarding calls. Variant 2 casts to ReadableInput and every
     * other value to ExtractInput; only endTracks uses 3 to pick TrackCollector.
     */
    @JvmField
    val variant: Int

    /**
     * Holds the position offset, the time offset, one 64-bit word of the bit set, a packed pair of
     * float offsets, or a deadline in elapsedRealtime milliseconds, depending on role.
     */
    @JvmField
    var bits: Long = 0L

    /**
     * Holds the wrapped input or output, a ChunkTable, the next bit-set word, a DragAxis or null,
     * or the pending exception, depending on role.
     */
    @JvmField
    var delegate: Any? = null

    constructor(bits: Long, delegate: Any?, variant: Int) {
        this.variant = variant
        this.bits = bits
        this.delegate = delegate
    }

    /**
     * Same fields as the constructor above; only the parameter order differs.
     */
    constructor(delegate: Any?, bits: Long, variant: Int) {
        this.variant = variant
        this.delegate = delegate
        this.bits = bits
    }

    constructor(source: ByteSource) {
        variant = 5
        delegate = source
        bits = 262144L
    }

    constructor(input: ExtractInput, offset: Long) {
        variant = 6
        delegate = input
        // The input must already be at or past offset, so the shifted position starts
        // non-negative. Example: input at 1000 and offset 200 give getPosition 800.
        Conditions.checkArgument(input.getPosition() >= offset)
        bits = offset
    }

    constructor(input: ReadableInput, offset: Long) {
        variant = 2
        delegate = input
        Checks.checkArgument(input.getPosition() >= offset)
        bits = offset
    }

    constructor(variant: Int) {
        this.variant = variant
        when (variant) {
            8 -> {}
            else -> bits = 0L
        }
    }

    /**
     * Peek, length and read positions are all shifted by the same bits, so they stay comparable
     * with getPosition.
     */
    override fun getPeekPosition(): Long = when (variant) {
        2 -> (delegate as ReadableInput).getPeekPosition() - bits
        else -> (delegate as ExtractInput).getPeekPosition() - bits
    }
    /**
     * Lengths are relative, so skip, read and peek counts pass through without the offset.
     */
    override fun skipFully(length: Int): Unit = when (variant) {
        2 -> (delegate as ReadableInput).skipFully(length)
        else -> (delegate as ExtractInput).skipFully(length)
    }
    override fun resetPeekPosition(): Unit = when (variant) {
        2 -> (delegate as ReadableInput).resetPeekPosition()
        else -> (delegate as ExtractInput).resetPeekPosition()
    }
    /**
     * The count comes from the table length alone; startTimeUs is ignored.
     */
    override fun getSegmentCount(startTimeUs: Long): Long = (delegate as ChunkTable).length.toLong()
    override fun readFully(buffer: ByteArray, offset: Int, length: Int): Unit = when (variant) {
        2 -> (delegate as ReadableInput).readFully(buffer, offset, length)
        else -> (delegate as ExtractInput).readFully(buffer, offset, length)
    }
    /**
     * The seek table is wrapped together with this instance before it reaches the delegate.
     */
    override fun setSeekTable(trackOutput: SeekTable) {
        (delegate as TrackCollector).setSeekTable(OffsetSeekTable(this, trackOutput, trackOutput))
    }
    override fun setSeekPointMap(seekPointMap: SeekPointMap) {
        (delegate as ExtractOutput).setSeekPointMap(OffsetSeekPointMap(this, seekPointMap, seekPointMap))
    }
    override fun isExplicit(): Boolean = true
    override fun getNextSegmentAvailableTimeUs(startTimeUs: Long, nowPeriodTimeUs: Long): Long = -9223372036854775807L
    override fun getLength(): Long = when (variant) {
        2 -> (delegate as ReadableInput).getLength() - bits
        else -> (delegate as ExtractInput).getLength() - bits
    }
    override fun getFirstSegmentNum(): Long = 0L
    override fun skip(length: Int): Int = when (variant) {
        2 -> (delegate as ReadableInput).skip(length)
        else -> (delegate as ExtractInput).skip(length)
    }
    /**
     * Durations are not shifted, because an offset cancels out in a difference.
     */
    override fun getDurationUs(segmentNum: Long, startTimeUs: Long): Long = (delegate as ChunkTable).durationsUs[segmentNum.toInt()]
    override fun peek(buffer: ByteArray, offset: Int, length: Int): Int = when (variant) {
        2 -> (delegate as ReadableInput).peek(buffer, offset, length)
        else -> (delegate as ExtractInput).peek(buffer, offset, length)
    }
    override fun getAvailableSegmentCount(startTimeUs: Long, nowPeriodTimeUs: Long): Long = (delegate as ChunkTable).length.toLong()
    @Throws(
        ParserException::class,
        DataSourceException::class,
        CacheDataSink.CacheDataSinkException::class,
        AssetDataSource.AssetDataSourceException::class,
        ContentDataSource.ContentDataSourceException::class,
        FileDataSource.FileDataSourceException::class,
        HttpDataSource.HttpDataSourceException::class,
        RawResourceDataSource.RawResourceDataSourceException::class,
        UdpDataSource.UdpDataSourceException::class,
        InterruptedIOException::class,
        UnsupportedEncodingException::class
    )
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = when (variant) {
        2 -> (delegate as ReadableInput).read(buffer, offset, length)
        else -> (delegate as ExtractInput).read(buffer, offset, length)
    }
    override fun track(id: Int, type: Int): SampleSink = (delegate as TrackCollector).track(id, type)
    override fun openTrack(id: Int, type: Int): SampleOutput = (delegate as ExtractOutput).openTrack(id, type)
    /**
     * Picks the output by variant 3, unlike the read methods, which pick by variant 2.
     */
    override fun endTracks(): Unit = when (variant) {
        3 -> (delegate as TrackCollector).endTracks()
        else -> (delegate as ExtractOutput).endTracks()
    }
    override fun getPosition(): Long = when (variant) {
        2 -> (delegate as ReadableInput).getPosition() - bits
        else -> (delegate as ExtractInput).getPosition() - bits
    }
    override fun getSegmentNum(startTimeUs: Long, playbackPositionUs: Long): Long {
        val delegate = (delegate as ChunkTable)
        val fullUs = startTimeUs + bits

        // getTimeUs subtracts bits, so the offset is added back before searching the table's
        // absolute times. Example: bits 500 and startTimeUs 1500 search timesUs for 2000.
        return ArrayUtil.floorIndex(delegate.timesUs, fullUs, true).toLong()
    }
    override fun getSegmentUrl(segmentNum: Long): SegmentRange {
        val i = segmentNum.toInt()
        val delegate = (delegate as ChunkTable)
        // The range has no URL, only the byte offset and size of that chunk.
        return SegmentRange(null, delegate.offsets[i], delegate.sizes[i])
    }
    override fun getFirstAvailableSegmentNum(startTimeUs: Long, nowPeriodTimeUsPlusOffsetUs: Long): Long = 0L
    override fun advancePeekPosition(length: Int): Unit = when (variant) {
        2 -> (delegate as ReadableInput).advancePeekPosition(length)
        else -> (delegate as ExtractInput).advancePeekPosition(length)
    }
    override fun peekFully(buffer: ByteArray, offset: Int, length: Int): Unit = when (variant) {
        2 -> (delegate as ReadableInput).peekFully(buffer, offset, length)
        else -> (delegate as ExtractInput).peekFully(buffer, offset, length)
    }
    override fun readFully(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean = when (variant) {
        2 -> (delegate as ReadableInput).readFully(buffer, offset, length, allowEndOfInput)
        else -> (delegate as ExtractInput).readFully(buffer, offset, length, allowEndOfInput)
    }
    override fun peekFully(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean = when (variant) {
        2 -> (delegate as ReadableInput).peekFully(buffer, offset, length, allowEndOfInput)
        else -> (delegate as ExtractInput).peekFully(buffer, offset, length, allowEndOfInput)
    }
    override fun getTimeUs(segmentNum: Long): Long = (delegate as ChunkTable).timesUs[segmentNum.toInt()] - bits

    /**
     * Adds the pointer's movement to the accumulated offset and, once it reaches [slop], returns the
     * part beyond the slop; otherwise returns the unspecified offset.
     */
    fun accumulate(change: PointerChange, slop: Float): Long {
        val delta = Offsets.minus(change.position, change.previousPosition)
        val total = Offsets.plus(bits, delta)
        // bits keeps the full running total, high 32 bits the x float and low 32 bits the y float,
        // even after the slop is passed.
        bits = total
        val axis = delegate as DragAxis?
        if ((if (axis == null) Offsets.distance(total) else abs(mainAxis(total))) >= slop) {
            if (axis == null) {
                val current = bits
                val distance = Offsets.distance(current)
                val x = Float.fromBits((current shr 32).toInt()) / distance
                val y = Float.fromBits((current and 0xffffffffL).toInt()) / distance
                val high = x.toRawBits().toLong()
                // Scales the unit direction by slop and subtracts it from the total. Example:
                // total (30, 40) has length 50; with slop 10 the unit is (0.6, 0.8), slopOffset is
                // (6, 8) and the result is (24, 32).
                val slopOffset = Offsets.scale(slop, (0xffffffffL and y.toRawBits().toLong()) or (high shl 32))
                return Offsets.minus(bits, slopOffset)
            }
            // Moves the main axis toward zero by slop and keeps its sign. Example: -15 with slop
            // 10 gives -15 + 10 = -5.
            val overSlop = mainAxis(bits) - sign(mainAxis(bits)) * slop
            val current = bits
            val horizontal = DragAxis.Horizontal
            val crossAxis = Float.fromBits((if (axis == horizontal) current and 0xffffffffL else current shr 32).toInt())
            if (axis == horizontal) {
                // Horizontal puts the main-axis value in the high half and the untouched cross
                // axis in the low half; vertical swaps them below.
                return (overSlop.toRawBits().toLong() shl 32) or (0xffffffffL and crossAxis.toRawBits().toLong())
            }
            return (crossAxis.toRawBits().toLong() shl 32) or (0xffffffffL and overSlop.toRawBits().toLong())
        }
        // Below the slop the total stays in bits, so the next change adds to it.
        return 9205357640488583168L
    }

    fun clear(index: Int) {
        // Indexes of 64 or more go to the next word as index - 64. A missing word is left missing,
        // since its bits already read as clear.
        if (index >= 64) {
            val next = delegate as SourceWrapper?
            if (next != null) {
                next.clear(index - 64)
            }
            return
        }
        bits = bits and (1L shl index).inv()
    }

    /** Counts the set bits below [index]. */
    fun countBelow(index: Int): Int {
        // Example: with two words, index 70 counts every bit in this word plus next.countBelow(6).
        // With no next word, any index of 64 or more counts all bits here.
        val next = delegate as SourceWrapper?
        if (next == null) {
            if (index >= 64) {
                return java.lang.Long.bitCount(bits)
            }
            return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
        }
        if (index < 64) {
            return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
        }
        val higher = next.countBelow(index - 64)
        return java.lang.Long.bitCount(bits) + higher
    }

    fun ensureNext() {
        if ((delegate as SourceWrapper?) == null) {
            // New words are variant 1, so they behave as bit-set words and print in toString.
            delegate = SourceWrapper(1)
        }
    }

    fun get(index: Int): Boolean {
        // Even a read past 64 allocates the next word.
        if (index >= 64) {
            ensureNext()
            return (delegate as SourceWrapper).get(index - 64)
        }
        return (bits and (1L shl index)) != 0L
    }

    /** Inserts a bit at [index], shifting the higher bits up and carrying the top bit into the next word. */
    fun insert(index: Int, value: Boolean) {
        if (index >= 64) {
            ensureNext()
            (delegate as SourceWrapper).insert(index - 64, value)
            return
        }
        val current = bits
        // The top bit is captured before the shift drops it, so it can move into the next word.
        val carry = (Long.MIN_VALUE and current) != 0L
        val lower = (1L shl index) - 1L
        // Bits at or above index move up one place, and lower bits stay. Example: 0b1011 with
        // index 1 gives 0b10101, and the new bit 1 is then set or cleared.
        bits = ((current and lower.inv()) shl 1) or (current and lower)
        if (value) {
            set(index)
        } else {
            clear(index)
        }
        // No carry and no next word means nothing to push, so the chain does not grow.
        if (!carry && (delegate as SourceWrapper?) == null) {
            return
        }
        ensureNext()
        (delegate as SourceWrapper).insert(0, carry)
    }

    fun mainAxis(offset: Long): Float {
        // Horizontal reads the high 32 bits; a vertical or null axis reads the low 32 bits.
        return Float.fromBits((if ((delegate as DragAxis?) == DragAxis.Horizontal) offset shr 32 else offset and 0xffffffffL).toInt())
    }

    /** Removes the bit at [index], shifting the higher bits down and pulling one in from the next word. */
    fun remove(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (delegate as SourceWrapper).remove(index - 64)
        }
        val bit = 1L shl index
        val current = bits
        val wasSet = (current and bit) != 0L
        val cleared = current and bit.inv()
        bits = cleared
        val lower = bit - 1L
        // Bits above index move down one place. Bit index is cleared first, so the rotation never
        // wraps a set bit into bit 63. Example: 0b10110 with index 2 gives 0b1010.
        bits = (cleared and lower) or (lower.inv() and cleared).rotateRight(1)
        val next = delegate as SourceWrapper?
        if (next != null) {
            // The next word's bit 0 fills bit 63, and removing it there shifts that word in turn,
            // so the whole chain moves down by one.
            if (next.get(0)) {
                set(63)
            }
            (delegate as SourceWrapper).remove(0)
        }
        return wasSet
    }

    fun reset() {
        // Zeroes every word in the chain but keeps them allocated.
        bits = 0L
        val next = delegate as SourceWrapper?
        if (next != null) {
            next.reset()
        }
    }

    fun set(index: Int) {
        // Setting past 64 allocates words as needed, one per 64 indexes.
        if (index >= 64) {
            ensureNext()
            (delegate as SourceWrapper).set(index - 64)
            return
        }
        bits = bits or (1L shl index)
    }

    /** Collects exceptions and throws the first one, with later ones suppressed, once 100 ms have passed. */
    fun recordOrThrow(exception: Exception) {
        // The first exception starts a 100 ms window. Its deadline is always later than now, so
        // that first call never throws. Calls before the deadline return quietly. The first call
        // at or after it throws the stored exception, with that call's exception suppressed when
        // it differs. The slot is cleared before the throw, so the next exception starts a new
        // window. Example: first call at 1000 sets the deadline to 1100, a call at 1050 returns,
        // and a call at 1100 throws.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if ((delegate as Exception?) == null) {
            delegate = exception
            bits = 100L + elapsedRealtime
        }
        if (elapsedRealtime >= bits) {
            val pending: Throwable = delegate as Exception
            if (pending !== exception) {
                pending.addSuppressed(exception)
            }
            val toThrow = delegate as Exception
            delegate = null
            throw toThrow
        }
    }

    override fun toString(): String = when (variant) {
        // Higher words print first, separated by "xx"; toBinaryString drops each word's leading
        // zeros.
        1 -> if ((delegate as SourceWrapper?) == null) {
            java.lang.Long.toBinaryString(bits)
        } else {
            (delegate as SourceWrapper).toString() + "xx" + java.lang.Long.toBinaryString(bits)
        }
        else -> super.toString()
    }
}
