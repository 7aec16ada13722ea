/*
 * Draws a VAST ad view with a mute button and icon content, as a Function2 over a composer and an
 * int of flags. Unless the flags and composerImpl.z() send it down the early exit, it builds three
 * parts in order. First an AdNetworkFactory from the click callback, then a mute button from two
 * volume drawables, then icon content around NativeUiStyles.defaultStyle. It hands these, with
 * params.mediaConfig, the modifier and the render state, to VastComposables.vastAdView.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import adrender.VastComposables;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastRenderState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.MediaConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.AdNetworkFactory;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeIconContent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ComposeSpacing;

import g1.p_2;

import k1.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import r1.t_2;

import y0.n_2;
import y0.q_2;

public final class VolumeControlContent implements Function2 {

    public final VolumeControlParams params;

    public final Function0 onClick;

    public final m_2 modifier;

    public final VastRenderState renderState;

    public VolumeControlContent(VolumeControlParams volumeControlParams, Function0 function0, m_2 modifier, VastRenderState vastRenderState) {
        this.params = volumeControlParams;
        this.onClick = function0;
        this.modifier = modifier;
        this.renderState = vastRenderState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        n_2 composer = (n_2) obj;
        // Only flags whose low two bits equal 2 can skip drawing. For example 6 & 3 = 2 checks
        // z(), while 7 & 3 = 3 always draws.
        if ((((Number) obj2).intValue() & 3) == 2) {
            q_2 composerImpl = (q_2) composer;
            if (composerImpl.z()) {
                // When z() is true, Q() is called and nothing else is drawn on this call.
                composerImpl.Q();
                return Unit.a;
            }
        }
        MediaConfig mediaConfig = this.params.mediaConfig;
        long color = t_2.b;
        // All three AdNetworkFactory arguments get the same onClick, so whichever of them is
        // invoked runs that one callback.
        AdNetworkFactory adNetworkFactory = new AdNetworkFactory(this.onClick, this.onClick, this.onClick);
        q_2 composerImpl2 = (q_2) composer;
        // Paired with the p(false) below; the mute button is built between these two calls, so
        // edit them together.
        composerImpl2.X(-1062465295);
        long buttonColor = t_2.e;
        // The volume-off drawable is passed before the volume-up one, and swapping them would swap
        // the images the button receives. The button color is t_2.e, while the ad view itself uses
        // t_2.b.
        p_2 muteButton = VastComposables.muteButton(0L, 0L, 0L, k1.b_2.b, null, buttonColor,
                n0.i_2.J(com.lannedor.transport.minsk.R.drawable.moloco_twotone_volume_off_24, 0, composerImpl2),
                n0.i_2.J(com.lannedor.transport.minsk.R.drawable.moloco_twotone_volume_up_24, 0, composerImpl2), composerImpl2, 559);
        composerImpl2.p(false);
        p_2 style = NativeUiStyles.defaultStyle;
        int spacing = ComposeSpacing.spacing;
        composerImpl2.X(718660168);
        // Built between X(718660168) and the p(false) after it, and it wraps the same style object
        // that NativeVolumeStyles holds.
        p_2 iconContent = g1.q_2.b(1901828083, new ComposeIconContent(style), composerImpl2);
        composerImpl2.p(false);
        // composer and composerImpl2 are the same object, so the calls above and vastAdView work
        // on one instance. The trailing 818110848 and 9280 are passed as given.
        VastComposables.vastAdView(mediaConfig, this.modifier, color, muteButton, null, null, null, null, adNetworkFactory, null, null, iconContent, this.renderState, false, composer, 818110848, 9280);
        return Unit.a;
    }
}
