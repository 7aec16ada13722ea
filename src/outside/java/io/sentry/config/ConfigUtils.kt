/*
 * A set of independent top-level helpers. They hash and encode URLs, parse binary projection
 * meshes and bit-packed headers, adjust subtitle cue sizes, write event fields as JSON, and map ad
 * SDK objects to impression data, loading errors and analytics maps. There are also Compose pieces
 * for ad overlays and for node hit testing. Apart from a few call chains, the functions share no
 * state. parseProjectionMeshes feeds parseMesh through one shared ByteReader position,
 * skipBlockData relies on readVariableLengthInt, and several helpers pack two 32-bit halves into
 * one Long. Malformed input usually gives null, false, -1 or an empty result instead of an
 * exception.
 */
package io.sentry.config

// The functions of this merged file that reach ad/SDK or library internals; the app's
// FavoriteRouteButton is built from the same path under src/main/java.

import android.graphics.Shader
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Patterns
import android.view.View
import android.webkit.MimeTypeMap

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics

import bidding.AuctionResult
import bits.BitReader
import bounds.Rect
import builders.ValuesBuilderBase
import bytes.ByteReader
import bytes.ByteUtils
import checks.Assertions
import client.RequestClient
import collectors.TargetCollector
import coordinates.Coordinates
import coroutines.AwaitAll
import ads.sdk.CoroutineBuilders
import countdown.CountdownTimer
import cues.CueBuilder
import dimens.DpSizes
import app.coroutines.CoroutineTask
import app.coroutines.JsonFactory
import foundation.Orientation
import app.coroutines.SuspendBlock2
import gestures.TapHandlerBlock
import graphics.ColorUtils
import graphics.HomeRoutesState
import graphics.ShaderBrush
import http.ParameterValues
import http.ParameterValuesBuilder
import http.ParameterValuesImpl
import http.RequestFormat
import http.UrlCodec
import json.JsonObjectWriter
import layout.BoundsProvider
import layout.NodeUtils
import layout.TraversableNode
import layout.TraversalAction
import lazylist.ListLayoutInfo
import lookup.MappingRegistry
import media.MappedEntry
import media.PlaylistSource
import media.SourceType
import media.UrlMapper
import media.UrlPredicate
import nodes.BoundsNode
import params.StringValues
import projection.Mesh
import projection.SubMesh
import schedulers.IoScheduler
import sequences.PowerUtils
import sequences.SequenceBuilders
import sequences.SequenceGenerators
import shapes.Quad
import spacing.AdNetworkFactory
import streams.CloseableSource
import app.worktag.dao.Failures
import targets.NodeTarget
import units.Density
import views.AllViewsBlock
import views.ParentStep

import com.adjust.sdk.Adjust
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.sdk.AppLovinSdk
import com.appodeal.ads.analytics.models.AdImpressionEvent
import com.appodeal.ads.analytics.models.AdUnitsEvent
import com.appodeal.ads.analytics.models.AppEvent
import com.appodeal.ads.analytics.models.Event
import com.appodeal.ads.analytics.models.MediationEvent
import com.appodeal.ads.analytics.models.PublicApiEvent
import com.appodeal.ads.analytics.models.SdkInternalEvent
import com.appodeal.ads.analytics.models.WaterfallResult
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.revenue.RevenuePrecision
import com.google.common.math.IntMath
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ortb.model.d0_2
import com.moloco.sdk.internal.ortb.model.f0_2
import com.moloco.sdk.internal.ortb.model.l0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.i0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.o0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.q0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.z_2

import io.bidmachine.z0_2
import io.sentry.ILogger
import io.sentry.w4_2

import java.io.IOException
import java.net.URI
import java.security.MessageDigest
import java.util.Collections
import java.util.zip.Inflater

import kotlin.jvm.internal.l
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.text.b0_2
import kotlin.text.s_2

import kotlinx.coroutines.Deferred

import org.bidon.sdk.logs.analytic.AdValue
import org.bidon.sdk.logs.analytic.Precision
import org.json.JSONObject

public abstract class ConfigUtils : TargetCollector

/**
 * Produces a lowercase-free-form hex string of the MD5 digest of the URL with its query removed,
 * so URLs that differ only in query parameters hash the same. A malformed URL makes the URI
 * constructor throw.
 */
public fun hashUrlMd5(url: String): String {
    val uri = URI(url)
    val cleanUrl = URI(uri.scheme, uri.authority, uri.path, null, uri.fragment).toString()
    val digest = MessageDigest.getInstance("MD5")
    digest.update(cleanUrl.toByteArray(Charsets.UTF_8))
    val bytes = digest.digest()
    // Two characters per digest byte, so MD5's 16 bytes give 32 characters.
    val hex = CharArray(bytes.size * 2)
    for (index in bytes.indices) {
        val byte = bytes[index].toInt()
        // The high 4 bits index i0_2.a for the first character; the masked low 4 bits index it for
        // the second.
        hex[index * 2] = i0_2.a[(byte and 0xff) ushr 4]
        hex[index * 2 + 1] = i0_2.a[byte and 0xf]
    }
    return String(hex)
}

/**
 * Blends the text color at overlayAlpha over overlayColor, then composites backgroundColor over
 * that blend. The ratio compares the luminance of the two results, each offset by 0.05.
 */
public fun contrastRatio(
    textColor: Long,
    backgroundColor: Long,
    overlayColor: Long,
    overlayAlpha: Float
): Float {
    val blendedOverlay = HomeRoutesState.compositeOver(
        ColorUtils.withAlpha(overlayAlpha, textColor),
        overlayColor,
    )
    val blendedTextBg = HomeRoutesState.compositeOver(backgroundColor, blendedOverlay)
    val textLuminance = HomeRoutesState.luminance(blendedTextBg) + 0.05f
    val backgroundLuminance = HomeRoutesState.luminance(blendedOverlay) + 0.05f
    // Dividing the larger by the smaller makes the result independent of which of the two colors
    // is lighter.
    return max(textLuminance, backgroundLuminance) /
        min(textLuminance, backgroundLuminance)
}

