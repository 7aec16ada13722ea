package binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of a layout whose root is the only bound view (fragment_timetable2); the root is
 * set after inflation.
 */
public final class RootViewBinding implements ViewBinding {
    /**
     * Null until assigned, so getRoot returns null before then.
     */
    public View root;

    @Override
    public View getRoot() {
        return root;
    }
}
