/*
 * Parses an MPEG transport stream as 188-byte packets. sniff looks for five sync bytes spaced one
 * packet apart, and each read call handles at most one packet, routing its payload by PID to a
 * reader in pidReaders, which starts with only a section reader on PID 0. Outside HLS mode, once
 * timestampsReady is set and the input length is known, read spends several calls finding the
 * first and last PCR through timestampSearcher. During that search it returns 1 whenever the
 * caller must move the input to seekPosition, then publishes a binary-search seek map or an
 * unseekable one. The packet buffer, continuity counters and reader state are shared across calls
 * and cleared by seek, and init must run before read so extractorOutput stops being the
 * placeholder.
 */
package app.transport

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray

import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.cache.CacheDataSink.CacheDataSinkException

import com.google.common.collect.ImmutableList

import io.bidmachine.media3.datasource.AssetDataSource.AssetDataSourceException
import io.bidmachine.media3.datasource.ContentDataSource.ContentDataSourceException
import io.bidmachine.media3.datasource.FileDataSource.FileDataSourceException
import io.bidmachine.media3.datasource.HttpDataSource.HttpDataSourceException
import io.bidmachine.media3.datasource.RawResourceDataSource.RawResourceDataSourceException
import io.bidmachine.media3.datasource.UdpDataSource.UdpDataSourceException

import java.io.InterruptedIOException
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Collections

import common.SwitchFunction
import extractor.DefaultExtractorInput
import extractor.Extractor
import extractor.ExtractorInput
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.UnseekableSeekMap
import holder.PositionHolder
import media.Checks
import media.ParsableBuffer
import media.TimestampAdjuster
import payload.PayloadReaderFactory
import search.PcrSeeker
import search.TsBinarySearchSeeker
import seek.BinarySearchSeeker
import subtitle.SubtitleParserFactory
import transcode.SubtitleTranscodingOutput

/**
 * Mode 2 (HLS) skips continuity checks, forbids seek and makes a lost sync fatal; modes 1 and 2
 * also keep a fixed one-element adjuster list.
 */