/**
 * Returns 0 when the value lies inside a dead zone of AdNetworkFactory.minDistance converted to
 * pixels, 1 when positive, and 2 otherwise. With a 10 px threshold, -4 gives 0, 15 gives 1 and -15
 * gives 2.
 */
public fun classifySign(
    value: Float,
    spec: Density
): Int = when {
    abs(value) < spec.toPx(AdNetworkFactory.minDistance) -> 0
    value > 0f -> 1
    else -> 2
}

/**
 * A null argument does nothing. Only IOException from close is swallowed; any other exception
 * still propagates.
 */
public fun closeQuietly(closeable: CloseableSource?): Unit {
    closeable?.let {
        try {
            it.close()
        } catch (e: IOException) {
        }
    }
}

/**
 * Copies every parameter name and its values into a new ParameterValues. Names and values are
 * encoded with different UrlCodec arguments.
 */
public fun toValuesMap(parameters: StringValues): ParameterValues {
    val builder: ValuesBuilderBase = ParameterValuesBuilder(10)
    for (name in parameters.names()) {
        // A name that getAll reports as null is still appended, with an empty value list.
        val values = parameters.getAll(name) ?: emptyList()
        val encodedName = UrlCodec.encode(0, 0, 15, name)
        builder.appendAll(encodedName, values.map { UrlCodec.encode(0, 0, 11, it) })
    }
    return ParameterValuesImpl(builder.values)
}

/**
 * Returns true when current equals text outright, or when current is one balanced parenthesized
 * group whose trimmed inner text equals text. With text "a", "( a )" matches, "(a)(b)" fails
 * because the first group closes before the end, and "((a))" fails because only one layer is
 * stripped.
 */
public fun matchesParenthesized(current: String, text: String?): Boolean {
    when {
        current == text -> {
            return true
        }
        current.isEmpty() -> {
            return false
        }
        else -> {
            var depth = 0
            var pos = 0
            while (pos < current.length) {
                val c = current[pos]
                // The string must open with '(' or it cannot be a single group.
                if (pos == 0 && c != '(') return false
                if (c == '(') {
                    ++depth
                } else if (c == ')' && --depth == 0 && pos != current.length - 1) {
                    return false
                }
                pos++
            }
            return if (depth != 0) {
                false
            } else {
                // Depth zero here means the final character closed the first '(' so stripping one
                // character from each end leaves the inner text.
                current.substring(1, current.length - 1).trim() == text
            }
        }
    }
}

/**
 * A non-empty collection is joined with ",\n" between items and a newline on both ends, passed
 * through s_2.b and followed by "},". For [1, 2] the joined text is "\n1,\n2\n". An empty
 * collection gives " }" without going through s_2.b.
 */
public fun joinWithNewlines(collection: Collection<*>): String =
    if (collection.isNotEmpty()) {
        s_2.b(collection.joinToString(",\n", "\n", "\n")) + "},"
    } else {
        " }"
    }

/**
 * Any failure inside, including the cast of a stored value that is not a String, yields null
 * instead of an exception.
 */
public fun findMappedEntry(text: String?): MappedEntry? = runCatching {
    val mapped = if (text != null && text.length > 0) {
        // Null or empty text skips the registry lookup entirely.
        MappingRegistry.entries.get(text) as String?
    } else {
        null
    }
    mapped?.takeUnless { it.isBlank() }?.let { MappedEntry(it) }
}.getOrNull()

/**
 * Maps the inputs through UrlMapper and keeps those UrlPredicate accepts. It returns null if none
 * remain. If any remaining URL has an m3u8 extension, it picks the streaming source; otherwise all
 * URLs become a preload source.
 */
public fun selectPlaylistSource(input: List<Any?>): PlaylistSource? {
    val segmentUrls = PowerUtils.toList(
        PowerUtils.select(PowerUtils.transform(input.asSequence(), UrlMapper.instance), UrlPredicate.instance)
    )
    if (segmentUrls.isEmpty()) return null
    // Only the extension lookup sits inside runCatching. A lookup failure counts as "not m3u8",
    // but a non-String element would throw at the cast. The comparison ignores case, so ".M3U8"
    // matches.
    val m3u8Url = segmentUrls.firstOrNull { url ->
        val candidate = url as String
        runCatching {
            MimeTypeMap.getFileExtensionFromUrl(candidate).equals("m3u8", ignoreCase = true)
        }.getOrDefault(false)
    } as String?

    return if (m3u8Url != null) {
        // Only the first m3u8 URL is kept; the other URLs are dropped.
        PlaylistSource(m3u8Url, SourceType.STREAM)
    } else {
        // No playlist URL was found, so the whole filtered list is passed on.
        PlaylistSource(segmentUrls, SourceType.PRELOAD)
    }
}

public val View.viewAsFlow: b0_2
    get() = SequenceBuilders.build(AllViewsBlock(this, null))

/**
 * The sequence is seeded with the view's parent, so the view itself is never part of it.
 */
public val View.parentSequence: Sequence<*>
    get() = SequenceGenerators.generate(parent, ParentStep.instance)

/**
 * viewportSize() packs two 32-bit values into one Long. Vertical orientation takes the low half
 * and any other orientation the high half. For 0x00000438_00000780, vertical gives 1920 and
 * horizontal gives 1080.
 */
public fun ListLayoutInfo.orientedSize(): Int =
    (if (orientation == Orientation.Vertical) viewportSize() and 0xFFFFFFFFL else viewportSize() shr 32).toInt()

/**
 * Joins the items with "," and adds " }". Each piece goes through s_2.b separately, and no opening
 * brace is added.
 */
public fun Collection<*>.toJsonObjectString(): String =
    s_2.b(joinToString(",")) + s_2.b(" }")

