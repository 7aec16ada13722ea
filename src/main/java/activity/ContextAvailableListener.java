/*
 * Runs Hilt's member injection once the owning activity gets a context: the listener keeps its
 * owner and a kind number, and for kind 1 casts the owner to Hilt_HomeActivityCompose and calls
 * inject; other kinds do nothing.
 */
package activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lannedor.transport.ui.Hilt_HomeActivityCompose;

/**
 * The context listener Hilt adds to its activity bases; kind 1 injects a Hilt_HomeActivityCompose.
 */
public final class ContextAvailableListener implements OnContextAvailableListener {
    private final Object owner;
    private final int kind;

    public ContextAvailableListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (kind == 1) {
            ((Hilt_HomeActivityCompose) owner).inject();
        }
    }
}
