/*
 * Fills a native ad's properties from a protobuf Ad. The link asset, when set, supplies the click
 * URL and click trackers. The asset list is then walked and dispatched on numeric asset id: most
 * ids write one property, while the click-action and privacy-sheet ids hand data to UrlHelper with
 * an AssetCallback tagged 0 or 1. labelMapper is reached directly and also through
 * assetMapper.target.
 */
package app.brarero

import ad.bridge.AdBridge
import app.util5.UrlHelper
import com.ralrero.protobuf.adcom.Ad
import io.bidmachine.PrivacySheetData
import io.bidmachine.TrackEventType
import mapping.LabelMapper
import parsing.ProtoParser
import tracking.TrackerHelper

class NativeAdAssets(ad: Ad) : BaseDisplayAd(ad) {

    val labelMapper: LabelMapper
    val assetMapper: AdBridge

    init {
        val positionDataMapper = com.appodeal.ads.utils.reflection.a_2(0)

        labelMapper = LabelMapper()
        assetMapper = AdBridge()
        // The privacy-sheet branch reads the mapper back through this field by casting.
        assetMapper.target = labelMapper

        val nativeAsset = ad.display.native

        // An unset link equals the protobuf default instance and adds neither a URL nor trackers.
        // Otherwise each tracker from index 0 to trkrCount - 1 is registered as a Click event.
        nativeAsset.link?.let { link ->
            if (link != Ad.Display.Native.LinkAsset.getDefaultInstance()) {
                properties()["clickUrl"] = link.url
                repeat(link.trkrCount) { i ->
                    TrackerHelper.add(target, TrackEventType.Click, link.getTrkr(i))
                }
            } else null
        }

        // Assets with unlisted ids are skipped, and a later asset with a repeated id overwrites
        // the earlier property.
        nativeAsset.assetList.forEach { asset ->
            when (asset.id) {
                ASSET_ID_TITLE -> {
                    properties()["title"] = asset.title.text
                }

                ASSET_ID_IMAGE -> {
                    properties()["imageUrl"] = asset.image.url
                }

                // The icon asset is read from the same image field as the main image.
                ASSET_ID_ICON -> {
                    properties()["iconUrl"] = asset.image.url
                }

                ASSET_ID_VIDEO -> {
                    // Each video field is stored only when it differs from the protobuf default,
                    // so an unset field leaves no key.
                    val defaultVideoAsset = Ad.Display.Native.Asset.VideoAsset.getDefaultInstance()

                    if (asset.video.adm != defaultVideoAsset.adm) {
                        properties()["videoAdm"] = asset.video.adm
                    }

                    if (asset.video.curl != defaultVideoAsset.curl) {
                        properties()["videoUrl"] = asset.video.curl
                    }
                }

                ASSET_ID_DESCRIPTION -> {
                    properties()["description"] = asset.data.value
                }

                ASSET_ID_RATING -> {
                    // A value of "4.5" stores 4.5f, while a non-numeric value such as "n/a" leaves
                    // the rating key absent.
                    try {
                        properties()["rating"] = asset.data.value.toFloat()
                    } catch (numErr: NumberFormatException) {
                        // ignore
                    }
                }

                ASSET_ID_ACTION -> {
                    properties()["cta"] = asset.data.value
                }

                ASSET_CLICK_ACTION -> {
                    UrlHelper.deliver(
                        labelMapper.map(asset.label),
                        AssetCallback(this, 0)
                    )
                }

                ASSET_TRACK_PRIVACY_SHEET -> {
                    // any failure while reading the privacy data leaves it out
                    val data = try {
                        // If the parser or the label mapper returns null, data becomes null and is
                        // still passed to deliver.
                        ProtoParser.parse(asset.data.value)?.let { sheet ->
                            (assetMapper.target as LabelMapper).map(asset.label)?.let { label ->
                                PrivacySheetData(label, sheet)
                            }
                        }
                    } catch (e: Throwable) {
                        null
                    }
                    UrlHelper.deliver(data, AssetCallback(this, 1))
                }
            }
        }
    }

    override fun isNativeAd(): Boolean {
        return true
    }

    companion object {
        private const val ASSET_ID_VIDEO = 4
        private const val ASSET_ID_RATING = 7
        private const val ASSET_ID_ACTION = 8
        private const val ASSET_CLICK_ACTION = 101
        private const val ASSET_TRACK_PRIVACY_SHEET = 102
        private const val ASSET_ID_TITLE = 123
        private const val ASSET_ID_ICON = 124
        private const val ASSET_ID_DESCRIPTION = 127
        private const val ASSET_ID_IMAGE = 128
    }
}
