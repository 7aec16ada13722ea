/*
 * Gathers small adapters behind a lazily created singleton. The class implements several
 * interfaces with fixed or pass-through behaviour: codec list lookups, a stream whose reads always
 * flag end of stream, a header parser, a first-line date parser and byte slice copying. The
 * companion adds enum lookup, list helpers and reflective forwarding of session data, and
 * loadConsent wraps consent loading in a coroutine.
 */
package com.appodeal.ads.utils.reflection

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.net.Uri
import androidx.datastore.preferences.protobuf.g_2
import callbacks.ConsentLoadedCallback
import com.appodeal.ads.initializing.TargetTv
import com.appodeal.ads.regulator.usecases.TokenResultCallback
import com.appodeal.consent.ConsentManager
import com.ralrero.protobuf.b5_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.b0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c0_2
import decoder.DecoderInputBuffer
import format.FormatHolder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.Arrays
import kotlinx.coroutines.suspendCancellableCoroutine
import loader.Parser
import app.core.MraidLogger
import mediacodec.MediaCodecListCompat
import network.ConnectionParser
import source.SampleStream
import upstream.DataSourceInputStream
import util.Util

class ReflectionHelper() : g_2, MediaCodecListCompat, b5_2, SampleStream, ConnectionParser, Parser {

    /**
     * The marker argument is ignored, and this constructor simply delegates to the primary one.
     * getInstance builds the singleton through it.
     */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int) : this()

    companion object {
        @JvmField
        var instance: ReflectionHelper? = null

        @JvmStatic
        fun getInstance(): ReflectionHelper? {
            // Created on the first call. Because instance is a public var, other code can also
            // replace or clear it.
            if (instance == null) {
                instance = ReflectionHelper(0)
            }
            return instance
        }

        @JvmStatic
        fun findNetworkByName(networkName: String): TargetTv? {
            // This is a linear, case-sensitive scan in which the first exact match wins, and it
            // returns null when no network matches.
            for (network in TargetTv.values()) {
                if (network.networkName == networkName) {
                    return network
                }
            }
            return null
        }

        @JvmStatic
        fun <T> getValuesForKey(
            map: LinkedHashMap<c0_2, List<b0_2<T>>>,
            key: c0_2,
        ): List<T> {
            // A missing key gives an empty list. Otherwise the b value of each entry is returned
            // in list order.
            return map[key]?.map { it.b } ?: emptyList()
        }

        @JvmStatic
        fun <T> mergeLists(
            list1: List<T>?,
            list2: List<T>?,
        ): ArrayList<T> {
            // Always returns a new list with list1's items followed by list2's, keeping
            // duplicates. A null list adds nothing, so two nulls give an empty list.
            val mergedList = ArrayList<T>()
            list1?.let { mergedList.addAll(it) }
            list2?.let { mergedList.addAll(it) }
            return mergedList
        }

        /**
         * Sends ad session data to Atom via reflection.
         * Failures are logged when Atom is unavailable.
         */
        @JvmStatic
        fun forwardToAtom(sessionData: HashMap<*, *>?) {
            // Called only so that the singleton exists; the result is ignored.
            getInstance()
            try {
                val atomInstanceClass = Class.forName("com.verve.atom.sdk.Atom")
                val sendAdSessionDataMethod = atomInstanceClass.getDeclaredMethod("sendAdSessionData", MutableMap::class.java)
                // Because the receiver is null, the method must be static. A missing class or
                // method, or a failure inside the invoked call, lands in the catch.
                sendAdSessionDataMethod.invoke(null, sessionData)
            } catch (e: Exception) {
                MraidLogger.log("AtomManager", "Atom not found $e")
            }
        }
    }

    override fun isFeatureRequired(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        // Always reports the feature as not required.
        return false
    }

    override fun readData(formatHolder: FormatHolder, buffer: DecoderInputBuffer, readFlags: Int): Int {
        // Flags the buffer as end of stream and reports that a buffer was read
        buffer.flags = 4
        return -4
    }

    override fun copyFrom(bytes: ByteArray, offset: Int, size: Int): ByteArray {
        // Copies size bytes starting at offset. For example, offset 2 and size 3 copy indices 2 to
        // 4. Out-of-range values throw.
        return Arrays.copyOfRange(bytes, offset, size + offset)
    }

    override fun parse(urlConnection: HttpURLConnection): Any {
        // Returns the connection's whole header map unchanged.
        return urlConnection.headerFields
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: DataSourceInputStream): Any? {
        // Only the first line is read and parsed as an xs:dateTime. The rest of the stream is
        // ignored, and the reader is not closed here.
        return Util.parseXsDateTime(BufferedReader(InputStreamReader(inputStream)).readLine())
    }

    /**
     * Suspends until one of the two callbacks, both given the same continuation, resumes it with a
     * Result.
     */
    suspend fun loadConsent(context: Context): Result<Any?> =
        suspendCancellableCoroutine { continuation ->
            ConsentManager.load(context, ConsentLoadedCallback(continuation), TokenResultCallback(continuation))
        }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(index)
    }

    override fun isFeatureSupported(feature: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        // True only for the exact pair secure-playback and video/avc; every other feature or MIME
        // type gives false.
        return "secure-playback" == feature && "video/avc" == mimeType
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * Never throws.
     */
    override fun maybeThrowError() {}

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    /**
     * Skips nothing and always reports 0 skipped.
     */
    override fun skipData(positionUs: Long): Int {
        return 0
    }
}
