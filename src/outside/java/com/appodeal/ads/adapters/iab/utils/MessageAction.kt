/*
 * Wraps a kind code and an optional message, routes clicks to a callback, and parses codec bytes
 * into an instance. handleClick may overwrite message, which toString shows for kind 3.
 */
package com.appodeal.ads.adapters.iab.utils

import app.dispatch.TaskRunner
import android.content.Context
import android.text.TextUtils
import com.appodeal.ads.utils.InstallTrackingHelper
import l1.StringFormatter
import yj.ByteReader

class MessageAction {
    val kind: Int
    var message: String? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(message: String?, kind: Int) : this(kind) {
        this.message = message
    }

    fun handleClick(context: Context?, bundle: String?, packageName: String?, trackingTime: Long, clickCallback: MessageCallback) {
        // An empty or null bundle fails before the package is added to the tracking list.
        if (TextUtils.isEmpty(bundle)) {
            clickCallback.onError()
            return
        }
        InstallTrackingHelper.addPackageToTrackingList(packageName, trackingTime)
        // For this bundle the stored message is opened; with no message, a ClickHandler wrapping
        // this action goes to onProcessing instead.
        if (bundle == "appodeal://") {
            if (!TextUtils.isEmpty(message)) {
                TargetNone.open(context, message, TaskRunner(clickCallback, 28))
            } else clickCallback.onProcessing(ClickHandler(this, clickCallback, context))
            return
        }
        // The bundle replaces message before opening, so later toString calls for kind 3 return
        // it.
        message = bundle
        clickCallback.onProcessing(null)
        TargetNone.open(context, bundle, TaskRunner(clickCallback, 28))
    }

    override fun toString(): String {
        return when (kind) {
            3 -> message.toString()
            else -> super.toString()
        }
    }

    companion object {
        // Builds a Dolby Vision codecs string from the profile and level bytes; null for unknown profiles.
        @JvmStatic
        fun parseCodecConfig(reader: ByteReader): MessageAction? {
            reader.skipBytes(2)
            val firstByte = reader.readUnsignedByte()
            val profile = firstByte shr 1
            // Level puts the first byte's low bit at bit 5, below it the second byte's top five
            // bits; bytes 0x10, 0x30 give profile 8, level 6.
            val level = ((reader.readUnsignedByte() shr 3) and 0x1f) or ((firstByte and 1) shl 5)
            val codecPrefix = when {
                profile == 4 || profile == 5 || profile == 7 || profile == 8 -> "dvhe"
                profile == 9 -> "dvav"
                profile == 10 -> "dav1"
                else -> return null
            }
            // Single-digit values get a leading zero, so profile 8, level 6 yields dvhe.08.06.
            val codecs = StringFormatter.appendAndBuild(level, if (level < 10) ".0" else ".", StringFormatter.builder(codecPrefix).append(if (profile < 10) ".0" else ".").append(profile))
            return MessageAction(codecs, 2)
        }
    }
}
