/*
 * Runnable that, for type 0, passes all of its fields to PNHttpClient.c. For any other type, it
 * runs a request through HttpClient.execute, reports the outcome to a RequestListener and then
 * drains HttpClient's two static queues. Failed requests flagged for retry are parked in
 * pendingRequests; a later run moves them into retryQueue and resubmits the due ones while Wi-Fi
 * or mobile data is connected.
 */
package net.pubnative.lite.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import common.Outcome;
import app.core.MraidLogger;
import httpclient.HttpClient;
import httpclient.PendingRequest;
import httpclient.RequestExecutor;
import httpclient.RequestListener;
import httpclient.ResultDelivery;
import tasks.RequestTask;

public final class a_2 implements Runnable {

    public final Context h;
    public final Object i;
    public final String e;
    public final Map d;
    public final String c;
    public final boolean g;
    public final boolean f;
    public final int b;

    public a_2(String url, Map headers, String tag, boolean retry, boolean postToMain, Object listener, Context context, int type) {
        this.b = type;
        this.c = url;
        this.d = headers;
        this.e = tag;
        this.f = retry;
        this.g = postToMain;
        this.i = listener;
        this.h = context;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                PNHttpClient.c(this.c, this.d, this.e, this.f, this.g, (PNHttpClient.Listener) this.i, this.h);
                return;
            default:
                // The request runs synchronously on whatever thread runs this Runnable, with field
                // e as the second argument and map d as the third.
                Outcome result = HttpClient.execute(this.c, this.e, this.d);
                if (((Exception) result.error) != null) {
                    // Only a failed request that has the retry flag f set and a non-empty URL is
                    // parked; with a null or empty URL, nothing is parked.
                    if (this.f) {
                        String url = this.c;
                        if (!TextUtils.isEmpty(url)) {
                            HttpClient.pendingRequests.add(new PendingRequest(url, this.e, this.d));
                        }
                    }
                    // With g set, delivery is posted to the main handler (ResultDelivery code 0
                    // for failure, 1 for success); otherwise the listener is called on this
                    // thread. onComplete is always called directly afterwards, so with g set it
                    // can run before onFailure or onSuccess.
                    if (this.g) {
                        HttpClient.mainHandler.post(new ResultDelivery((RequestListener) this.i, result, 0));
                    } else {
                        ((RequestListener) this.i).onFailure((Exception) result.error);
                    }
                } else if (this.g) {
                    HttpClient.mainHandler.post(new ResultDelivery((RequestListener) this.i, result, 1));
                } else {
                    ((RequestListener) this.i).onSuccess((String) result.value);
                }
                ((RequestListener) this.i).onComplete();
                ArrayDeque<PendingRequest> retryQueue = HttpClient.retryQueue;
                // Parked requests move into retryQueue only when it is empty; if it still holds
                // entries, pendingRequests waits for a later run.
                if (retryQueue.isEmpty()) {
                    ArrayDeque<PendingRequest> pendingRequests = HttpClient.pendingRequests;
                    if (!pendingRequests.isEmpty()) {
                        retryQueue.addAll(pendingRequests);
                        pendingRequests.clear();
                    }
                }
                if (!retryQueue.isEmpty()) {
                    for (PendingRequest request : retryQueue) {
                        synchronized (HttpClient.class) {
                            if (request != null) {
                                // A due request is resubmitted as a RequestTask only when a
                                // connected network of type 1 (TYPE_WIFI) or 0 (TYPE_MOBILE)
                                // exists; a due request found offline or with a null context is
                                // not re-parked, so the clear below removes it.
                                if (request.isDue()) {
                                    NetworkInfo networkInfo = null;
                                    if (this.h != null) {
                                        networkInfo = ((ConnectivityManager) this.h.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                    }
                                    if (networkInfo != null && networkInfo.isConnected() && (networkInfo.getType() == 1 || networkInfo.getType() == 0)) {
                                        try {
                                            RequestExecutor.getInstance();
                                            RequestExecutor.execute(new RequestTask(request, 17));
                                        } catch (RejectedExecutionException exception) {
                                            MraidLogger.logError("NGSDKHttpClient", request.url, exception);
                                        }
                                    }
                                } else {
                                    // A request that is not yet due is ticked and moved back to
                                    // pendingRequests, to be checked again on a later run.
                                    request.tick();
                                    HttpClient.pendingRequests.add(request);
                                }
                            }
                        }
                    }
                    retryQueue.clear();
                }
        }
    }
}
