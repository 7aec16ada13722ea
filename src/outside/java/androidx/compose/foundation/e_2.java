/*
 * Holds the composition local that supplies the current Indication, and the helper that attaches
 * an indication to a modifier using an event channel.
 */
package androidx.compose.foundation;

import composition.ComposerKt;
import composition.CompositionLocal;

import defaults.ComposeDefaults;

import factory.EntityInsertionAdapter;

import app.flow.EventChannel;

import indications.Indication;
import indications.IndicationInstance;

import modifiers.Modifier2;

import analytics.DefaultProviderFactory;

public abstract class e_2 {
    public static final CompositionLocal a = ComposerKt.createLocal(new DefaultProviderFactory(28));

    /**
     * A null indication leaves the modifier unchanged. An IndicationInstance is attached directly
     * as an IndicationModifierElement. Any other indication is wrapped in a composed modifier, so
     * its per-composition state is built when the modifier is composed.
     */
    public static Modifier2 a(Modifier2 modifier, EventChannel eventChannel, Indication indication) {
        if (indication == null) {
            return modifier;
        }
        if (indication instanceof IndicationInstance) {
            return modifier.then(new IndicationModifierElement(eventChannel, (IndicationInstance) indication));
        }
        return EntityInsertionAdapter.composedWithInfo(modifier, ComposeDefaults.DEFAULT, new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.d_2(3, indication, eventChannel));
    }
}
