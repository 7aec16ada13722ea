/*
 * Binds the activity_route_allstop_schedule layout: a RelativeLayout root holding a toolbar
 * include, a header and a RecyclerView. bind resolves the toolbar and the header through
 * ToolbarWithTitlesBinding.bind and HeaderViews.bind, so their own work runs as part of this call,
 * and then finds the RecyclerView. The first view not found stops the sequence and is named in a
 * NullPointerException. container is not looked up, because it is the root itself.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

import views.HeaderViews;

public final class ActivityRouteAllstopScheduleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarWithTitlesBinding appbarPanel;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final HeaderViews header;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityRouteAllstopScheduleBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarWithTitlesBinding appbarPanel, @NonNull RelativeLayout container,
      @NonNull HeaderViews header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appbarPanel = appbarPanel;
    this.container = container;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteAllstopScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteAllstopScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_route_allstop_schedule, parent, false);
    // Passing a null parent together with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteAllstopScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appbar_panel;
      View appbarPanel = ViewBindings.findChildViewById(rootView, id);
      if (appbarPanel == null) {
        break missingId;
      }
      // Any exception thrown inside ToolbarWithTitlesBinding.bind propagates from here before the
      // header is searched.
      ToolbarWithTitlesBinding binding_appbarPanel = ToolbarWithTitlesBinding.bind(appbarPanel);

      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header view is handed to HeaderViews.bind, so the field holds that call's result
      // rather than the raw view.
      HeaderViews binding_header = HeaderViews.bind(header);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityRouteAllstopScheduleBinding((RelativeLayout) rootView, binding_appbarPanel,
          container, binding_header, recyclerView);
    }
    // Reached only through a break, when id holds the lookup that returned null. For example, it
    // is R.id.recycler_view if the first two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