/**
 * Same as toJsonObjectString except that the suffix is "},".
 */
public fun Collection<*>.toJsonArrayString(): String =
    s_2.b(joinToString(",")) + s_2.b("},")

/**
 * Reads a header and optionally inflates the payload. It then walks length-prefixed boxes and
 * parses every box of the mesh type into a Mesh. Any structural problem returns null for the whole
 * result.
 */
public fun parseProjectionMeshes(input: ByteReader): ArrayList<Mesh>? {
    var reader = input
    // A nonzero first byte is rejected, and the next 7 bytes are skipped unread.
    if (input.readUnsignedByte() != 0) {
        return null
    }
    input.skipBytes(7)
    val typeSignature: Int = input.readInt()
    // This signature means the rest of the input is compressed and must be inflated into a fresh
    // reader. The other accepted signature reads the boxes straight from input, and any other
    // value returns null.
    if (typeSignature == 1684433976) {
        reader = ByteReader()
        // Inflater(true) expects raw deflate data with no zlib header or checksum.
        val inflater = Inflater(true)
        val inflated: Boolean
        try {
            inflated = ByteUtils.inflate(input, reader, inflater)
        } finally {
            // end() runs even when inflation throws, freeing the inflater's native memory.
            inflater.end()
        }
        if (!inflated) {
            return null
        }
    } else if (typeSignature != 1918990112) {
        return null
    }
    val meshes: ArrayList<Mesh> = ArrayList()
    var cursor = reader.position
    val limit = reader.limit
    while (cursor < limit) {
        // Each box starts with its own size, counted from the box start. At cursor 100 with size
        // 24, the next box begins at 124.
        val endOfBox: Int = reader.readInt() + cursor
        // A size of zero or less would never advance the cursor, and a size past the limit would
        // read beyond the data. Both reject the input.
        if (endOfBox <= cursor || endOfBox > limit) {
            return null
        }
        // Boxes of any other type are skipped without parsing.
        if (reader.readInt() == 1835365224) {
            val mesh = parseMesh(reader) ?: return null
            meshes.add(mesh)
        }
        // Seeking to the box end makes skipping independent of how many bytes parseMesh consumed.
        reader.setPosition(endOfBox)
        cursor = endOfBox
    }
    return meshes
}

/**
 * Reads a float coordinate table, then vertices whose 5 components are bit-packed indices into
 * that table. It then reads sub-meshes whose indices select vertices. Each vertex is split into 3
 * position floats and 2 texture floats.
 */
private fun parseMesh(input: ByteReader): Mesh? {
    val coordinateCount = input.readInt()
    // These caps bound the array sizes; the same style of cap limits the vertex and index counts
    // below.
    if (coordinateCount > 10000) {
        return null
    }
    val coordinates = FloatArray(coordinateCount)
    for (count in 0 until coordinateCount) {
        // Each coordinate is stored as the raw IEEE-754 bits of a float.
        coordinates[count] = Float.fromBits(input.readInt())
    }

    val vertexCount = input.readInt()
    if (vertexCount > 32000) {
        return null
    }
    val log2 = Math.log(2.0)
    // Enough bits to hold a zigzag delta spanning the table. For 100 coordinates, log2(200) is
    // about 7.64, so 8 bits.
    val coordinateIndexBits = Math.ceil(Math.log(coordinateCount * 2.0) / log2).toInt()
    val data = input.data
    val inputBits = BitReader(data, 0.toByte(), data.size, 2)
    // Bit reading resumes exactly where the byte reader stopped after the coordinate table.
    inputBits.setPosition(input.position * 8)

    // Vertices are stored flat, 5 floats each, so vertex v starts at index v * 5.
    val decodedVertices = FloatArray(vertexCount * 5)
    val previousIndices = IntArray(5)
    var vertex = 0

    for (decodedIndex in 0 until vertexCount) {
        for (component in 0 until 5) {
            val index = previousIndices[component]
            val encoded = inputBits.readBits(coordinateIndexBits)
            // Zigzag-encoded delta to the previous index of the same component.
            val nextIndex = ((encoded shr 1) xor -(encoded and 1)) + index
            // Each component keeps its own running index. An encoded 5 decodes to -3 and an
            // encoded 4 to +2, applied to that component's previous index.
            if (nextIndex >= coordinateCount || nextIndex < 0) {
                return null
            }
            decodedVertices[vertex] = coordinates[nextIndex]
            previousIndices[component] = nextIndex
            vertex++
        }
    }

    // Rounds up to the next byte boundary before the 32-bit sub-mesh count; bit position 83
    // becomes 88.
    inputBits.setPosition((inputBits.bitPosition() + 7) and 7.inv())
    val subMeshCount = inputBits.readBits(32)
    // Each sub-mesh header takes at least 48 bits (texture id, mode, index count).
    if (subMeshCount < 0 || subMeshCount > inputBits.bitsLeft() / 48) {
        return null
    }
    val subMeshes = arrayOfNulls<SubMesh>(subMeshCount)

    for (i in 0 until subMeshCount) {
        // The 8-bit texture id and mode, plus the 32-bit index count, form the 48-bit header
        // assumed by the bound above.
        val textureId = inputBits.readBits(8)
        val mode = inputBits.readBits(8)
        val indexCount = inputBits.readBits(32)
        if (indexCount > 128000) {
            return null
        }

        // Sized like coordinateIndexBits but over the vertex count; 1000 vertices need 11 bits.
        val vertexIndexBits = Math.ceil(Math.log(vertexCount * 2.0) / log2).toInt()
        val positions = FloatArray(indexCount * 3)
        val texCoords = FloatArray(indexCount * 2)
        // The running vertex index restarts at 0 for each sub-mesh, so deltas never carry across
        // sub-meshes.
        var previousVertexIndex = 0

        for (vertexIndex in 0 until indexCount) {
            val encoded = inputBits.readBits(vertexIndexBits)
            previousVertexIndex += (encoded shr 1) xor -(encoded and 1)
            if (previousVertexIndex < 0 || previousVertexIndex >= vertexCount) {
                return null
            }
            // The first three components of the selected vertex go to positions, and the last two
            // go to texture coordinates.
            val positionOffset = vertexIndex * 3
            val sourceOffset = previousVertexIndex * 5
            positions[positionOffset] = decodedVertices[sourceOffset]
            positions[positionOffset + 1] = decodedVertices[sourceOffset + 1]
            positions[positionOffset + 2] = decodedVertices[sourceOffset + 2]
            val texCoordOffset = vertexIndex * 2
            texCoords[texCoordOffset] = decodedVertices[sourceOffset + 3]
            texCoords[texCoordOffset + 1] = decodedVertices[sourceOffset + 4]
        }

        subMeshes[i] = SubMesh(
            positions,
            texCoords,
            textureId,
            mode,
            0
        )
    }

    return Mesh(subMeshes)
}

