/*
 * Provides one class whose role depends on its constructor. It can wrap an extractor output so
 * subtitle tracks get their own sinks, act as the editor of an entry in either of two disk caches,
 * gather expanded error URLs, or carry matrix and queue state. The fields owner, entry, written
 * and done change meaning with the role, and each method casts them to the types its constructor
 * stored, so a method works only on an instance built for it. As an editor it writes through
 * openOutputStream or getInputFile, then ends with one commit, abort or finishEdit under the
 * cache's lock, after which done makes a second ending or a further write fail.
 */
package app.dispatch3

import android.opengl.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import auction.AuctionResponse
import auctionsupport.AuctionError
import auctionsupport.UrlMacros
import bidding.BidResponse
import biddingsupport.BidError
import biddingsupport.BidUrlMacros
import bidextract.ExtractorSink
import bidextract.SeekPoints
import bidextract.TrackSink
import callbacks.CacheCallback
import diskcache.CacheEntry
import diskcache.FileCache
import diskcache.GuardedSink
import imagecache.ImageCacheEntry
import imagecache.ImageDiskCache
import io.sentry.g4_2
import ioutil.IoUtils
import java.io.File
import java.io.FileNotFoundException
import jobs.QueuedJob
import mediautil.TimedQueue
import sinks.SinkFactory
import stream.DataSink
import stream.DiscardingSink
import stream.FilePath
import stream.OutputSink
import subtitles.SubtitleParserSource
import subtitles.SubtitleTrackSink
import tasks.TaskQueue
import kotlin.math.sqrt

@Suppress("UNCHECKED_CAST")
open class EditorEntry : ExtractorSink {

    constructor()

    /**
     * Holds the cache for editor roles, or the map of subtitle sinks for the extractor role. It
     * can also be the last error during URL collection, a TimedQueue for variants 3 and 8, or the
     * TaskQueue used by dispose.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Editors set it once their edit ends, and the extractor wrapper sets it when a non-subtitle
     * track is requested. dispose treats it as a pending flag.
     */
    @JvmField
    var done: Boolean = false


    @JvmField
    var entry: Any? = null

    /**
     * Holds two written flags for editors, the subtitle parser source, or a matrix. It is null for
     * a readable file cache entry.
     */
    @JvmField
    var written: Any? = null


    constructor(output: ExtractorSink?, parserSource: SubtitleParserSource?) {
        this.entry = output
        this.written = parserSource
        this.owner = SparseArray<SubtitleTrackSink>()
    }

    constructor(cache: ImageDiskCache?, cacheEntry: ImageCacheEntry?) {
        this.owner = cache
        this.entry = cacheEntry
        this.written = BooleanArray(2)
    }

    /**
     * A readable entry gets no written flags, so openOutputStream skips marking files for it.
     */
    constructor(cache: FileCache?, entry: CacheEntry) {
        this.owner = cache
        this.entry = entry
        this.written = if (entry.readable) null else BooleanArray(2)
    }

    /**
     * Variants 4 and 5 prepare the list that the error URL collectors fill. Any unlisted variant
     * gets defaults, with owner set to the string manual.
     */
    constructor(variant: Int) {
        when (variant) {
            3 -> {
                this.entry = FloatArray(16)
                this.written = FloatArray(16)
                this.owner = TimedQueue(0)
            }
            4 -> {
                this.entry = ArrayList<Any?>()
                this.done = true
            }
            5 -> {
                this.entry = ArrayList<Any?>()
                this.done = true
            }
            8 -> {
                this.entry = FloatArray(16)
                this.written = FloatArray(16)
                this.owner = TimedQueue(1)
            }
            else -> {
                this.entry = null
                this.written = g4_2.AUTO
                this.done = false
                this.owner = "manual"
            }
        }
    }

    companion object {
        // Builds a rotation about the y axis from the x and z parts of the source's third column.
        @JvmStatic
        fun computeHeadingMatrix(matrix: FloatArray, source: FloatArray) {
            Matrix.setIdentityM(matrix, 0)
            val f: Float = source[10]
            val f2: Float = source[8]
            val length = sqrt((f * f + f2 * f2).toDouble()).toFloat()
            matrix[0] = source[10] / length
            matrix[2] = source[8] / length
            matrix[8] = -source[8] / length
            matrix[10] = source[10] / length
        }

        // Builds a rotation about the y axis from the x and z parts of the source's third column.
        @JvmStatic
        fun computeYawMatrix(matrix: FloatArray, source: FloatArray) {
            Matrix.setIdentityM(matrix, 0)
            val f: Float = source[10]
            val f2: Float = source[8]
            val length = sqrt((f * f + f2 * f2).toDouble()).toFloat()
            matrix[0] = source[10] / length
            matrix[2] = source[8] / length
            matrix[8] = -source[8] / length
            matrix[10] = source[10] / length
        }
    }

    /**
     * Stores the error in owner and fills each template with the error code. Each non-empty result
     * is added to the list in entry, so a null or empty URL list adds nothing, and two templates
     * where one fills to an empty string add one entry.
     */
    fun collectErrorUrls(response: AuctionResponse, error: AuctionError) {
        this.owner = error
        // Expand the error URL templates with the error code.
        val params: Bundle = Bundle()
        params.putInt("params_error_code", error.code)
        val urls = response.errorUrls
        if (urls != null && !urls.isEmpty()) {
            for (url in urls) {
                val string = UrlMacros.fill(params, url as String)
                if (!TextUtils.isEmpty(string)) {
                    (entry as ArrayList<Any?>).add(string)
                }
            }
        }
    }

