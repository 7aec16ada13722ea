/*
 * Builds a clickable modifier for a label, role and click callback, taking the indication from the
 * composition local held in e_2. When that indication is an IndicationInstance, no interaction
 * channel is remembered. Otherwise one EventChannel is created on first composition and reused on
 * later recompositions. The indication and the channel then decide which ClickableElement chain is
 * returned.
 */
package androidx.compose.foundation;

import composition.Composer;
import composition.ComposerEmpty;
import composition.ComposerImpl;
import composition.CompositionLocal;

import factory.EntityInsertionAdapter;

import app.flow.EventChannel;

import indications.Indication;
import indications.IndicationInstance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import modifiers.Modifier2;
import modifiers.ModifierCompanion;

import semantics.Role;

public final class b_2 implements Function3 {

    public final String b;

    public final Role c;

    public final Function0 d;

    public b_2(String label, Role role, Function0 onClick) {
        this.b = label;
        this.c = role;
        this.d = onClick;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object changed) {
        Modifier2 result;
        Modifier2 modifier = (Modifier2) receiver;
        Composer composer = (Composer) composerObject;
        ((Number) changed).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Every startGroup here is closed by an endGroup before returning, so the composer's group
        // structure stays balanced on every branch.
        composerImpl.startGroup(-756081143);
        CompositionLocal compositionLocal = e_2.a;
        Indication indication = (Indication) composerImpl.consume(compositionLocal);
        // This flag chooses both the remember branch below and the element chosen afterwards, so
        // the two decisions always agree.
        boolean hasInstance = indication instanceof IndicationInstance;
        EventChannel eventChannel = null;
        if (hasInstance) {
            // An empty group with its own key keeps the slot layout different from the remembering
            // branch, so switching between the two branches does not reuse a remembered slot by
            // mistake.
            composerImpl.startGroup(-1604682242);
            composerImpl.endGroup(false);
        } else {
            composerImpl.startGroup(-1604549624);
            Object remembered = composerImpl.getRememberedValue();
            // EMPTY marks a slot that has not yet been written, so the channel is allocated once
            // per slot and then reused on every recomposition.
            if (remembered == ComposerEmpty.EMPTY) {
                remembered = new EventChannel();
                composerImpl.updateRememberedValue(remembered);
            }
            eventChannel = (EventChannel) remembered;
            composerImpl.endGroup(false);
        }
        String label = this.b;
        Role role = this.c;
        Function0 onClick = this.d;
        // An IndicationInstance is given straight to ClickableElement with no channel. A null
        // indication still gets the remembered channel but no indication.
        if (hasInstance) {
            result = new ClickableElement(eventChannel, (IndicationInstance) indication, false, true, label, role, onClick);
        } else if (indication == null) {
            result = new ClickableElement(eventChannel, (IndicationInstance) null, false, true, label, role, onClick);
        } else if (eventChannel != null) {
            // Any other indication is first attached through e_2.a, sharing the same channel, and
            // then the clickable element is chained after it.
            result = e_2.a(ModifierCompanion.INSTANCE, eventChannel, indication).then(new ClickableElement(eventChannel, (IndicationInstance) null, false, true, label, role, onClick));
        } else {
            result = EntityInsertionAdapter.composed(new c_2(indication, true, label, role, onClick));
        }
        composerImpl.endGroup(false);
        return result;
    }
}