/**
 * Reads a value in up to three stages. It reads prefixBits first, and only an all-ones prefix
 * leads to suffixBits. Only an all-ones suffix leads to deltaZigZagBitCount more, and every stage
 * is added to the total. With (5, 8, 16), prefix 12 gives 12, and prefix 31 then suffix 10 gives
 * 41. Prefix 31 then suffix 255 gives 286 plus the final 16-bit value.
 */
public fun BitReader.readVariableLengthInt(prefixBits: Int, suffixBits: Int, deltaZigZagBitCount: Int): Int {
    // Widths above 31 are rejected because 1 shl 32 does not fit an Int.
    Assertions.checkArgument(
        max(max(prefixBits, suffixBits), deltaZigZagBitCount) <= 31
    )
    val prefixMax = (1 shl prefixBits) - 1
    val suffixMax = (1 shl suffixBits) - 1
    // Throws ArithmeticException if the largest possible total would overflow an Int, before any
    // bits are consumed.
    IntMath.checkedAdd(
        IntMath.checkedAdd(prefixMax, suffixMax),
        (1 shl deltaZigZagBitCount)
    )

    // Each stage first checks the remaining bits and returns -1 rather than reading past the end.
    // Bits from earlier stages stay consumed.
    if (bitsLeft() < prefixBits) {
        return -1
    }

    var value = readBits(prefixBits)
    if (value == prefixMax) {
        if (bitsLeft() < suffixBits) {
            return -1
        }
        val prefix = readBits(suffixBits)
        value += prefix
        if (prefix == suffixMax) {
            if (bitsLeft() < deltaZigZagBitCount) {
                return -1
            }
            value += readBits(deltaZigZagBitCount)
        }
    }
    return value
}

/**
 * Resets both size fields to their sentinels and strips every absolute and relative size span from
 * the text. All other spans, and plain non-spanned text, are left as they are.
 */
public fun CueBuilder.clearSizeSpans(): Unit {
    // -Float.MAX_VALUE is the same sentinel that resolveSize passes through unchanged.
    absoluteSize = -3.4028235E38f
    sizePixels = Int.MIN_VALUE

    val text = text
    if (text is Spanned) {
        // Spanned text that cannot be edited is replaced by a SpannableString copy so its spans
        // can be removed.
        if (text !is Spannable) {
            this.text = SpannableString.valueOf(text)
        }
        val spannable = checkNotNull(this.text) as Spannable
        val spans = spannable.getSpans(0, spannable.length, Any::class.java)
        for (span in spans) {
            when (span) {
                is AbsoluteSizeSpan, is RelativeSizeSpan -> spannable.removeSpan(span)
            }
        }
    }
}

/**
 * Turns a size into pixels by its type. Type 0 scales by paddedHeight and type 1 by fullHeight;
 * type 2 is already absolute. With size 0.05 and paddedHeight 1000, type 0 gives 50. The sentinel
 * input and unknown types both return -Float.MAX_VALUE.
 */
public fun resolveSize(sizeType: Int, size: Float, fullHeight: Int, paddedHeight: Int): Float {
    if (size == -3.4028235E38f) {
        return -3.4028235E38f
    }
    return when (sizeType) {
        0 -> size * paddedHeight
        1 -> size * fullHeight
        2 -> size
        else -> -3.4028235E38f
    }
}

/**
 * Writes only name/value pairs, in a fixed order. It never opens or closes the enclosing object,
 * so the caller must do that around this call. Any IOException from the writer propagates.
 */
@Throws(IOException::class)
public fun writeSentryEvent(
    sentryEvent: w4_2,
    writer: JsonObjectWriter,
    logger: ILogger
) {
    sentryEvent.run {
        b?.let { eventId ->
            writer.name("event_id")
            writer.value(logger, eventId)
        }
        // Contexts are written unconditionally; every other field is written only when present.
        writer.name("contexts")
        writer.value(logger, c)
        d?.let { sdk ->
            writer.name("sdk")
            writer.value(logger, sdk)
        }
        e?.let { request ->
            writer.name("request")
            writer.value(logger, request)
        }
        // Tags, breadcrumbs and extra are omitted both when null and when empty.
        f?.takeIf { it.isNotEmpty() }
            ?.let { tags ->
                writer.name("tags")
                writer.value(logger, tags)
            }
        g?.let { release ->
            writer.name("release")
            writer.value(release)
        }
        h?.let { environment ->
            writer.name("environment")
            writer.value(environment)
        }
        i?.let { platform ->
            writer.name("platform")
            writer.value(platform)
        }
        j_2?.let { user ->
            writer.name("user")
            writer.value(logger, user)
        }
        l?.let { serverName ->
            writer.name("server_name")
            writer.value(serverName)
        }
        m?.let { dist ->
            writer.name("dist")
            writer.value(dist)
        }
        n?.takeIf { it.isNotEmpty() }
            ?.let { breadcrumbs ->
                writer.name("breadcrumbs")
                writer.value(logger, breadcrumbs)
            }
        o?.let { debugMeta ->
            writer.name("debug_meta")
            writer.value(logger, debugMeta)
        }
        p?.takeIf { it.isNotEmpty() }
            ?.let { extra ->
                writer.name("extra")
                writer.value(logger, extra)
            }
    }
}

