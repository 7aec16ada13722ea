package com.lannedor.transport.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

/**
 * A view binding for the {@code bottom_sheet_gdpr_consent.xml} layout file.
 */
public final class BottomSheetGdprConsentBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /** The {@link Button} view, bound to {@code R.id.btn_ok}. */
  @NonNull
  public final Button btnOk;

  /** The {@link TextView} view, bound to {@code R.id.txt_message}. */
  @NonNull
  public final TextView txtMessage;

  /**
   * Only bind creates instances, after every required child view has been found.
   */
  private BottomSheetGdprConsentBinding(@NonNull LinearLayout rootView,
                                        @NonNull Button btnOk, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.txtMessage = txtMessage;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetGdprConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified {@link LayoutInflater}.
   * If {@code parent} is non-null and {@code attachToParent} is {@code true},
   * the inflated hierarchy will be attached to the {@code parent}.
   *
   * @param inflater   The layout inflater used to inflate the XML resources.
   * @param parent     An optional view whose LayoutParams will be used to create the
   *                   inflated hierarchy's root.
   * @param attachToParent If {@code true} and {@code parent} is non-null,
   *                       the inflated hierarchy will be attached to it.
   *
   * @return An instance of {@link BottomSheetGdprConsentBinding}.
   */
  @NonNull
  public static BottomSheetGdprConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that parent only supplies LayoutParams; attaching is
    // done explicitly below.
    final View root = inflater.inflate(R.layout.bottom_sheet_gdpr_consent, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Binds the provided {@link View} to its view binding class.
   *
   * @param rootView The root view of the {@link View} to bind to its view binding.
   * @return An instance of {@link BottomSheetGdprConsentBinding}.
   */
  @SuppressLint("MissingResourceType")
  @NonNull
  public static BottomSheetGdprConsentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block reports
    // exactly the first view that was not found.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a LinearLayout fails here
      // with a ClassCastException.
      return new BottomSheetGdprConsentBinding((LinearLayout) rootView, btnOk, txtMessage);
    }
    // Reached only when a required child is missing; the resource name turns the numeric ID into a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
