/*
 * Implements four callback interfaces at once, storing a kind, an int code and one payload. get
 * treats the payload as an AdResponse and passes it with code to a static helper, and perform sets
 * a side sheet's state to code. invoke switches on kind to tell a player or playback listener
 * about a state, item or timeline change, with code as the extra argument. Neither get nor perform
 * checks kind, so the payload type must match the method that is actually called.
 */
package app.dispatch3;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import io.bidmachine.AdResponse;
import io.bidmachine.AdResponseAdProcessCallback;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class SwitchCallback implements app.common.ListenerEvent, app.accessibility.ViewCommand, app.provider.ValueProvider, app.util3.ListenerCallback {

    public final int kind;
    public final Object payload;
    public final int code;

    /**
     * Here kind is the second parameter and code the first, unlike the field order.
     */
    public SwitchCallback(int code, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.code = code;
    }

    @Override
    public Object get() {
        AdResponse response = (AdResponse) payload;
        return AdResponseAdProcessCallback.f(code, response);
    }

    @Override
    public void invoke(final Object target) {
        // Kinds 2 and 3 have no case and fall to the default, which expects a MediaEntry payload;
        // the AdResponse constructor sets kind 3.
        switch (kind) {
            case 0: {
                PlayerUpdate src = (PlayerUpdate) payload;
                app.player.PlayerListener listener = (app.player.PlayerListener) target;
                app.player.PlaybackSnapshot snapshot = src.snapshot;
                listener.onStateChanged(code);
                break;
            }
            case 1: {
                app.player.PlayerItem src = (app.player.PlayerItem) payload;
                app.player.PlayerListener listener2 = (app.player.PlayerListener) target;
                listener2.onItemTransition(src, code);
                break;
            }
            case 4: {
                app.util4.PlaybackState timeline = (app.util4.PlaybackState) payload;
                final app.media.PlaybackListener listener = (app.media.PlaybackListener) target;
                int n1 = app.util4.AudioPlayer.counter;
                listener.onTimelineChanged(timeline.timeline, code);
                break;
            }
            default: {
                final app.media.MediaEntry item = (app.media.MediaEntry) payload;
                final app.media.PlaybackListener listener = (app.media.PlaybackListener) target;
                int n1 = app.util4.AudioPlayer.counter;
                listener.onMediaItemTransition(item, code);
                break;
            }
        }
    }

    @Override
    public boolean perform(View view, app.accessibility.ViewCommandArguments event) {
        SideSheetBehavior behavior = (SideSheetBehavior) payload;
        int n1 = SideSheetBehavior.z;
        // After the state is set, true is returned whatever code was, reporting the command as
        // handled.
        behavior.setState(code);
        return true;
    }

    public SwitchCallback(int code, AdResponse payload) {
        this.kind = 3;
        this.code = code;
        this.payload = payload;
    }

}