/**
 * Always consumes 13 bits: 3 and 8 skipped bits plus two flag bits. The first flag adds 5 more
 * bits and the second adds 6, for 13 to 24 bits in total.
 */
public fun BitReader.skipHeaderBits() {
    skipBits(3)
    skipBits(8)
    val hasFirstOptional = readBit()
    val hasSecondOptional = readBit()
    if (hasFirstOptional) {
        skipBits(5)
    }
    if (hasSecondOptional) {
        skipBits(6)
    }
}

/**
 * Advances the reader past a block section whose layout depends on a leading 2-bit kind. Kind 0 is
 * a fixed 6 bits, kind 1 is 7 bits per block, and kind 2 has variable-size entries. Kind 3
 * consumes only the count.
 */
public fun BitReader.skipBlockData() {
    val skipKind = readBits(2)
    var valueBits = 6
    if (skipKind == 0) {
        skipBits(6)
        return
    }
    var prefixBits = 5
    // If the count cannot be read, the -1 result becomes 0 blocks.
    val numSkipBlocks = readVariableLengthInt(5, 8, 16) + 1

    if (skipKind == 1) {
        skipBits(numSkipBlocks * 7)
        return
    }

    // The precision bit selects 7-bit prefixes and 8-bit values at scale 1, or 5-bit prefixes and
    // 6-bit values at scale 5. In low precision a raw value of 36 scales to 180.
    if (skipKind == 2) {
        val highPrecision = readBit()
        val scale = if (highPrecision) 1 else 5
        if (highPrecision) {
            prefixBits = 7
        }
        if (highPrecision) {
            valueBits = 8
        }

        var index = 0
        while (index < numSkipBlocks) {
            val value: Int
            // A set bit marks a short entry: 7 bits skipped and a value of 0.
            if (readBit()) {
                skipBits(7)
                value = 0
            } else {
                // The prefix field is read only when the 2-bit code is 3, because &&
                // short-circuits; a nonzero scaled prefix adds one skipped bit.
                if (readBits(2) == 3 && readBits(prefixBits) * scale != 0) {
                    skipBit()
                }
                value = readBits(valueBits) * scale
                // Values other than 0 and 180 carry one extra bit, and every long entry ends with
                // one more.
                if (value != 0 && value != 180) {
                    skipBit()
                }
                skipBit()
            }
            // For such values another set bit makes the entry count as two blocks toward
            // numSkipBlocks.
            if (value != 0 && value != 180 && readBit()) {
                index++
            }
            index++
        }
    }
}

/**
 * Empty and single-element lists use the compact Collections forms. Larger lists are copied first,
 * so later changes to the source do not show through.
 */
public inline fun <T> List<T>.toUnmodifiableList(): List<T> = when (size) {
    0 -> emptyList()
    1 -> Collections.singletonList(first())
    else -> Collections.unmodifiableList(ArrayList(this))
}

/**
 * Same approach for maps; the LinkedHashMap copy keeps the source's iteration order.
 */
public inline fun <K, V> Map<out K, V>.toUnmodifiableMap(): Map<K, V> = when (size) {
    0 -> emptyMap()
    1 -> {
        val (key, value) = entries.first()
        Collections.singletonMap(key, value)
    }

    else -> Collections.unmodifiableMap(LinkedHashMap(this))
}

/**
 * Stores the four corner points in argument order as x,y pairs in an 8-float array.
 */
public fun createQuad(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
    x3: Float,
    y3: Float,
    x4: Float,
    y4: Float,
): Quad = Quad(floatArrayOf(x1, y1, x2, y2, x3, y3, x4, y4))

// Flags in the low 32 bits, the raw float bits in the high 32 bits.
public fun packFloatWithFlags(
    flag1: Boolean,
    floatValue: Float,
    flag2: Boolean
): Long {
    var packed = 0L
    if (flag1) packed = packed or 0x01L
    if (flag2) packed = packed or 0x02L
    // flag1 sets bit 0 and flag2 sets bit 1. For flag1 true, 1.0f and flag2 false, the float bits
    // 0x3F800000 shifted up give 0x3F800000_00000001.
    return (packed and 0xffffffffL) or (floatValue.toRawBits().toLong() shl 32)
}

/**
 * The single flag lands in bit 0, and bit 1 stays clear.
 */
public fun packFloatWithFlag(floatValue: Float, flag: Boolean): Long =
    packFloatWithFlags(flag, floatValue, false)

public fun wrapShader(shader: Shader): ShaderBrush = ShaderBrush(shader)

/**
 * Maps normalized within step to a fraction: both go through the same conversion, minus one each,
 * and then one is divided by the other.
 */
public fun computeStepFraction(normalized: Int, step: Int): Float {
    // Unsigned comparison of step against 1.
    if (Integer.compareUnsigned(step, 1) <= 0) {
        // A step of 0 or 1 never reaches the division: any nonzero normalized gives 1f, and zero
        // gives 0f.
        return if (normalized == 0) 0f else 1f
    }
    return (androidx.room.z0_2.c0(normalized).toFloat() - 1.0f) /
        (androidx.room.z0_2.c0(step).toFloat() - 1.0f)
}

/**
 * Builds impression data from an ad's revenue. ecpm is the revenue times 1000, so revenue 0.002
 * gives 2.0.
 */