    fun collectBidErrorUrls(response: BidResponse, error: BidError) {
        this.owner = error
        val params: Bundle = Bundle()
        params.putInt("params_error_code", error.code)
        val urls = response.errorUrls
        if (urls != null && !urls.isEmpty()) {
            for (url in urls) {
                val string = BidUrlMacros.fill(params, url as String)
                if (!TextUtils.isEmpty(string)) {
                    (entry as ArrayList<Any?>).add(string)
                }
            }
        }
    }
    /**
     * Forwards first, then marks every subtitle sink ended, but only if a non-subtitle track was
     * requested earlier.
     */
    override fun endTracks() {
        (entry as ExtractorSink).endTracks()
        if (this.done) {
            val outputs = owner as SparseArray<*>
            for (i in 0 until outputs.size()) {
                (outputs.valueAt(i) as SubtitleTrackSink).ended = true
            }
        }
    }

    override fun setSeekPoints(points: SeekPoints?) {
        (entry as ExtractorSink).setSeekPoints(points)
    }

    /**
     * Type 3 tracks are wrapped once per id and reused, so calling track(2, 3) twice returns the
     * same SubtitleTrackSink. By contrast, track(1, 1) goes straight to the wrapped output and
     * sets done.
     */
    override fun track(id: Int, type: Int): TrackSink {
        val output = entry as ExtractorSink
        if (type != 3) {
            this.done = true
            return output.track(id, type)
        }
        val outputs = owner as SparseArray<SubtitleTrackSink>
        val existing: SubtitleTrackSink? = outputs.get(id)
        if (existing != null) {
            return existing
        }
        val created = SubtitleTrackSink(
            output.track(id, type),
            written as SubtitleParserSource?
        )
        outputs.put(id, created)
        return created
    }

    /**
     * Holds the cache's lock so no other code locking the cache runs between the editor check and
     * completion. check throws IllegalStateException if this editor already ended. An editor that
     * is no longer current is closed without completing anything.
     */
    fun commit() {
        val cache = owner as FileCache
        synchronized(cache) {
            check(!done)
            if ((entry as CacheEntry).currentEditor == this) {
                cache.completeEdit(this, true)
            }
            done = true
        }
    }

    /**
     * Same as commit for the image cache, except that the caller chooses the success flag passed
     * to completeEdit.
     */
    fun finishEdit(z: Boolean) {
        val cache = owner as ImageDiskCache
        synchronized(cache) {
            check(!done) { "editor is closed" }
            if ((entry as ImageCacheEntry).currentEditor == this) {
                ImageDiskCache.completeEdit(cache, this, z)
            }
            done = true
        }
    }

    /**
     * Like commit, but completes the edit as failed.
     */
    fun abort() {
        val cache = owner as FileCache
        synchronized(cache) {
            check(!done)
            if ((entry as CacheEntry).currentEditor == this) {
                cache.completeEdit(this, false)
            }
            done = true
        }
    }

    /**
     * Takes no lock and ignores done. When this is still the current editor, the edit is either
     * completed as failed at once or, if completeOnDetach is false, the entry is marked zombie.
     */
    fun discard() {
        val cacheEntry = entry as CacheEntry
        if (cacheEntry.currentEditor == this) {
            val cache = owner as FileCache
            if (cache.completeOnDetach) {
                cache.completeEdit(this, false)
                return
            }
            cacheEntry.zombie = true
        }
    }

    /**
     * Marks slot i written, creates an empty file by opening and closing a sink when none exists,
     * and returns the path. An index outside the two slots throws.
     */
    fun getInputFile(i: Int): FilePath {
        val cache = owner as ImageDiskCache
        synchronized(cache) {
            check(!done) { "editor is closed" }
            (written as BooleanArray)[i] = true
            val file = (entry as ImageCacheEntry).dirtyFiles.get(i) as FilePath
            val fileSystem = cache.fileSystem
            // Create the file if it does not exist yet.
            if (!fileSystem.exists(file)) {
                IoUtils.closeQuietly(fileSystem.sink(file))
            }
            return file
        }
    }

    /**
     * A writer that is no longer the current editor gets a sink that discards data.
     */
    fun openOutputStream(p0: Int): DataSink {
        val cache = owner as FileCache
        synchronized(cache) {
            check(!done)
            val cacheEntry = entry as CacheEntry
            if (cacheEntry.currentEditor == this) {
                if (!cacheEntry.readable) {
                    (written as BooleanArray?)!![p0] = true
                }
                val file = cacheEntry.dirtyFiles.get(p0) as File
                val sink: OutputSink = try {
                    // Retry once after creating missing parent directories.
                    try {
                        SinkFactory.fileSink(file)
                    } catch (e: FileNotFoundException) {
                        file.parentFile.mkdirs()
                        SinkFactory.fileSink(file)
                    }
                } catch (e: FileNotFoundException) {
                    // A second FileNotFoundException sends the writes to a discarding sink instead
                    // of failing the call.
                    return DiscardingSink()
                }
                // The file sink is wrapped with a CacheCallback bound to this editor and its
                // cache.
                return GuardedSink(sink, CacheCallback(2, cache, this))
            }
            return DiscardingSink()
        }
    }

    /**
     * Posts one QueuedJob only when done is set, then clears it, so repeated calls post nothing
     * until done is set again.
     */
    fun dispose() {
        if (!this.done) {
            return
        }
        (owner as TaskQueue).post(QueuedJob(this, 10))
        this.done = false
    }
}
