/*
 * Replays SubscriptionOption.row each time Compose invokes it with a Composer. The arguments are
 * three strings, a boxed Integer that may be null, a click callback and an m_2, all fixed at
 * construction.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import k1.m_2;

import app.subscription.SubscriptionOption;

import y0.Composer;

public final class SheetHeaderAction implements Function2 {
    public final String title;
    public final String subtitle;
    public final String hint;
    public final Integer urls;
    public final Function0 onClick;
    public final m_2 modifier;

    public SheetHeaderAction(String title, String subtitle, String hint, Integer urls, Function0 onClick, m_2 modifier, int unused) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.urls = urls;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The constant 1 is the only flag input. The constructor's trailing int is not stored, so
        // no change bits from the caller reach row.
        int flags = y0.x_2.u(1);
        SubscriptionOption.row(
                this.title,
                this.subtitle,
                this.hint,
                this.urls,
                this.onClick,
                this.modifier,
                composer,
                flags
        );
        return Unit.INSTANCE;
    }
}
