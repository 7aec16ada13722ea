/*
 * Runs a deferred step on an AdResponse: type 0 calls AdResponse.process, and any other value
 * calls AdResponse.complete.
 */
package io.bidmachine;

public final class ResponseRunnable implements Runnable {

    public final int type;
    public final AdResponse response;

    public ResponseRunnable(int type, AdResponse response) {
        this.type = type;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                AdResponse.process(response);
                break;
            default:
                AdResponse.complete(response);
                break;
        }
    }
}