public fun buildImpressionLevelData(
    countryCode: String,
    ad: MaxAd,
): ImpressionLevelData {
    val bid = ad.revenue * 1000
    val value = ad.revenue
    // The precision string must match exactly and case-sensitively; anything else becomes
    // Undefined.
    val revenuePrecision = when (ad.revenuePrecision) {
        "exact" -> RevenuePrecision.Exact
        "estimated" -> RevenuePrecision.Estimated
        "publisher_defined" -> RevenuePrecision.PublisherDefined
        else -> RevenuePrecision.Undefined
    }
    // The network name wins, and the DSP name is used only when it is null.
    val demandSource = ad.networkName ?: ad.dspName
    val jSONObject: JSONObject = jsonObject(
        JsonFactory(17, countryCode, ad)
    )
    return ImpressionLevelData(
        ecpm = bid,
        revenue = value,
        precision = revenuePrecision,
        demandSource = demandSource,
        extraData = jSONObject,
    )
}

/**
 * Compares against the adapter error constants by equality; every unmatched error, including
 * unknown ones, becomes NoFill.
 */
public fun MaxError.mapMaxErrorToLoadingError(): LoadingError {
    return when (this) {
        MaxAdapterError.INTERNAL_ERROR -> LoadingError.InternalError
        MaxAdapterError.TIMEOUT -> LoadingError.TimeoutError
        MaxAdapterError.NO_CONNECTION -> LoadingError.ConnectionError
        MaxAdapterError.BAD_REQUEST -> LoadingError.RequestError
        MaxAdapterError.SERVER_ERROR -> LoadingError.ServerError
        else -> LoadingError.NoFill
    }
}

/**
 * Copies a response into the renderer's model. Each of the three optional nested parts is
 * converted when present and left null otherwise, and the extension fields are read safely when
 * ext is null.
 */
public fun f0_2.mapOrtbResponse(): n0_2 {
    val ext = i
    val extA = ext?.a
    val extB = ext?.b

    val detailSource = f
    val detail: q0_2? = if (detailSource != null) {
        q0_2(
            detailSource.a,
            detailSource.b,
            detailSource.c,
            detailSource.d,
            detailSource.e?.let { it.mapWomlElement() },
            detailSource.f,
            detailSource.g,
        )
    } else {
        null
    }

    val overlaySource = g
    val overlay: o0_2? = if (overlaySource != null) {
        o0_2(
            overlaySource.a,
            overlaySource.b,
            overlaySource.c?.let { it.mapWomlElement() },
        )
    } else {
        null
    }

    val styleSource = h
    val style: s0_2? = if (styleSource != null) {
        // Missing style fields fall back to fixed defaults, while a null style as a whole stays
        // null.
        s0_2(
            styleSource.a,
            styleSource.b ?: "#FFFFFF00",
            styleSource.c ?: "#FF888888",
            styleSource.d ?: 12,
            styleSource.e ?: 9,
        )
    } else {
        null
    }

    return n0_2(extA, b, c, a, d, extB, detail, overlay, style)
}

/**
 * A null list of children becomes an empty list.
 */
public fun l0_2.mapWomlElement(): p0_2 {
    val list = b?.map { it.a }
    return p0_2(list ?: emptyList(), a)
}

/**
 * Runs the request on the IO scheduler and returns its Boolean result. Any exception during the
 * call gives false.
 */
public suspend fun awaitTestSuspend(client: RequestClient, url: String): Boolean {
    return try {
        CoroutineBuilders.runWith(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2(
                client, url, null, 6, false
            ),
            IoScheduler.instance,
        ) as Boolean
    } catch (e: Exception) {
        false
    }
}

/**
 * Same pattern as awaitTestSuspend, with the payload and format passed to CoroutineTask; any
 * exception gives false.
 */
public suspend fun sendPersistentRequest(
    url: RequestClient,
    s: String,
    campaignType: ByteArray,
    format: RequestFormat,
    tag: String,
): Boolean {
    return try {
        CoroutineBuilders.runWith(
            CoroutineTask(url, s, tag, campaignType, format, null, 9),
            IoScheduler.instance,
        ) as Boolean
    } catch (e: Exception) {
        false
    }
}

/**
 * Serializes the waterfall info, or "{}" if building it throws. The result is logged in both cases
 * before being returned.
 */
public fun buildWaterfallInfoJson(info: MaxAdWaterfallInfo?): String {
    val json = runCatching {
        jsonObject(com.appodeal.ads.adapters.applovin_max.ext.b_2(info, 0)).toString()
    }.getOrElse { error ->
        logInternal("MaxAdExt", "Error creating waterfall info JSON", error)
        JSONObject().toString()
    }
    logInternal("MaxAdExt", json)
    return json
}

public fun AppLovinSdk.getCountryCode(): String {
    return configuration.countryCode
}

/**
 * Builds the analytics parameter map for an event from its kind. Yes/no results are the strings
 * "TRUE" or "FALSE", and kinds with no parameters give an empty map.
 */
