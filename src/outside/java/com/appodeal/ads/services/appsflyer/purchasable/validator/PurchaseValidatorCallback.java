/*
 * One class for many small callbacks. The classId chosen at construction selects what invoke does
 * with the first and second objects. The same instance can also act as an okhttp Callback. In that
 * role it ignores classId and resumes the continuation held in second with either the response or
 * a failure value. A mismatch between classId and the kinds of objects passed fails with
 * ClassCastException when invoke runs.
 */
package com.appodeal.ads.services.appsflyer.purchasable.validator;

import androidx.work.u_2;

import ads.sdk.l_2;

import e0.j0_2;

import er.q1_2;

import gs.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Result$Companion;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.worktag.dao.f_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.bidon.unityads.impl.e_2;

import validation.LegacyMediaDownloader;

public final class PurchaseValidatorCallback implements Function1, Callback {
    /**
     * Branch selector for invoke. Values 0 to 11 have their own cases, and any other value takes
     * the default branch.
     */
    public final int classId;
    public final Object first;
    public final Object second;

    public PurchaseValidatorCallback(final int i, Object obj, Object obj2) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int intValue;
        switch (this.classId) {
            // Sets the AtomicBoolean in first to false, then calls j(null, FALSE) on the emitter
            // of the LegacyMediaDownloader in second.
            case 0:
                ((AtomicBoolean) this.first).set(false);
                ((q1_2) ((LegacyMediaDownloader) this.second).emitter).j(null, Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                // Anything thrown by cancel is swallowed, so this branch always returns Unit.
                try {
                    ((j) this.first).cancel();
                } catch (Throwable unused) {
                }
                return Unit.INSTANCE;
            // Cases 2 to 11 read obj as an index into the List in second and pass that element to
            // first. An index outside the list throws IndexOutOfBoundsException.
            case 2:
                intValue = ((Number) obj).intValue();
                // Even cases return the callee's result. For example, obj = 1 returns
                // first.invoke(list.get(1)).
                return ((j0_2) this.first).invoke(((List) this.second).get(intValue));
            case 3:
                intValue = ((Number) obj).intValue();
                ((j0_2) this.first).invoke(((List) this.second).get(intValue));
                // Odd cases discard the callee's result and return a fixed key string instead.
                return "favorite_route";
            case 4:
                intValue = ((Number) obj).intValue();
                return ((j0_2) this.first).invoke(((List) this.second).get(intValue));
            case 5:
                intValue = ((Number) obj).intValue();
                ((j0_2) this.first).invoke(((List) this.second).get(intValue));
                return "favorite_stop";
            case 6:
                intValue = ((Number) obj).intValue();
                return ((j0_2) this.first).invoke(((List) this.second).get(intValue));
            case 7:
                intValue = ((Number) obj).intValue();
                ((j0_2) this.first).invoke(((List) this.second).get(intValue));
                return "route_grid";
            // Cases 8 to 11 follow the same even/odd pattern, but first is an e_2 instead of a
            // j0_2.
            case 8:
                intValue = ((Number) obj).intValue();
                return ((e_2) this.first).invoke(((List) this.second).get(intValue));
            case 9:
                intValue = ((Number) obj).intValue();
                ((e_2) this.first).invoke(((List) this.second).get(intValue));
                return "departure";
            case 10:
                intValue = ((Number) obj).intValue();
                return ((e_2) this.first).invoke(((List) this.second).get(intValue));
            case 11:
                intValue = ((Number) obj).intValue();
                ((e_2) this.first).invoke(((List) this.second).get(intValue));
                return "nearby_stop";
            default:
                // Default branch: removes second from the tracker's c list while holding the lock
                // on its b field, so the removal cannot interleave with other access under that
                // lock.
                u_2 workTracker = (u_2) this.first;
                synchronized (workTracker.b) {
                    ((ArrayList) workTracker.c).remove(this.second);
                }
                return Unit.INSTANCE;
        }
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException iOException) {
        // When the call's o flag is set, the method returns without resuming the continuation.
        if (((j) call).o) {
            return;
        }
        Result$Companion companion = Result.Companion;
        ((l_2) this.second).resumeWith(f_2.l(iOException));
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        Result$Companion companion = Result.Companion;
        ((l_2) this.second).resumeWith(response);
    }
}
