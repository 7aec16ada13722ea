/*
 * Holds helpers that turn ad-server JSON and string maps into ad SDK objects, load classes by name
 * without throwing, pick retry settings for media load errors, read an HTTP response body, and
 * record a clock offset once. The companion's functions are stateless except for the lazily
 * created shared instance. The class also implements many listener, extractor and subtitle
 * interfaces. Most of those overrides are empty or return fixed values. The subtitle methods
 * switch on the sample MIME type, and their three lists of MIME strings cover the same nine types,
 * so an added format needs an entry in each.
 */
package app.mediation.adapter

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.SystemClock
import android.text.TextUtils
import app.coroutines.SqlDatabase
import app.download.AdRenderContext
import app.omid.NativeVideoSession
import app.task.ErrorLogger
import app.util4.MessageUtils
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.iab.omid.library.appodeal.adsession.VerificationScriptResource
import retry.RetryPolicy
import seeker.ExtractorListener
import upstream.LoadErrorInfo
import io.bidmachine.CustomParams
import io.bidmachine.TargetingParams
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.ParserException
import io.bidmachine.media3.datasource.DataSourceException
import io.bidmachine.media3.datasource.HttpDataSource
import io.bidmachine.media3.exoplayer.upstream.Loader
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import spans.SpannableMarker
import loader.ExoLoadable
import menu.MenuItem2
import menu.MenuListener
import org.json.JSONArray
import org.json.JSONObject
import policy.LoadErrorHandlingPolicyContext
import policy.LoadErrorListener
import clock.ClockSync
import subtitle.SubtitleParser
import subtitle.SubtitleParserFactory
import featureflags.OmidFeatureFlags
import dvb.DvbSubtitleParser
import extractor.ExtractorOutput
import extractor.NoOpTrackOutput
import extractor.SampleSink
import extractor.TrackOutput
import ssa.SsaParser
import subrip.SubripParser
import ttml.TtmlParser
import tx3g.Tx3gParser
import ad.bridge.AdBridge

/**
 * Several interface methods here do nothing, so this object can be passed wherever one of these
 * listeners is required without reacting to any callback.
 */
open class ResponseParser : SubtitleFactoryBase, ExtractorListener, ExoLoadable, MenuListener, OnUserEarnedRewardListener, LoadErrorListener, SubtitleParserFactory, ExtractorOutput {