public fun Event.toEventParams(): Map<String, Any?> {
    val params: Map<String, Any?>? = when (this) {
        is PublicApiEvent -> when (this) {
            // Initialization has no parameters; this null, like the one for AppEvent, becomes an
            // empty map at the end.
            PublicApiEvent.SdkApiInitialized -> null
            is PublicApiEvent.SdkApiCache -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
            }
            is PublicApiEvent.SdkApiCanShow -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
                put("result", result.code)
            }
            is PublicApiEvent.SdkApiHide -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
            }
            is PublicApiEvent.SdkApiShow -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
                put("result", result.code)
            }
            is PublicApiEvent.SdkApiIsLoaded -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
                put("result", if (isLoaded) "TRUE" else "FALSE")
            }
        }
        is AppEvent -> null
        is MediationEvent -> when (this) {
            is MediationEvent.WaterfallStart -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
                put("impid", impressionId)
                put("main_id", mainId)
            }
            is MediationEvent.WaterfallFinish -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
                put("impid", impressionId)
                put("main_id", mainId)
                // A loaded result adds "result" and its ecpm, while no fill adds only "result".
                // The cancel and round-finish branches follow the same rule.
                when (result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", (result as WaterfallResult.Loaded).ecpm)
                    }
                    WaterfallResult.NoFill -> put("result", "FALSE")
                }
            }
            is MediationEvent.WaterfallCancel -> buildMap<String, Any?> {
                put("ad_type", z0_2.g(adType))
                put("impid", impressionId)
                put("main_id", mainId)
                when (result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", (result as WaterfallResult.Loaded).ecpm)
                    }
                    WaterfallResult.NoFill -> put("result", "FALSE")
                }
            }
            is MediationEvent.WaterfallRoundStart -> buildMap<String, Any?> {
                put("waterfall_type", waterfallType.code)
                put("ad_type", z0_2.g(adType))
                put("impid", impressionId)
                put("main_id", mainId)
            }
            is MediationEvent.WaterfallRoundFinish -> buildMap<String, Any?> {
                put("waterfall_type", waterfallType.code)
                put("ad_type", z0_2.g(adType))
                put("impid", impressionId)
                put("main_id", mainId)
                when (result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", (result as WaterfallResult.Loaded).ecpm)
                    }
                    WaterfallResult.NoFill -> put("result", "FALSE")
                }
            }
        }
        is AdUnitsEvent -> {
            // Common fields come first. With map +, a key present in both maps takes the specific
            // value.
            val unitParams = adUnitParams
            val common = mapOf<String, Any?>(
                "waterfall_type" to unitParams.waterfallType.code,
                "ad_type" to z0_2.g(unitParams.adType),
                "impid" to unitParams.impressionId,
                "adunit_name" to unitParams.adUnitName,
                "ecpm" to unitParams.ecpm,
                "network" to unitParams.adNetwork,
            )
            val specific: Map<String, Any?> = when (this) {
                is AdUnitsEvent.AdUnitStart, is AdUnitsEvent.AdUnitExpired -> emptyMap()
                is AdUnitsEvent.AdUnitFinish -> mapOf("result" to result.code)
                is AdUnitsEvent.AdUnitRevenue -> mapOf(
                    "revenue" to revenue,
                    "precision" to precision?.code,
                    "currency" to currency,
                    "demand_source" to demandSource,
                )
            }
            common + specific
        }
        is AdImpressionEvent -> {
            val impressionParams = adImpressionParams
            val common = mapOf<String, Any?>(
                "ad_type" to z0_2.g(impressionParams.adType),
                "impid" to impressionParams.impressionId,
                "placement_id" to impressionParams.placementId,
                "network" to impressionParams.adNetwork,
                "adunit_name" to impressionParams.adUnitName,
                "demand_source" to impressionParams.demandSource,
                "ecpm" to impressionParams.ecpm,
            )
            val specific: Map<String, Any?> = when (this) {
                is AdImpressionEvent.AdClosed,
                is AdImpressionEvent.AdRewarded,
                is AdImpressionEvent.AdShown,
                is AdImpressionEvent.AdViewRender,
                is AdImpressionEvent.AdClicked -> emptyMap()
                is AdImpressionEvent.AdShowFailed -> mapOf(
                    "network_error" to networkError,
                    "appodeal_sdk_error" to appodealSdkError,
                )
            }
            // Show failures add the two error fields to the common ones, and every other
            // impression kind adds nothing.
            common + specific
        }
        is SdkInternalEvent -> when (this) {
            is SdkInternalEvent.SdkInternalCmp -> mapOf<String, Any?>(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
            )
            is SdkInternalEvent.SdkInternalConfig -> mapOf<String, Any?>(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE",
            )
            is SdkInternalEvent.SdkInternalInit -> mapOf<String, Any?>(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE",
            )
            is SdkInternalEvent.SdkInternalGet -> mapOf<String, Any?>(
                "ad_type" to z0_2.g(adType),
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE",
            )
            is SdkInternalEvent.SdkInternalPostBid -> mapOf<String, Any?>(
                "ad_type" to z0_2.g(adType),
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE",
            )
            is SdkInternalEvent.SdkRender -> mapOf<String, Any?>(
                "ad_type" to z0_2.g(adType),
                "timestamp_start" to timestampStartMs,
                "result" to result.code,
            )
            is SdkInternalEvent.SdkInitializationFinished -> mapOf<String, Any?>(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
            )
            is SdkInternalEvent.SdkIldReceived -> mapOf<String, Any?>(
                "ad_type" to z0_2.g(adType),
                "timestamp" to timestampStartMs,
                "ecpm" to (impressionLevelData?.ecpm ?: 0.0),
                "revenue" to (impressionLevelData?.revenue ?: 0.0),
                "currency" to (impressionLevelData?.currency ?: ""),
                "demand_source" to (impressionLevelData?.demandSource ?: ""),
                "is_final_ild" to (impressionLevelData?.isFinalIld ?: false),
                "extra" to (impressionLevelData?.extraData ?: JSONObject()),
            )
        }
    }
    // Kinds mapped to null above still give a non-null, empty map.
    return params ?: emptyMap()
}

/**
 * Fills the available space and places the timer by the alignment from the config. The config's
 * flag chooses the countdown timer; otherwise a non-empty label chooses the labeled variant, and a
 * null or empty label draws nothing.
 */
@Composable
public fun RewardedCountdownTimer(
    countDownTimer: d0_2,
    initialSeconds: Int,
    currentSeconds: Int,
    onTimerFinish: () -> Unit,
) {
    val size = countDownTimer.c
    val timerSize = DpSizes.of(size, size)
    val alignment = com.moloco.sdk.internal.j.c(countDownTimer.e, countDownTimer.f)
    val firstColor = countDownTimer.h
    val secondColor = countDownTimer.g

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = alignment) {
        if (countDownTimer.b) {
            // Remembered so the same semantics object is reused across recompositions.
            val semanticsProperties = remember { c_2(1) }
            CountdownTimer(
                firstColor,
                secondColor,
                Modifier.semantics(false, semanticsProperties),
                0f,
                Failures.width(timerSize),
                onTimerFinish,
                null,
                initialSeconds,
                currentSeconds,
            )
        } else {
            val label = countDownTimer.a
            if (label != null && label.length > 0) {
                val semanticsProperties = remember { c_2(2) }
                l(
                    firstColor,
                    secondColor,
                    Modifier.semantics(false, semanticsProperties),
                    0f,
                    Failures.width(timerSize),
                    onTimerFinish,
                    label,
                    null,
                    initialSeconds,
                    currentSeconds,
                )
            }
        }
    }
}

