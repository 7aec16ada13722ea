package com.lannedor.transport.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.R;

/**
 * A view binding for the {@code empty_message.xml} layout file.
 */
public final class EmptyMessageBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /** The {@link LinearLayout} view, bound to {@code R.id.empty_message}. */
  @NonNull
  public final LinearLayout emptyMessage;

  /** The {@link TextView} view, bound to {@code R.id.empty_message_text}. */
  @NonNull
  public final TextView emptyMessageText;

  /** The {@link TextView} view, bound to {@code R.id.empty_message_text_bottom}. */
  @NonNull
  public final TextView emptyMessageTextBottom;

  private EmptyMessageBinding(@NonNull LinearLayout rootView,
                              @NonNull LinearLayout emptyMessage,
                              @NonNull TextView emptyMessageText,
                              @NonNull TextView emptyMessageTextBottom) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.emptyMessageText = emptyMessageText;
    this.emptyMessageTextBottom = emptyMessageTextBottom;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyMessageBinding inflate(@NonNull LayoutInflater inflater) {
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
   * @return An instance of {@link EmptyMessageBinding}.
   */
  @NonNull
  public static EmptyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent is used only for LayoutParams.
    final View root = inflater.inflate(R.layout.empty_message, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@link View} to its view binding class.
   *
   * @param rootView The root view of the {@link View} to bind to its view binding.
   * @return An instance of {@link EmptyMessageBinding}.
   */
  @SuppressLint("MissingResourceType")
  @NonNull
  public static EmptyMessageBinding bind(@NonNull View rootView) {
    // The empty_message ID sits on the root itself, so it is taken from rootView instead of
    // searched for among the children.
    LinearLayout emptyMessage = (LinearLayout) rootView;

    int id;
    // id is updated before each lookup, so the exception names the first missing text view.
    missingId: {
      id = R.id.empty_message_text;
      TextView emptyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageText == null) {
        break missingId;
      }

      id = R.id.empty_message_text_bottom;
      TextView emptyMessageTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageTextBottom == null) {
        break missingId;
      }

      // rootView and emptyMessage are the same object, exposed under both names.
      return new EmptyMessageBinding((LinearLayout) rootView, emptyMessage, emptyMessageText,
          emptyMessageTextBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