    companion object {
        /**
         * Backing field for the instance getter; it is public and mutable, so code elsewhere can
         * replace or clear the shared object.
         */
        @JvmField
        var instanceA: ResponseParser? = null

        @JvmField
        var instanceB: ResponseParser? = null

        @JvmStatic
        fun isClassAvailableForLogger(options: SentryOptions?, className: String): Boolean {
            // A null options object gives a null logger, so lookup failures are then swallowed
            // without any log line.
            return isClassAvailable(
                className,
                if (options != null) options.logger else null
            )
        }

        @JvmStatic
        fun isClassAvailable(className: String, logger: ILogger?): Boolean {
            // True only when loadClassSafely finds and initializes the class; any failure it
            // catches counts as unavailable.
            return loadClassSafely(className, logger) != null
        }

        @JvmStatic
        fun loadClassSafely(className: String, logger: ILogger?): Class<*>? {
            try {
                // Class.forName also runs static initializers, so a class that exists but fails to
                // initialize lands in the Throwable branch. A missing class is logged at INFO;
                // link errors and all other failures are logged at ERROR with the throwable.
                return Class.forName(className)
            } catch (throwable: ClassNotFoundException) {
                if (logger != null) {
                    logger.log(SentryLevel.INFO, "Class not available: $className")
                }
            } catch (unsatisfiedLinkError: UnsatisfiedLinkError) {
                if (logger != null) {
                    logger.log(
                        SentryLevel.ERROR,
                        "Failed to load (UnsatisfiedLinkError) $className",
                        unsatisfiedLinkError
                    )
                }
            } catch (throwable: Throwable) {
                if (logger != null) {
                    logger.log(SentryLevel.ERROR, "Failed to initialize $className", throwable)
                }
            }
            // Reached only after one of the catches, so null always means the class could not be
            // loaded.
            return null
        }

        @JvmStatic
        fun buildTargetingParams(json: JSONObject?): TargetingParams {
            // A null json yields an empty TargetingParams. Otherwise bcat, badv and bapps each
            // feed their own adder. For example {"badv":["a.com",""]} adds only a.com as a blocked
            // domain.
            val targetingParams = TargetingParams()
            if (json != null) {
                val list = getStringList("bcat", json)
                if (list != null) {
                    val iterator: Iterator<*> = list.iterator()
                    while (iterator.hasNext()) {
                        targetingParams.addBlockedAdvertiserIABCategory(iterator.next() as String)
                    }
                }
            }
            if (json != null) {
                val list = getStringList("badv", json)
                if (list != null) {
                    val iterator: Iterator<*> = list.iterator()
                    while (iterator.hasNext()) {
                        targetingParams.addBlockedAdvertiserDomain(iterator.next() as String)
                    }
                }
            }
            if (json != null) {
                val list = getStringList("bapps", json)
                if (list != null) {
                    val iterator: Iterator<*> = list.iterator()
                    while (iterator.hasNext()) {
                        targetingParams.addBlockedApplication(iterator.next() as String)
                    }
                }
            }
            return targetingParams
        }

        @JvmStatic
        fun getStringList(key: String, json: JSONObject): List<String>? {
            // optJSONArray gives null when the key is missing or is not an array, and then the
            // method returns null.
            val array = json.optJSONArray(key)
            var list: List<String>? = null
            if (array != null) {
                val tmpList: MutableList<String> = ArrayList()
                var i = 0
                val length = array.length()
                while (i < length) {
                    // optString turns non-string elements into their text, so ["x", 3] yields "x"
                    // and "3", while empty strings are dropped.
                    val s2 = array.optString(i)
                    var text: String? = s2
                    if (s2.length <= 0) {
                        text = null
                    }
                    if (text != null) {
                        tmpList.add(text)
                    }
                    i++
                }
                val list2 = tmpList.toList()
                // An array whose entries are all empty gives null rather than an empty list, so
                // callers only need to check for null.
                if (list2.isNotEmpty()) {
                    list = list2
                }
            }
            return list
        }

        @JvmStatic
        fun buildCustomParams(json: JSONObject?): CustomParams {
            val customParams = CustomParams()
            // This pair is added before any JSON values, so it is present even when json is null.
            customParams.addParam("mediation_mode", "bidon")
            if (json != null) {
                val optJSONObject = json.optJSONObject("custom_parameters")
                if (optJSONObject != null) {
                    val iterator = optJSONObject.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val value = optJSONObject.optString(key)
                        var optString: String? = value
                        // Keys whose value reads as an empty string are skipped; every other entry
                        // of custom_parameters is added under its own key.
                        if (value.length <= 0) {
                            optString = null
                        }
                        if (optString != null) {
                            customParams.addParam(key, optString)
                        }
                    }
                }
            }
            return customParams
        }

