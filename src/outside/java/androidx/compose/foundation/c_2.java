package androidx.compose.foundation;

import composition.Composer;
import composition.ComposerEmpty;
import composition.ComposerImpl;

import app.flow.EventChannel;

import indications.Indication;
import indications.IndicationInstance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import modifiers.Modifier2;
import modifiers.ModifierCompanion;

import semantics.Role;

/**
 * Deferred modifier factory that remembers one EventChannel per composition slot. It attaches the
 * stored indication through e_2.a and then adds a ClickableElement that shares that channel,
 * carrying the stored enabled flag, label, role and click callback.
 */
public final class c_2 implements Function3 {
    public final Indication b;
    public final boolean c;
    public final String d;
    public final Role e;
    public final Function0 f;

    public c_2(Indication indication, boolean enabled, String label, Role role, Function0 onClick) {
        this.b = indication;
        this.c = enabled;
        this.d = label;
        this.e = role;
        this.f = onClick;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object changed) {
        Modifier2 modifier = (Modifier2) receiver;
        Composer composer = (Composer) composerObject;
        ((Number) changed).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The key is fixed, so the remembered channel stays bound to this call site across
        // recompositions.
        composerImpl.startGroup(-1525724089);
        Object remembered = composerImpl.getRememberedValue();
        // A new channel is created only when the slot is still EMPTY. Later calls get the same
        // instance, so the indication and the click element keep observing the same interaction
        // source.
        if (remembered == ComposerEmpty.EMPTY) {
            remembered = new EventChannel();
            composerImpl.updateRememberedValue(remembered);
        }
        EventChannel eventChannel = (EventChannel) remembered;
        // Both elements take the same eventChannel. This is how the indication sees the presses
        // that ClickableElement emits.
        Modifier2 result = e_2.a(ModifierCompanion.INSTANCE, eventChannel, this.b).then(new ClickableElement(eventChannel, (IndicationInstance) null, false, this.c, this.d, this.e, this.f));
        composerImpl.endGroup(false);
        return result;
    }
}
