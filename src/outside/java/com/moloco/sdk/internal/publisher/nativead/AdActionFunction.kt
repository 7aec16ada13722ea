/*
 * Runs one of many no-argument actions on a stored receiver, picked by the integer in action.
 * invoke casts receiver to the type that code expects, so the code and the receiver's type must
 * agree or the cast throws ClassCastException. The actions cover ad renderer close and destroy, ad
 * click handling, VAST playlist steps, building or disposing an ExoPlayer, the location permission
 * flow, and opening store, settings or feedback screens. Any code other than 0 to 24 falls to the
 * else branch, which starts a feedback email.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.android.exoplayer2.ExoPlayer
import com.lannedor.transport.minsk.R
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRendererHost
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.HomeRoutesState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.NativeRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.CompanionItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.LinearItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.DecItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.MraidItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.CtaEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionRenderEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.DecRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.PositionHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlaybackStates
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.DurationEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.SimplifiedExoPlayer
import screens.PermissionController
import screens.PermissionEvent
import screens.RouteSourceHolder
import navigation.RouteUiStateSource
import kotlin.jvm.internal.y_2
import kotlinx.coroutines.launch

/**
 * Bound function reference that dispatches to one of several receiver actions,
 * selected by [action].
 */
class AdActionFunction(
    arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int, val action: Int
): y_2(
    arity, flags, owner, receiver, name, signature
), Function0<Unit> {

    /**
     * invoke keeps no state of its own and reads the receiver's fields on each call, so calling it
     * again repeats side effects such as starting activities.
     */
    override fun invoke() {
        when (action) {
            0 -> (receiver as PlatformTarget).handleGeneralAdClick()
            1 -> (receiver as AdRenderer).destroy()
            // Only a flag is set here; whatever observes closeRequested does the closing.
            2 -> {
                (receiver as AdRenderer).closeRequested.value = true
            }
            3 -> {
                (receiver as NativeRenderer).isVisible.value = false
            }
            // Both flags change in one step, so the open state comes with loading already cleared.
            4 -> {
                (receiver as HomeRoutesState).also {
                    it.isOpen.value = true
                    it.isLoading.value = false
                }
            }
            5 -> {
                (receiver as MraidRenderer).also {
                    // The SkipOrClose event is sent in a coroutine on the renderer's scope, so it
                    // runs later than the install handler call below.
                    it.scope.launch { it.onEvent(MraidEvent.SkipOrClose) }

                    // The install handler is nullable; when it is absent, the safe call skips this
                    // step.
                    it.inlineInstallHandler?.handle("")
                }
            }
            6 -> (receiver as StaticRenderer).also { it.release() }
            7 -> (receiver as VastAdController).skip()
            8 -> (receiver as AdTracker).track()
            9 -> (receiver as VastAdController).skip()
            // onDismiss is nullable, so nothing happens if no callback is set.
            10 -> (receiver as DecRenderer).clickTracker.onDismiss?.invoke()
            11 -> (receiver as DecRenderer).clickTracker.also { holder ->
                val clickThroughUrl = holder.clickThroughUrl ?: return@also

                // The onClick callback runs before the URL is handed to urlHandler.
                holder.onClick?.invoke()

                holder.urlHandler.onClick(clickThroughUrl)
            }
            // Codes 12 and 13 repeat the dismiss and click logic of 10 and 11 for a
            // LinearRenderer.
            12 -> (receiver as LinearRenderer).clickTracker.onDismiss?.invoke()
            13 -> (receiver as LinearRenderer).clickTracker.also { holder ->
                val clickThroughUrl = holder.clickThroughUrl ?: return@also

                holder.onClick?.invoke()

                holder.urlHandler.onClick(clickThroughUrl)
            }
            14 -> {
                (receiver as VastAdController).also {
                    // Playback is stopped first, then the Reset event is emitted.
                    it.stopPlayback()
                    it.emitEvent(CtaEvent.Reset)
                }
            }
            15 -> {
                (receiver as VastAdController).let { controller ->
                    when (val item = controller.currentItem.value) {
                        is CompanionItem -> {
                            with(item.renderer) {
                                val position = PositionHolder.start
                                // For a companion item, a missing click-through URL ends the block
                                // before any tracking or click rendering.
                                val clickThroughUrl = creative.clickThroughUrl ?: return@with

                                // The order is tracking from PositionHolder.start, then the Click
                                // render event, then opening the URL through clickSink.
                                tracker.start(position)
                                render(CompanionRenderEvent.Click)

                                clickSink.onClick(clickThroughUrl)
                            }
                        }
                        is LinearItem -> {
                            with(item.renderer) {
                                val position = PositionHolder.start
                                // Linear items pass the click to the renderer's own handleClick
                                // with true and the start position.
                                handleClick(true, position)
                            }
                        }
                        is DecItem -> {
                            // DEC, MRAID and empty (null) items have no click action here and only
                            // log a warning.
                            MolocoLogger.warn("AdController", "Empty CTA DEC playlist item reached")
                        }
                        is MraidItem -> {
                            MolocoLogger.warn("AdController", "Empty CTA Mraid playlist item reached")
                        }
                        null -> {
                            MolocoLogger.warn("AdController", "Empty CTA playlist item reached")
                        }
                    }
                }
            }
            16 -> {
                (receiver as SimplifiedExoPlayer).also { exo ->
                    MolocoLogger.info("SimplifiedExoPlayer", "Init exo player")

                    // Without a player view there is nothing to attach, so the whole setup is
                    // skipped.
                    val playerView = exo.playerView ?: return@also
                    // An existing player is reused and only the view is resumed, so a second call
                    // to code 16 does not build another player.
                    if (exo.exoPlayer != null) {
                        playerView.onResume()

                        return@also
                    }

                    // The looper from the holder sets the thread the player runs on, and
                    // pauseAtEndOfMediaItems makes playback stop at the end of the item.
                    val player = ExoPlayer
                        .Builder(exo.context)
                        .setLooper(exo.looper)
                        .setPauseAtEndOfMediaItems(true)
                        .build()
                        .also {
                            playerView.setPlayer(it)
                            // The new player is attached to the view and stored on the holder
                            // before the rest of the setup runs.
                            exo.exoPlayer = it
                        }

                    // Play-when-ready stays off until the isPlaying check below chooses play or
                    // pause.
                    player.setPlayWhenReady(false)
                    player.addListener(exo.playerListener)
                    // Volume is 0 when muted and 1 otherwise.
                    player.setVolume(if (exo.isMuted) 0f else 1f)

                    exo.prepareMedia(player, exo.mediaUri)

                    // The seek comes after prepareMedia, so a saved startPosition of 12000 ms
                    // resumes the media 12 seconds in.
                    player.seekTo(exo.startPosition)

                    if (exo.isPlaying) {
                        player.play()
                    } else {
                        player.pause()
                    }

                    // Duration is published only when the state is already Ready; otherwise this
                    // setup leaves the state unchanged.
                    if (exo.playbackState.value == PlaybackStates.Ready) {
                        DurationEvent(player.duration).also { exo.mutablePlaybackState.value = it }
                    }

                    playerView.onResume()
                }
            }
            17 -> (receiver as SimplifiedExoPlayer).also { it.disposePlayer() }
            // Passing null clears the host's ad view.
            18 -> (receiver as AdRendererHost).setAdView(null)
            19 -> (receiver as AdRendererHost).destroy()
            // Codes 20 and 23 only send events to onEvent, while codes 21 and 22 start the
            // permission request and the settings screen themselves.
            20 -> { (receiver as PermissionController).onEvent.invoke(PermissionEvent.Request) }
            // Fine and coarse location are requested together in one launch.
            21 -> { (receiver as PermissionController).also { it.permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) } }
            22 -> {
                (receiver as PermissionController).also {
                    // settingsOpened is set before the settings activity starts.
                    it.settingsOpened.value = true
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI points the settings screen at this app's own details page.
                    intent.data = Uri.fromParts("package", it.context.packageName, null)
                    it.context.startActivity(intent)
                }
            }
            23 -> { (receiver as PermissionController).onEvent.invoke(PermissionEvent.OpenSettings) }
            24 -> {
                ((receiver as RouteSourceHolder).uiStateSource as RouteUiStateSource).context.also { ctx ->
                    val packageName = "com.lannedor.transport.minsk"
                    // The store URL comes from a format string resource filled with the hard-coded
                    // package name, and the chooser has no title.
                    ctx.startActivity(Intent.createChooser(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(ctx.getString(R.string.play_store_url, packageName))
                    ).apply {
                        // CATEGORY_BROWSABLE limits the chooser to apps that can open browsable
                        // links.
                        addCategory(Intent.CATEGORY_BROWSABLE)
                    }, null))
                }
            }
            else -> {
                ((receiver as RouteSourceHolder).uiStateSource as RouteUiStateSource).also {
                    // The feedback intent uses the text/html type, takes its recipient and subject
                    // from string resources, and is shown in a chooser titled by
                    // settings_feedback.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/html"
                    it.context.apply {
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_email)))
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                        startActivity(Intent.createChooser(intent, getString(R.string.settings_feedback)))
                    }
                }
            }
        }
    }
}