        @JvmStatic
        fun buildOmidConfig(
            type: String,
            map: Map<String, String>?
        ): NativeVideoSession? {
            // Returns null unless the type is "om" in any letter case, the feature flag is set,
            // and the map has at least one entry.
            if (!type.equals("om", ignoreCase = true) || !OmidFeatureFlags.enabled.get() || map == null || map.isEmpty()
            ) {
                return null
            }
            val raw = map["verifications"]
            var scripts: ArrayList<VerificationScriptResource>? = null
            // verifications is expected to hold a JSON array of objects, each describing one
            // verification script.
            if (!TextUtils.isEmpty(raw)) {

                try {
                    val array = JSONArray(raw!!)
                    // An empty array leaves scripts null, and the method then returns null.
                    if (array.length() != 0) {
                        val scripts2: ArrayList<VerificationScriptResource> =
                            ArrayList<VerificationScriptResource>()
                        for (i in 0 until array.length()) {
                            val optJSONObject = array.optJSONObject(i)
                            if (optJSONObject != null) {
                                val optString = optJSONObject.optString("java_script_resource_url")
                                val optString2 = optJSONObject.optString("vendor")
                                val optString3 =
                                    optJSONObject.optString("verification_parameters")
                                // A bad URL or a failed resource creation is logged, and only that
                                // entry is skipped; the remaining entries are still collected.
                                try {
                                    val url = URL(optString)
                                    // The variant with parameters is used only when both vendor
                                    // and verification_parameters are non-empty. Otherwise only
                                    // the URL is passed.
                                    val fromURL: VerificationScriptResource =
                                        if (!TextUtils.isEmpty(optString2) && !TextUtils.isEmpty(optString3)) VerificationScriptResource.createVerificationScriptResourceWithParameters(
                                            optString2,
                                            url,
                                            optString3
                                        ) else VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                                            url
                                        )
                                    scripts2.add(fromURL)
                                } catch (throwable: Throwable) {
                                    ErrorLogger.logError(throwable)
                                }
                            }
                        }
                        scripts = scripts2
                    }
                } catch (throwable2: Throwable) {
                    // Text that is not a valid JSON array lands here, so the whole session is
                    // dropped instead of being built partly.
                    scripts = null
                }
            }
            if (scripts != null) {
                // If every entry failed, the list is empty and no session is created.
                if (!scripts.isEmpty()) {
                    val get = map["skip_offset"]
                    var skippabilityOffset: Float? = null
                    if (!TextUtils.isEmpty(get)) {
                        try {
                            // Divides the whole number by 1000, so "1500" becomes 1.5f. A value
                            // like "1.5" fails toLong and leaves the offset null, while the
                            // session is still built.
                            skippabilityOffset = get!!.toLong() / 1000.0f
                        } catch (throwable: Throwable) {
                            // an unparsable offset leaves it unset
                        }
                    }
                    return NativeVideoSession(scripts, skippabilityOffset)
                }
            }
            return null
        }

        @JvmStatic
        val instance: ResponseParser
            get() {
                // Creates the object on first access. Later calls return the same object unless
                // instanceA is reassigned elsewhere.
                if (instanceA == null) {
                    instanceA = ResponseParser()
                }
                return instanceA!!
            }

        @JvmStatic
        fun getLoadErrorRetryPolicy(context: LoadErrorHandlingPolicyContext, errorInfo: LoadErrorInfo): RetryPolicy? {
            val iOException = errorInfo.exception
            // Only HTTP response-code failures can get a policy, and only for the status codes
            // 403, 404, 410, 416, 500 and 503.
            if (iOException is HttpDataSource.InvalidResponseCodeException) {
                val responseCode = iOException.responseCode
                if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416 || responseCode == 500 || responseCode == 503) {
                    // Kind 1 is checked before kind 2, so when both are allowed the first policy
                    // wins. When neither is allowed, or the code is not listed, the result is
                    // null.
                    if (context.isRetryAllowed(1)) {
                        return RetryPolicy(1, 300000L, 5)
                    }
                    if (context.isRetryAllowed(2)) {
                        return RetryPolicy(2, 60000L, 5)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getRetryDelayMs(errorInfo: LoadErrorInfo): Long {
            val cleartextNotPermittedException = errorInfo.exception
            // These four exception types return the sentinel Long.MIN_VALUE + 1 at once, without
            // looking at the cause chain.
            return if (cleartextNotPermittedException !is ParserException && cleartextNotPermittedException !is FileNotFoundException && cleartextNotPermittedException !is HttpDataSource.CleartextNotPermittedException && cleartextNotPermittedException !is Loader.UnexpectedLoaderException) {
                var cause: Throwable? = cleartextNotPermittedException
                // Walks the whole cause chain, so a DataSourceException with reason 2008 is found
                // even when it is wrapped in other exceptions. The loop ends when a cause is null.
                while (cause != null) {
                    if (cause is DataSourceException && (cause as DataSourceException).reason == 2008) {
                        return -9223372036854775807L
                    }
                    cause = cause.cause
                }
                // Otherwise the delay comes from the error count, passed to clampScaled together
                // with the constants 1, 1000 and 5000.
                MessageUtils.clampScaled(errorInfo.errorCount, 1, 1000, 5000)
            } else -9223372036854775807L
        }
    }

    override fun isSubtitleMimeType(format: Format): Boolean {
        // The same nine MIME types that createParser and getCueReplacementBehaviorForMime handle;
        // a null sampleMimeType gives false.
        return format.sampleMimeType == "text/x-ssa" || format.sampleMimeType == "text/vtt" || format.sampleMimeType == "application/x-mp4-vtt" || format.sampleMimeType == "application/x-subrip" || format.sampleMimeType == "application/x-quicktime-tx3g" || format.sampleMimeType == "application/pgs" || format.sampleMimeType == "application/vobsub" || format.sampleMimeType == "application/dvbsubs" || format.sampleMimeType == "application/ttml+xml"
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        return timeUs
    }

    override fun track(id: Int, type: Int): TrackOutput {
        return NoOpTrackOutput()
    }

    override fun shouldCloseMenu(menuItem: MenuItem2): Boolean {
        return false
    }

    override fun cancelLoad() {
    }

    override fun getCueReplacementBehaviorForMime(format: Format): Int {
        // Gives 1 for subrip, ttml, vtt and ssa, and 2 for tx3g, mp4-vtt, dvbsubs, pgs and vobsub.
        // Any other type, including null, throws instead of falling back.
        return when (val mimeType: String? = format.sampleMimeType) {
            "application/x-subrip", "application/ttml+xml" -> 1
            "application/x-quicktime-tx3g" -> 2
            "text/vtt" -> 1
            "application/x-mp4-vtt" -> 2
            "text/x-ssa" -> 1
            "application/dvbsubs", "application/pgs" -> 2
            "application/vobsub" -> 2
            else -> throw IllegalArgumentException(
                "Unsupported MIME type: $mimeType"
            )
        }
    }

    override fun getCueReplacementBehavior(format: androidx.media3.common.Format): Int {
        // This overload takes the androidx Format and returns 1 for every format, whatever its
        // MIME type.
        return 1
    }

    fun getFallbackValue(type: Int): Int {
        // Maps 7 to 6 and every other input, including negatives, to 3.
        return if (type == 7) 6 else 3
    }

    override fun onSampleReceived(sampleC: SampleSink) {
    }

    override fun load() {
        // The outer lock makes only one thread compute the offset at a time. The inner clockLock
        // guards the synced flag and syncTime, which may be read elsewhere under that lock.
        synchronized(ClockSync.lock) {
            synchronized(ClockSync.clockLock) {
                // Once synced is true, every later call returns here, so the offset is recorded
                // once per process unless the flag is cleared elsewhere.
                if (ClockSync.synced) {
                    return
                }
            }
            // Computed outside clockLock but still under the outer lock, so readers holding only
            // clockLock are not blocked while it runs.
            val currentOffset = ClockSync.currentOffset()
            synchronized(ClockSync.clockLock) {
                SystemClock.elapsedRealtime()
                ClockSync.syncTime = currentOffset
                ClockSync.synced = true
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSigningSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // Requests package info with flag 64 and returns its signatures array; a package that is
        // not installed throws NameNotFoundException to the caller.
        return packageManager.getPackageInfo(packageName, 64).signatures
    }

    override fun onCloseMenu(menuItem: MenuItem2, allMenusAreClosing: Boolean) {
    }

    override fun endTracks() {
    }

    fun isCustomSpannable(sequence: CharSequence): Boolean {
        return sequence is SpannableMarker
    }

    override fun supportsFormat(format: androidx.media3.common.Format): Boolean {
        // Declines every format, which matches createParserFactory below always throwing.
        return false
    }

    override fun createParserFactory(format: androidx.media3.common.Format): AdNetworkFactory {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
    }

    @Throws(IOException::class)
    fun readResponseBody(httpURLConnection: HttpURLConnection): String {
        var inputStream: InputStream? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        try {
            // getInputStream throws IOException for connection failures and HTTP error statuses,
            // and that exception reaches the caller after the finally block has run.
            inputStream = httpURLConnection.inputStream
            val byteArrayOutputStream2 = ByteArrayOutputStream()
            byteArrayOutputStream = byteArrayOutputStream2
            val arrayOfByte2 = ByteArray(1024)
            while (true) {
                val n = inputStream.read(arrayOfByte2)
                // read returns -1 at end of stream. With a 1024-byte buffer it does not return 0,
                // so this test ends the loop only at the end.
                if (n <= 0) {
                    break
                }
                byteArrayOutputStream2.write(arrayOfByte2, 0, n)
            }
            val byteArray = byteArrayOutputStream2.toByteArray()
            // The bytes are decoded once, after all chunks are joined, so a multi-byte UTF-8
            // character split across two reads still decodes correctly.
            return String(byteArray, StandardCharsets.UTF_8)
        } finally {
            // failures while flushing or closing are ignored
            runCatching { byteArrayOutputStream?.flush() }
            runCatching { byteArrayOutputStream?.close() }
            // Closing is wrapped like the flush, so a close failure cannot hide an exception from
            // the try block or replace its return value.
            runCatching { inputStream?.close() }
        }
    }

    override fun createParser(format: Format): SubtitleParser {
        // Some parsers receive the format's initializationData and others ignore it. The pgs and
        // vobsub branches build the same class through different constructors.
        val mimeType = format.sampleMimeType
        val initializationData = format.initializationData
        when (mimeType) {
            "application/pgs" -> {
                return AdRenderContext(29)
            }

            "application/x-quicktime-tx3g" -> {
                return Tx3gParser(initializationData, 0)
            }

            "application/vobsub" -> {
                return AdRenderContext(initializationData)
            }

            "text/vtt" -> {
                return SqlDatabase(0.toByte(), 16)
            }

            "application/x-mp4-vtt" -> {
                return AdBridge(7)
            }

            "text/x-ssa" -> {
                return SsaParser(initializationData)
            }

            "application/ttml+xml" -> {
                return TtmlParser()
            }

            "application/x-subrip" -> {
                return SubripParser()
            }

            "application/dvbsubs" -> {
                return DvbSubtitleParser(initializationData)
            }

            else -> {
                // Only the nine MIME types above are accepted. Callers can test a format first
                // with isSubtitleMimeType, which lists the same nine types.
                throw java.lang.IllegalArgumentException("Unsupported MIME type: $mimeType")
            }
        }
    }
}
