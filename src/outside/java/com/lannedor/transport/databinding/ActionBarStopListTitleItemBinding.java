/*
 * Binds the action_bar_stop_list_title_item layout: a LinearLayout root holding three TextViews
 * for number, subtitle and title. inflate builds the tree and calls bind, which looks up the three
 * ids in that order and constructs the instance only when all are found. The first missing view is
 * reported by name in a NullPointerException. Unlike the bindings under src/main, this one uses
 * the com.lannedor.transport R class.
 */
package com.lannedor.transport.databinding;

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

public final class ActionBarStopListTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionBarNumber;

  @NonNull
  public final TextView actionBarSubtitle;

  @NonNull
  public final TextView actionBarTitle;

  private ActionBarStopListTitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionBarNumber, @NonNull TextView actionBarSubtitle,
      @NonNull TextView actionBarTitle) {
    this.rootView = rootView;
    this.actionBarNumber = actionBarNumber;
    this.actionBarSubtitle = actionBarSubtitle;
    this.actionBarTitle = actionBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarStopListTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarStopListTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_bar_stop_list_title_item, parent, false);
    // Throws NullPointerException if attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarStopListTitleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out of this block with id still set to the view being sought. For
    // example, if number and subtitle are found but title is not, the message names
    // action_bar_title.
    missingId: {
      id = R.id.action_bar_number;
      TextView actionBarNumber = ViewBindings.findChildViewById(rootView, id);
      if (actionBarNumber == null) {
        break missingId;
      }

      id = R.id.action_bar_subtitle;
      TextView actionBarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSubtitle == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ActionBarStopListTitleItemBinding((LinearLayout) rootView, actionBarNumber,
          actionBarSubtitle, actionBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
