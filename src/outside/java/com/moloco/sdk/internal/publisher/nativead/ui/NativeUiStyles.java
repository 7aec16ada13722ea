/*
 * Exposes defaultStyle, which is the same p_2 object as NativeVolumeStyles.volumeButtonStyle.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import g1.p_2;

public abstract class NativeUiStyles {

    public static final p_2 defaultStyle = NativeVolumeStyles.volumeButtonStyle;
}