@Composable
public fun VastDecContainer(
    viewModel: b_2,
    onBackClick: () -> Unit,
    privacyIcon: (@Composable BoxScope.(
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.s_2,
        () -> Unit,
        () -> Unit,
    ) -> Unit)?,
    modifier: Modifier,
) {
    // Keyed on Unit, the effect starts once when this enters composition and is not restarted when
    // arguments change later.
    LaunchedEffect(Unit, remember(viewModel) { SuspendBlock2(viewModel, null, 24) })
    Box(modifier = modifier) {
        // The handler is rebuilt only when onBackClick or the view model changes.
        val tapHandler = remember(onBackClick, viewModel) { TapHandlerBlock(onBackClick, viewModel, null) }
        val containerModifier = Modifier.testTag("DECContainer").pointerInput(Unit, tapHandler)
        val landingHandler = remember { z_2(2) }
        b(containerModifier, viewModel.i, landingHandler, viewModel.j)
        if (privacyIcon != null) {
            // Collecting as state recomposes the privacy icon whenever the flow emits.
            val state = viewModel.k.i.collectAsState().value
            privacyIcon(
                this,
                state,
                viewModel::onVastPrivacyIconDisplayed,
                viewModel::onVastPrivacyIconClick,
            )
        }
    }
}

/**
 * Reads a private static field by reflection and reports whether it holds an instance. Any
 * failure, such as the field being absent, is logged and reported as false.
 */
public fun isAdjustInitialized(): Boolean {
    return runCatching {
        // get(null) reads the static value, and setting accessible is needed because the field is
        // not public.
        Adjust::class.java.getDeclaredField("defaultInstance").apply {
            isAccessible = true
        }.get(null) != null
    }.getOrElse { error ->
        logInternal("AdjustService", "Failed to check is initialized", error)
        false
    }
}

public fun String.isValidWebUrl(): Boolean {
    // matches() requires the whole string to be a URL, not just a part of it. Rejected strings are
    // logged.
    val valid = Patterns.WEB_URL.matcher(this).matches()
    if (!valid) {
        MolocoLogger.error("HttpRequestClient", "URL is invalid. $this")
    }
    return valid
}

/**
 * Identical to packFloatWithFlags, with the same bit layout.
 */
public fun packFloatFlags(
    flag1: Boolean,
    floatValue: Float,
    flag2: Boolean,
): Long = packFloatWithFlags(flag1, floatValue, flag2)

/**
 * Tests the point against the node's root-space rectangle, with every edge inclusive. A detached
 * node or a detached outer coordinator tail gives false.
 */
public infix fun BoundsNode.isPointInBounds(point: Long): Boolean {
    if (node.isAttached) {
        val coordinator = NodeUtils.requireLayoutNode(this).nodes.outerCoordinator
        if (coordinator.tail.isAttached) {
            // The origin mapped to root space packs float x in the high 32 bits and float y in the
            // low 32 bits. size packs integer width high and height low.
            val position = coordinator.localToRoot(0L)
            val x = Float.fromBits((position shr 32).toInt())
            val y = Float.fromBits((position and 0xffffffffL).toInt())
            val bottom = (size and 0xffffffffL).toInt() + y

            val pointX = Float.fromBits((point shr 32).toInt())
            // At position (10, 20) with size 100x50, point (110, 70) lies exactly on the corner
            // and counts as inside.
            if (x <= pointX && pointX <= (size shr 32).toInt() + x) {
                val pointY = Float.fromBits((point and 0xffffffffL).toInt())
                if (y <= pointY && pointY <= bottom) {
                    return true
                }
            }
        }
    }

    return false
}

/**
 * The target is released before it is registered again.
 */
public fun BoundsNode.refreshNodeModifiers(target: NodeTarget) {
    release(target)
    register(target)
}

/**
 * Offsets layoutCoordinates by the top-left of the local bounds. Left goes into the high 32 bits
 * and top into the low 32 bits, as raw float bits; left 4f and top 8f give 0x40800000_41000000.
 */
public fun CoroutineScope(
    provider: BoundsProvider,
    coordinates: Coordinates,
    layoutCoordinates: Rect,
): Rect {
    val bounds = provider.localBoundsOf(coordinates, false)
    val left = bounds.left
    val top = bounds.top
    // Masking top's bits keeps a negative float's sign extension out of the high half.
    val rawValue = left.toRawBits().toLong()
    val rawYOffset = top.toRawBits().toLong() and 0xFFFFFFFFL

    return layoutCoordinates.translate(rawYOffset or (rawValue shl 32))
}

/**
 * Calls function on this node before any child. Children are visited only when it returns
 * ContinueTraversal.
 */
public fun TraversableNode.traverseDescendants(function: (TraversableNode) -> TraversalAction) {
    if (function.invoke(this) != TraversalAction.ContinueTraversal) return

    NodeUtils.visitChildren(this, function)
}

public fun AuctionResult?.toAdValue(): AdValue {
    // A null result gives 0.0. Otherwise the result must be the io.bidmachine.b0_2 type or the
    // cast throws, and its amount is divided by 1000, so 2.5 becomes 0.0025 USD.
    val value = (if (this != null) (this as io.bidmachine.b0_2).c else 0.0) / 1000.0
    val precision = Precision.Precise

    return AdValue(value, "USD", precision)
}

/**
 * An empty collection returns at once without creating an AwaitAll.
 */
public suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> =
    if (isEmpty()) emptyList()
    else AwaitAll(toTypedArray()).await()
