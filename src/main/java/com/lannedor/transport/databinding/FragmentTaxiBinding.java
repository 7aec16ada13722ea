/*
 * Builds a typed holder for the four views of the taxi screen layout, rooted at a
 * NestedScrollView. Both inflate overloads end in bind, and bind can also take a root that is
 * already inflated. bind looks up each child by id and throws if any is absent, so a returned
 * binding always holds the button, both images and the text.
 */
package com.lannedor.transport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

public final class FragmentTaxiBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgTaxi;

  @NonNull
  public final TextView txtText;

  private FragmentTaxiBinding(@NonNull NestedScrollView rootView, @NonNull Button btnDownload,
      @NonNull ImageView imgIcon, @NonNull ImageView imgTaxi, @NonNull TextView txtText) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.imgIcon = imgIcon;
    this.imgTaxi = imgTaxi;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_taxi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaxiBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that failed. For example,
    // with btn_download and img_icon found but img_taxi missing, the exception names img_taxi.
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.img_taxi;
      ImageView imgTaxi = ViewBindings.findChildViewById(rootView, id);
      if (imgTaxi == null) {
        break missingId;
      }

      id = R.id.txt_text;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentTaxiBinding((NestedScrollView) rootView, btnDownload, imgIcon, imgTaxi,
          txtText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
