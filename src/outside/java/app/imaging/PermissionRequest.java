/*
 * Packs two unrelated coroutine bodies into one suspend lambda, chosen by the state field. In
 * state 0, set by the first constructor, it forwards an edge, rect and size array to
 * AdRenderContext.compute with no range. In state 1, set by the second constructor, it checks
 * location permission and either launches a request through a ResultLauncher or reports a
 * PermissionResult to a callback. The generic arg fields hold different types in each state, so
 * create and invokeSuspend cast them inside the same state switch.
 */
package app.imaging;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import app.activity.ResultLauncher;
import app.checks.ResultChecks;
import app.compat.PermissionCompat;
import app.coroutines.SuspendLambda;
import app.departures.PermissionResult;
import app.download.AdRenderContext;
import app.intrinsics.CoroutineSingletons;
import app.shapes.ButtonShape;
import app.state.ObservableState;

import com.lannedor.transport.ui.compose.screens.NearbyScreensKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PermissionRequest extends SuspendLambda implements Function2 {
    /**
     * 0 selects the compute body and any other value selects the permission body; it is final, so
     * a copy keeps the body of the instance it came from.
     */
    public final int state;
    /**
     * arg0 to arg3 hold the render context, edge, rect and sizes in state 0, and the context,
     * callback, launcher and requested flag in state 1; the casts below assume this pairing.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final boolean flag;

    public PermissionRequest(AdRenderContext renderContext, Edge edge, Rect rect, int[] sizes, boolean flag, Continuation continuation) {
        super(2, continuation);
        this.state = 0;
        this.arg0 = renderContext;
        this.arg1 = edge;
        this.arg2 = rect;
        this.arg3 = sizes;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Rebuilds a copy through the constructor that matches the state, so the copy runs the
        // same body with the same captured values.
        switch (this.state) {
            case 0:
                return new PermissionRequest((AdRenderContext) this.arg0, (Edge) this.arg1, (Rect) this.arg2, (int[]) this.arg3, this.flag, continuation);
            default:
                Context context = (Context) this.arg0;
                Function1 function1 = (Function1) this.arg1;
                ResultLauncher launcher = (ResultLauncher) this.arg2;
                ObservableState observableState = (ObservableState) this.arg3;
                return new PermissionRequest(this.flag, context, function1, launcher, observableState, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.state) {
            case 0:
                return ((PermissionRequest) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PermissionRequest) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.state) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(obj);
                // Passes null as the range, where RangeCalculation passes an IntRange built from
                // its limits.
                return ((AdRenderContext) this.arg0).compute((Edge) this.arg1, (Rect) this.arg2, (int[]) this.arg3, this.flag, null);
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultChecks.throwOnFailure(obj);
                // When flag is false this body does nothing and only returns Unit.
                if (this.flag) {
                    ButtonShape shape = NearbyScreensKt.buttonShape;
                    Context context = (Context) this.arg0;
                    Function1 function1 = (Function1) this.arg1;
                    ResultLauncher launcher = (ResultLauncher) this.arg2;
                    ObservableState observableState = (ObservableState) this.arg3;
                    // Asks only when neither fine nor coarse location is granted; the second time it reports the result instead.
                    if (PermissionCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && PermissionCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        // The Boolean is set to true before the launch, so if this body runs again
                        // while both permissions are still missing, it takes the else branch.
                        if (!((Boolean) observableState.getValue()).booleanValue()) {
                            observableState.setValue(Boolean.TRUE);
                            launcher.launch(new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" });
                        } else {
                            // A context that is not an Activity is never asked for a rationale, so
                            // z stays false and the reported third argument is true.
                            Activity activity = context instanceof Activity ? (Activity) context : null;
                            boolean z = activity != null
                                    && activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
                            // Reports 4 and false, plus true only when no rationale should be
                            // shown.
                            function1.invoke(new PermissionResult(4, false, !z));
                        }
                    } else {
                        // Reached when either permission check returns 0, the platform value for
                        // granted.
                        function1.invoke(new PermissionResult(6, true, false));
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds the permission body in state 1; requested is the observable Boolean that marks a
     * request already launched.
     */
    public PermissionRequest(boolean flag, Context context, Function1 callback, ResultLauncher launcher, ObservableState requested, Continuation continuation) {
        super(2, continuation);
        this.state = 1;
        this.flag = flag;
        this.arg0 = context;
        this.arg1 = callback;
        this.arg2 = launcher;
        this.arg3 = requested;
    }
}
