/*
 * Provides one Comparator that keeps a fixed kind number and switches on it in every compare call
 * to choose one of many unrelated orderings. Some cases call static comparison helpers, and others
 * build multi-key orderings with Guava's ComparisonChain. Cases 19, 21 and 22 work together: case
 * 19 ranks whole lists of HomeRoutesState by the best element of each list, found with a new kind
 * 21 or kind 22 instance. Passing a value of a type other than the one the case expects throws
 * ClassCastException.
 */
package app.sort

import android.net.wifi.ScanResult

import com.applovin.impl.b8_2
import com.applovin.impl.c8_2
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData
import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl
import com.google.android.exoplayer2.upstream.cache.CacheSpan
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.common.collect.ComparisonChain
import com.google.common.collect.Ordering
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w_2
import com.my.target.o8_2
import com.my.target.w1_2
import com.my.target.w8_2
import com.my.target.z1_2
import com.my.target.za_2
import com.my.tracker.obfuscated.d0_2

import entries.StampedEntry
import entries.WrappedEntry

import ranking.GkItem
import scoring.GmItem

import gaps.Gap

import player.ComparableTrack
import player.HomeRoutesState
import player.OrderedTrack
import player.RankedTrack
import player.TrackOrderings

import java.io.File
import java.util.Collections
import java.util.Comparator

/**
 * Because the kind is fixed at construction, an instance applies the same ordering on every call.
 * Any kind outside 0 to 27 falls through to the Gap ordering.
 */
class SwitchComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int {
        when (kind) {
            0 -> {
                val left = p0 as ByteArray
                val right = p1 as ByteArray
                // Arrays of different lengths are ordered by length alone, so [9] sorts before [0,
                // 0]. Equal-length arrays are compared byte by byte as signed values, and the
                // result is the difference at the first mismatch: [1, 2] against [1, 5] gives -3,
                // and 0x80 (-128) sorts before 0x01.
                if (left.size == right.size) {
                    for (i in left.indices) {
                        val leftByte = left[i]
                        val rightByte = right[i]
                        if (leftByte != rightByte) {
                            return leftByte - rightByte
                        }
                    }
                    return 0
                }
                return left.size - right.size
            }
            1 -> {
                val left = p0 as WrappedEntry
                val right = p1 as WrappedEntry
                return Integer.compare(left.inner.index, right.inner.index)
            }
            2 -> {
                val left = p0 as StampedEntry
                val right = p1 as StampedEntry
                return java.lang.Long.compare(left.stamp, right.stamp)
            }
            3 -> return b8_2.b(p0 as c8_2, p1 as c8_2)
            4 -> return SlowMotionData.Segment.a(p0 as SlowMotionData.Segment, p1 as SlowMotionData.Segment)
            5 -> return BaseUrlExclusionList.a(p0 as BaseUrl, p1 as BaseUrl)
            6 -> return LeastRecentlyUsedCacheEvictor.a(p0 as CacheSpan, p1 as CacheSpan)
            7 -> return (p0 as Double).compareTo(p1 as Double)
            8 -> {
                val left = p0 as CrashlyticsReport.CustomAttribute
                val right = p1 as CrashlyticsReport.CustomAttribute
                return left.key.compareTo(right.key)
            }
            9 -> {
                val left = p0 as i0_2
                val right = p1 as i0_2
                // The arguments are swapped, so the entry with the larger w_2.i result sorts first
                // and the order is descending.
                return w_2.i(right).compareTo(w_2.i(left))
            }
            10 -> {
                val left = (p0 as q_2).h
                val right = (p1 as q_2).h
                // This applies the same descending order to each element's h. A null h throws
                // NullPointerException at the non-null assertion.
                return w_2.i(right!!).compareTo(w_2.i(left!!))
            }
            11 -> return d0_2.b(p0 as ScanResult, p1 as ScanResult)
            12 -> {
                val left = p0 as GkItem
                val right = p1 as GkItem
                val compare = Integer.compare(left.priority, right.priority)
                return if (compare == 0) left.label.compareTo(right.label) else compare
            }
            13 -> {
                val left = p0 as GmItem
                val right = p1 as GmItem
                // Weight is compared with the arguments swapped, so heavier items come first. Ties
                // fall to key and then subKey, both in ascending order.
                var compare = Integer.compare(right.weight, left.weight)
                if (compare == 0) {
                    compare = left.key.compareTo(right.key)
                    if (compare == 0) {
                        compare = left.subKey.compareTo(right.subKey)
                    }
                }
                return compare
            }
            14 -> {
                val left = p0 as GmItem
                val right = p1 as GmItem
                // Unlike case 13, this ranks by score and reverses every key. Higher score sorts
                // first, then higher key, then higher subKey.
                var compare = Integer.compare(right.score, left.score)
                if (compare == 0) {
                    compare = right.key.compareTo(left.key)
                    if (compare == 0) {
                        compare = right.subKey.compareTo(left.subKey)
                    }
                }
                return compare
            }
            15 -> {
                val left = p0 as androidx.media3.common.b_2
                // Subtracting left from right gives a descending order of i.
                return (p1 as androidx.media3.common.b_2).i - left.i
            }
            16 -> {
                // -1 sorts before every other value
                val left = p0 as Int
                val right = p1 as Int
                // The starting value of -1 covers the case where only left is -1. For example,
                // (-1, 5) gives -1, (5, -1) gives 1, (-1, -1) gives 0 and (3, 7) gives -4.
                var result = -1
                if (left == -1) {
                    if (right == -1) {
                        result = 0
                    }
                } else {
                    result = if (right == -1) 1 else left - right
                }
                return result
            }
            17 -> {
                val left = p0 as List<*>
                val right = p1 as List<*>
                // Only the rank of each first element decides the order. An empty list throws
                // IndexOutOfBoundsException.
                val leftTrack = left[0] as RankedTrack
                val rightTrack = right[0] as RankedTrack
                return Integer.compare(leftTrack.rank, rightTrack.rank)
            }
            18 -> {
                val left = p0 as List<ComparableTrack>
                val right = p1 as List<ComparableTrack>
                // Each list is reduced to its greatest element under the tracks' natural ordering,
                // and those maxima are compared. An empty list makes Collections.max throw
                // NoSuchElementException.
                return Collections.max(left).compareWith(Collections.max(right))
            }
            19 -> {
                val left = p0 as List<HomeRoutesState>
                val right = p1 as List<HomeRoutesState>
                // The chain stops at the first nonzero step. It compares the best state of each
                // list under kind 21, then the list sizes, where the longer list compares greater,
                // then the best state under kind 22.
                return ComparisonChain.start()
                    .compare(
                        Collections.max(left, SwitchComparator(21)),
                        Collections.max(right, SwitchComparator(21)), SwitchComparator(21)
                    ).compare(left.size, right.size)
                    .compare(
                        Collections.max(left, SwitchComparator(22)),
                        Collections.max(right, SwitchComparator(22)), SwitchComparator(22)
                    ).result()
            }
            20 -> {
                val left = p0 as List<*>
                val right = p1 as List<*>
                return (left[0] as OrderedTrack).compareWith(right[0] as OrderedTrack)
            }
            21 -> {
                val left = p0 as HomeRoutesState
                val right = p1 as HomeRoutesState
                // compareFalseFirst puts false before true, so a state that has a flag set
                // compares greater. The mime type index uses reversed natural order, so a lower
                // index compares greater.
                val chain = ComparisonChain.start()
                    .compareFalseFirst(left.isWithinRendererCapabilities, right.isWithinRendererCapabilities)
                    .compare(left.preferredRoleFlagsScore, right.preferredRoleFlagsScore)
                    .compareFalseFirst(left.hasMainOrNoProfile, right.hasMainOrNoProfile)
                    .compareFalseFirst(left.isWithinMinConstraints, right.isWithinMinConstraints)
                    .compareFalseFirst(left.isWithinMaxConstraints, right.isWithinMaxConstraints)
                    .compareFalseFirst(left.matchesPreferences, right.matchesPreferences)
                    .compare(
                        left.preferredMimeTypeMatchIndex,
                        right.preferredMimeTypeMatchIndex,
                        Ordering.natural<Int>().reverse<Int>()
                    )
                val usesPrimaryDecoder = left.usesPrimaryDecoder
                val chain1 = chain.compareFalseFirst(usesPrimaryDecoder, right.usesPrimaryDecoder)
                val usesHardwareAcceleration = left.usesHardwareAcceleration
                val chain2 = chain1.compareFalseFirst(usesHardwareAcceleration, right.usesHardwareAcceleration)
                // The codec score is only used when left has both the primary decoder and hardware
                // acceleration flags. If the chain is still tied at this point, right has the same
                // two flags, so both sides qualify.
                return (if (usesPrimaryDecoder && usesHardwareAcceleration) {
                    chain2.compare(left.codecPreferenceScore, right.codecPreferenceScore)
                } else {
                    chain2
                }).result()
            }
            22 -> {
                val left = p0 as HomeRoutesState
                val right = p1 as HomeRoutesState
                val bitrate = left.bitrate
                // The ordering depends only on left's flags. When either flag fails,
                // formatValueOrdering is reversed, and both pixel count and bitrate are compared
                // that way.
                val ordering: Ordering<Int> = if (left.isWithinMaxConstraints && left.isWithinRendererCapabilities) {
                    TrackOrderings.formatValueOrdering
                } else {
                    TrackOrderings.formatValueOrdering.reverse<Int>()
                }
                return ComparisonChain.start()
                    .compare(left.pixelCount, right.pixelCount, ordering)
                    .compare(bitrate, right.bitrate, ordering)
                    .result()
            }
            23 -> return w1_2.a(p0 as File, p1 as File)
            24 -> return z1_2.f_2.a(p0 as ScanResult, p1 as ScanResult)
            25 -> return za_2.a(p0 as o8_2, p1 as o8_2)
            26 -> return za_2.b(p0 as w8_2, p1 as w8_2)
            27 -> return za_2.a(p0 as w8_2, p1 as w8_2)
            else -> {
                // Gaps are ordered by start, ascending.
                val left = p0 as Gap
                val right = p1 as Gap
                return left.start - right.start
            }
        }
    }
}
