/*
 * Looks up the fragment's three required views by id in the inflated layout and stores each in its
 * field, then clears those fields on unbind. The finder reports the quoted field description when
 * an id is missing or its view has the wrong type.
 */
package com.lannedor.transport.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannedor.transport.minsk.R;

public class TaxiFragment$$ViewBinder<T extends TaxiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btn_download, "field 'btnDownload'");
    view = finder.findRequiredView(source, R.id.txt_text, "field 'txtText'");
    target.txtText = finder.castView(view, R.id.txt_text, "field 'txtText'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
  }

  /**
   * Clearing the fields keeps the fragment from holding the destroyed view hierarchy after its
   * view is gone.
   */
  @Override public void unbind(T target) {
    target.btnDownload = null;
    target.txtText = null;
    target.imgIcon = null;
  }
}
