/*
 * Holds volumeButtonStyle, a single p_2 built from 1019496058, ClickableRowContent.INSTANCE and
 * false.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import g1.p_2;

public abstract class NativeVolumeStyles {

    public static final p_2 volumeButtonStyle = new p_2(1019496058, ClickableRowContent.INSTANCE, false);
}
