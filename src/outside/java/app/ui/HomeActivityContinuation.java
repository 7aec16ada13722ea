/*
 * Resumption state for HomeActivityCompose.loadSubscriptions. invokeSuspend records the delivered
 * result, sets the top bit of label and calls loadSubscriptions again with this object as the
 * continuation, so it can continue from its saved label.
 */
package app.ui;

import com.lannedor.transport.ui.HomeActivityCompose;

import app.suspending.BaseContinuation;

public final class HomeActivityContinuation extends BaseContinuation {
    public final HomeActivityCompose activity;
    public Object result;
    public int label;

    public HomeActivityContinuation(HomeActivityCompose homeActivityCompose, BaseContinuation continuation) {
        super(continuation);
        this.activity = homeActivityCompose;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks a resumed call.
        this.label |= 0x80000000;
        return HomeActivityCompose.loadSubscriptions(this.activity, this);
    }
}
