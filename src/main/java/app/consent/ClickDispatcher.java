/*
 * Routes a click to an action chosen by kind; only kind 0 acts, treating the target as the terms
 * dialog, and every other kind does nothing.
 */
package app.consent;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

public final class ClickDispatcher implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public ClickDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0 -> {
        // The cast throws ClassCastException if a kind-0 dispatcher was built with a target that
        // is not a TermsConsentDialog.
        TermsConsentDialog dialog = (TermsConsentDialog) target;
        AppUtils.onTermsAccepted((AppCompatActivity) dialog.getActivity());
        dialog.dismiss();
      }
    }
  }
}