class TsExtractor(
    mode: Int,
    flags: Int,
    subtitleParserFactory: SubtitleParserFactory,
    timestampAdjuster: TimestampAdjuster,
    tsPayloadReaderFactory: PayloadReaderFactory
) : Extractor {

    @JvmField var seekReader: TsBinarySearchSeeker? = null
    @JvmField var pendingCount = 0
    @JvmField var timestampsReady = false
    @JvmField var outputInitialized = false
    /**
     * Set when timestamps become ready mid-stream and the length is known, so the next read
     * rewinds to byte 0.
     */
    @JvmField var seekPending = false
    /**
     * Bytes passed over while looking for a sync byte, summed across calls; reset when a full
     * packet is found and on seek.
     */
    @JvmField var skippedBytes = 0
    @JvmField val payloadReaderFactory: PayloadReaderFactory
    @JvmField val mode: Int
    @JvmField val flags: Int
    @JvmField val parserFactory: SubtitleParserFactory
    /**
     * Holds the timestamp adjusters that seek may reset.
     */
    @JvmField val trackFormats: List<TimestampAdjuster>
    @JvmField val packetBuffer: ParsableBuffer
    @JvmField val validPids: SparseBooleanArray
    /**
     * Outside HLS mode, packets on these PIDs are withheld from their readers until timestamps are
     * ready.
     */
    @JvmField val payloadStartPids: SparseBooleanArray
    @JvmField val pidReaders: SparseArray<AdViewHost>
    /**
     * Last 4-bit continuity counter seen for each PID.
     */
    @JvmField val continuityCounters: SparseIntArray
    @JvmField val timestampSearcher: TsDurationReader
    @JvmField var extractorOutput: ExtractorOutput = ExtractorOutput.PLACEHOLDER
    /**
     * Stays -1 unless assigned; read treats any value at or below zero as having no PCR PID.
     */
    @JvmField var pcrPid = 0
    @JvmField var timestampReader: AdViewHost? = null

    /**
     * @param mode Controls the extractor modes used.
     * @param flags Flags that control the extractor's behavior.
     * @param subtitleParserFactory Factory for subtitle parsers.
     * @param timestampAdjuster Adjusts sample timestamps.
     * @param tsPayloadReaderFactory Factory for payload readers.
     */
    init {
        this.payloadReaderFactory = tsPayloadReaderFactory
        this.mode = mode
        this.flags = flags
        this.parserFactory = subtitleParserFactory
        // Modes 1 and 2 get an unmodifiable one-element list; other modes get a mutable ArrayList
        // that starts with the given adjuster.
        if (mode == MODE_SINGLE_PMT || mode == MODE_HLS) {
            this.trackFormats = Collections.singletonList(timestampAdjuster)
        } else {
            val list = ArrayList<TimestampAdjuster>()
            this.trackFormats = list
            list.add(timestampAdjuster)
        }
        // 9400 bytes holds 50 packets; the buffer starts empty, with limit 0.
        packetBuffer = ParsableBuffer(ByteArray(BUFFER_LENGTH), 0)
        validPids = SparseBooleanArray()
        payloadStartPids = SparseBooleanArray()
        pidReaders = SparseArray<AdViewHost>()
        continuityCounters = SparseIntArray()
        timestampSearcher = TsDurationReader(1)
        pcrPid = PcrPidUnset
        resetPayloadReaders()
    }

    override fun init(output: ExtractorOutput) {
        // When flags bit 0 is clear, output is wrapped in a subtitle transcoding output built with
        // parserFactory; when it is set, output is used as is.
        extractorOutput = if ((flags and 1) == 0)
            SubtitleTranscodingOutput(output, parserFactory)
        else
            output
    }

    override fun sniff(input: ExtractorInput): Boolean {
        val buffer = packetBuffer.data

        val defaultInput = input as DefaultExtractorInput
        // Peeks 940 bytes, five packets, without consuming them.
        defaultInput.peekFully(buffer, 0, 940, false)

        // Accepts the first of the 188 offsets whose five packet-spaced bytes are all 0x47; for
        // example, sync at offset 3 checks indices 3, 191, 379, 567 and 755.
        search@ for (startOfPacket in 0 until TS_PACKET_SIZE) {
            for (i in 0 until 5) {
                if (buffer[startOfPacket + i * TS_PACKET_SIZE].toInt() != TS_SYNC_BYTE) {
                    continue@search
                }
            }
            // Consumes the bytes before the first sync, so reading starts on a packet boundary.
            defaultInput.skipFully(startOfPacket)

            return true
        }
        return false
    }

    @Throws(
        ParserException::class,
        DataSourceException::class,
        CacheDataSinkException::class,
        io.bidmachine.media3.common.ParserException::class,
        AssetDataSourceException::class,
        ContentDataSourceException::class,
        FileDataSourceException::class,
        HttpDataSourceException::class,
        RawResourceDataSourceException::class,
        UdpDataSourceException::class,
        InterruptedIOException::class,
        UnsupportedEncodingException::class
    )
    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int {
        val inputLength = input.getLength()
        val isLive = mode == MODE_HLS

        if (timestampsReady) {
            var pcrValue = TIME_UNSET
            // The duration search runs only when the length is known, the mode is not HLS and the
            // search is unfinished. Each step returns 0 so the caller calls read again, or 1 after
            // setting seekPosition.
            if (inputLength != -1L && !isLive && !timestampSearcher.finished) {
                val t = this.pcrPid
                val adjuster = timestampSearcher.adjuster
                val searchBuffer = timestampSearcher.buffer
                // With no usable PCR PID the search is closed at once.
                if (t <= 0) {
                    timestampSearcher.finishReading(input)
                    return 0
                }

                // Read the tail of the input to find the last PCR.
                if (!timestampSearcher.lastPcrRead) {
                    val length = input.getLength()
                    // Searches at most the last 112800 bytes (600 packets); for a 50,000-byte
                    // input the whole input is used and the search starts at 0.
                    val timestampSearchBytes = kotlin.math.min(TIMESTAMP_SEARCH_BYTES.toLong(), length).toInt()
                    val searchStartPosition = length - timestampSearchBytes
                    // If the input is not yet at the tail, read asks for a seek there, and the
                    // next call reaches this point with the right position.
                    if (input.getPosition() != searchStartPosition) {
                        seekPosition.position = searchStartPosition
                        return 1
                    }

                    searchBuffer.reset(timestampSearchBytes)
                    input.resetPeekPosition()
                    input.peekFully(searchBuffer.data, 0, timestampSearchBytes)
                    val start = searchBuffer.position
                    val limit = searchBuffer.limit
                    // Scans backwards from the last full packet, so the first accepted PCR is the
                    // latest one.
                    var searchPosition = limit - TS_PACKET_SIZE
                    while (searchPosition >= start) {
                        val data = searchBuffer.data
                        // A packet start needs five consecutive sync bytes around it.
                        var syncCount = 0
                        var found = false
                        var offset = -4
                        // Checks up to 4 packets either side of the candidate; any miss or
                        // out-of-range index resets the run, so five sync bytes in a row are
                        // required.
                        while (offset <= 4) {
                            val index = offset * TS_PACKET_SIZE + searchPosition
                            if (index < start || index >= limit || data[index].toInt() != TS_SYNC_BYTE) {
                                syncCount = 0
                            } else {
                                syncCount++
                                if (syncCount == 5) {
                                    // A result of TIME_UNSET rejects the candidate, and scanning
                                    // moves back one byte.
                                    val pcr = kotlin.jvm.internal.a0_2.W(searchBuffer, searchPosition, t)
                                    if (pcr != TIME_UNSET) {
                                        pcrValue = pcr
                                        found = true
                                    }
                                    break
                                }
                            }
                            offset++
                        }
                        if (found) {
                            break
                        }
                        searchPosition--
                    }
                    // Even when nothing is found, TIME_UNSET is stored and marked as read, so the
                    // tail is scanned only once.
                    timestampSearcher.lastPcr = pcrValue
                    timestampSearcher.lastPcrRead = true
                    return 0
                }

                // Without a last PCR no duration can be worked out.
                if (timestampSearcher.lastPcr == TIME_UNSET) {
                    timestampSearcher.finishReading(input)
                    return 0
                }

                // Read the head of the input to find the first PCR.
                if (!timestampSearcher.firstPcrRead) {
                    val timestampSearchBytes = kotlin.math.min(TIMESTAMP_SEARCH_BYTES.toLong(), input.getLength()).toInt()
                    val searchStartPosition = 0L
                    if (input.getPosition() != searchStartPosition) {
                        seekPosition.position = searchStartPosition
                        return 1
                    }

                    searchBuffer.reset(timestampSearchBytes)
                    input.resetPeekPosition()
                    input.peekFully(searchBuffer.data, 0, timestampSearchBytes)
                    var searchPosition = searchBuffer.position
                    val limit = searchBuffer.limit
                    // Unlike the tail scan, one sync byte is enough to try a candidate, and
                    // scanning forward makes the earliest PCR win.
                    while (searchPosition < limit) {
                        if (searchBuffer.data[searchPosition].toInt() == TS_SYNC_BYTE) {
                            val pcr = kotlin.jvm.internal.a0_2.W(searchBuffer, searchPosition, t)
                            if (pcr != TIME_UNSET) {
                                pcrValue = pcr
                                break
                            }
                        }
                        searchPosition++
                    }
                    timestampSearcher.firstPcr = pcrValue
                    timestampSearcher.firstPcrRead = true
                    return 0
                }

                val firstPcr = timestampSearcher.firstPcr
                if (firstPcr == TIME_UNSET) {
                    timestampSearcher.finishReading(input)
                    return 0
                }

                // The first PCR is adjusted before the last, in that order. If the adjusted values
                // are 1,000,000 and 61,000,000 µs, durationUs is 60,000,000.
                val firstPts = adjuster.adjust(firstPcr)
                timestampSearcher.durationUs = adjuster.adjustAfterPrevious(timestampSearcher.lastPcr) - firstPts
                timestampSearcher.finishReading(input)
                return 0
            }

            // The seek map is published once: a binary-search seeker when the duration is known,
            // otherwise an unseekable map that carries TIME_UNSET.
            if (!outputInitialized) {
                outputInitialized = true

                val durationUs = timestampSearcher.durationUs
                if (durationUs != TIME_UNSET) {
                    val adjuster = timestampSearcher.adjuster
                    val pcrSeeker = PcrSeeker(pcrPid, adjuster)
                    val seeker = TsBinarySearchSeeker(
                        SwitchFunction(28), pcrSeeker, durationUs, 1L + durationUs, 0L, inputLength,
                        TS_PACKET_SIZE.toLong(), 940
                    )
                    seekReader = seeker
                    extractorOutput.seekMap(seeker.seekMap as SeekMap)
                } else {
                    extractorOutput.seekMap(UnseekableSeekMap(durationUs))
                }
            }

            // The rewind replays packets that were withheld from payloadStartPids readers, now
            // that timestamps are known.
            if (seekPending) {
                seekPending = false
                seek(0L, 0L)
                if (input.getPosition() != 0L) {
                    seekPosition.position = 0L
                    return 1
                }
            }

            val seeker: BinarySearchSeeker? = seekReader
            // While a binary search is in progress, read hands the whole call to the seeker.
            if (seeker != null && seeker.pendingOperation != null) {
                return seeker.handlePendingSeek(input, seekPosition)
            }
        }

        // -1 means end of input, after any open PES readers were flushed.
        if (!fillBufferWithAtLeastOnePacket(input)) {
            return -1
        }

        val endOfPacket = findEndOfFirstTsPacketInBuffer()
        val limit = packetBuffer.limit
        if (endOfPacket > limit) {
            // Buffer underrun.
            return 0
        }

        val tsPacketHeader = packetBuffer.readInt()
        // Transport error indicator set: skip the packet.
        if ((tsPacketHeader and 0x800000) != 0) {
            packetBuffer.setPosition(endOfPacket)
            return 0
        }
        // 0x400000 is the payload unit start bit and becomes flag 1; the random access bit 0x40 of
        // the adaptation field adds flag 2.
        var packetHeaderFlags = if ((tsPacketHeader and 0x400000) != 0) 1 else 0
        // Example: header 0x47010010 masks to 0x010000, which shifts to PID 0x100.
        val pid = (tsPacketHeader and 0x1FFF00) shr 8
        val hasAdaptationField = (tsPacketHeader and 0x20) != 0
        var payloadReader: AdViewHost? = null
        // Packets without the payload bit 0x10, or on a PID with no reader, are skipped whole.
        if ((tsPacketHeader and 0x10) != 0) {
            payloadReader = pidReaders.get(pid)
        }
        if (payloadReader == null) {
            packetBuffer.setPosition(endOfPacket)
            return 0
        }

        if (mode != MODE_HLS) {
            val continuityCounter = tsPacketHeader and 0x0F
            // On the first packet of a PID the previous counter defaults to the current value
            // minus one, so that packet is never taken as a duplicate.
            var previousCounter = continuityCounters.get(pid, continuityCounter - 1)
            continuityCounters.put(pid, continuityCounter)
            if (previousCounter == continuityCounter) {
                // Duplicate packet.
                packetBuffer.setPosition(endOfPacket)
                return 0
            }
            previousCounter++
            if (continuityCounter != (previousCounter and 0x0F)) {
                payloadReader.seek()
            }
        }

        if (hasAdaptationField) {
            var adaptationFieldLength = packetBuffer.readUnsignedByte()
            packetHeaderFlags = packetHeaderFlags or (if ((packetBuffer.readUnsignedByte() and 0x40) != 0) 2 else 0)
            // The length byte counts the flags byte that was just read, so one byte fewer is
            // skipped.
            adaptationFieldLength--
            packetBuffer.skipBytes(adaptationFieldLength)
        }

        val wereTimestampsReady = timestampsReady
        if (mode == MODE_HLS || wereTimestampsReady || !payloadStartPids.get(pid, false)) {
            // Narrowing the limit to this packet keeps the reader out of the next packet; the
            // limit is restored afterwards.
            packetBuffer.setLimit(endOfPacket)
            payloadReader.consume(packetHeaderFlags, packetBuffer)
            packetBuffer.setLimit(limit)
        }
        // timestampsReady can change during consume; the first change from false to true with a
        // known length schedules the rewind.
        if (mode != MODE_HLS && !wereTimestampsReady && timestampsReady && inputLength != -1L) {
            seekPending = true
        }
        packetBuffer.setPosition(endOfPacket)
        return 0
    }

    private fun fillBufferWithAtLeastOnePacket(input: ExtractorInput): Boolean {
        val data = packetBuffer.data
        // Compacts when fewer than 188 bytes of room remain: with position 9300 and limit 9400,
        // the 100 unread bytes move to index 0.
        if (BUFFER_LENGTH - packetBuffer.position < TS_PACKET_SIZE) {
            val bytesLeft = packetBuffer.bytesLeft()
            if (bytesLeft > 0) {
                System.arraycopy(data, packetBuffer.position, data, 0, bytesLeft)
            }
            packetBuffer.resetData(data, bytesLeft)
        }
        // Reads repeatedly until a full packet is buffered, since a single read may return fewer
        // bytes.
        while (packetBuffer.bytesLeft() < TS_PACKET_SIZE) {
            val limit = packetBuffer.limit
            val read = input.read(data, limit, BUFFER_LENGTH - limit)
            if (read == -1) {
                // At end of input, flush PES readers whose payload is still open.
                for (i in 0 until pidReaders.size()) {
                    val reader = pidReaders.valueAt(i)
                    if (reader is PesReader) {
                        val eosRequired = mode != MODE_HLS || reader.hasCompletePayload()
                        // A PES reader in state 3 with payloadSize -1 gets a final empty consume
                        // with flag 1. In HLS mode this is limited to readers that have a complete
                        // payload and are not MPEG video readers.
                        if (reader.state == 3 && reader.payloadSize == -1 && (mode != MODE_HLS || reader.reader !is MpegVideoReader) && eosRequired) {
                            reader.consume(1, ParsableBuffer())
                        }
                    }
                }
                return false
            }
            packetBuffer.setLimit(limit + read)
        }
        return true
    }

    /**
     * Returns the end index of the packet that starts at the first sync byte at or after position;
     * the index can exceed limit.
     */
    private fun findEndOfFirstTsPacketInBuffer(): Int {
        val searchStart = packetBuffer.position
        val limit = packetBuffer.limit
        val data = packetBuffer.data

        // Look for the packet's start.
        var startOfPacket = searchStart
        while (startOfPacket < limit && data[startOfPacket].toInt() != TS_SYNC_BYTE) {
            startOfPacket++
        }
        packetBuffer.setPosition(startOfPacket)
        val endOfPacket = startOfPacket + TS_PACKET_SIZE
        if (endOfPacket > limit) {
            skippedBytes += startOfPacket - searchStart
            // In HLS mode, more than 376 skipped bytes (two packets) without a full packet throws.
            if (mode == MODE_HLS && skippedBytes > TS_PACKET_SIZE * 2) {
                throw io.bidmachine.media3.common.ParserException.a("Cannot find sync byte. Most likely not a Transport Stream.", null)
            }
        } else {
            skippedBytes = 0
        }
        return endOfPacket
    }

    private fun resetPayloadReaders() {
        validPids.clear()
        pidReaders.clear()
        val initialPidReaders = SparseArray<AdViewHost>()
        val initialPidReadersSize = initialPidReaders.size()
        for (i in 0 until initialPidReadersSize) {
            pidReaders.put(initialPidReaders.keyAt(i), initialPidReaders.valueAt(i))
        }
        // Program specific data stream.
        pidReaders.put(0, SectionReader(com.appodeal.ads.initializing.a_2(this)))
        timestampReader = null
    }

    override fun underlyingImplementation(): Extractor {
        return this
    }

    override fun sniffFailureDetails(): ImmutableList<Any> {
        return ImmutableList.of()
    }

    override fun seek(position: Long, timeUs: Long) {
        // checkState throws if seek is called in HLS mode.
        Checks.checkState(mode != MODE_HLS)
        for (trackFormat in trackFormats) {
            var notSet = trackFormat.offsetUs() == TIME_UNSET
            if (!notSet) {
                val firstSampleTimestampUs = trackFormat.firstSampleTimestampUs()
                notSet = firstSampleTimestampUs != TIME_UNSET
                        && firstSampleTimestampUs != 0L
                        && firstSampleTimestampUs != timeUs
            }
            // An adjuster is reset to timeUs when its offset is unset, or when its first sample
            // timestamp is set, non-zero and different from timeUs.
            if (notSet) {
                trackFormat.reset(timeUs)
            }
        }
        // Only a non-zero time sets a new target on the binary-search seeker.
        if (timeUs != 0L) {
            val seeker: BinarySearchSeeker? = seekReader
            if (seeker != null) {
                seeker.setSeekTargetUs(timeUs)
            }
        }
        // Buffered bytes, continuity counters and each reader's state are cleared, because the
        // next read comes from the new position.
        packetBuffer.reset(0)
        continuityCounters.clear()
        for (i in 0 until pidReaders.size()) {
            pidReaders.valueAt(i).seek()
        }
        skippedBytes = 0
    }

    override fun release() {
        // Do nothing.
    }

    companion object {
        private const val MODE_SINGLE_PMT = 1
        private const val MODE_HLS = 2
        private const val TS_PACKET_SIZE = 188
        private const val TS_SYNC_BYTE = 0x47
        private const val BUFFER_LENGTH = 9400
        private const val TIMESTAMP_SEARCH_BYTES = 112800
        /**
         * Sentinel for an unknown time, compared against PCRs and durations.
         */
        private const val TIME_UNSET = -9223372036854775807L
        private const val PcrPidUnset = -1
    }
}
