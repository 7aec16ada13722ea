/*
 * Shows a list of DebugItem objects as numbered, pressable rows, with each item's title as the
 * label. The row layout matches AdTypeAdapter, but the count and labels come from the list passed
 * in, which ArrayAdapter also uses as its own storage. A new row view is built on every getView
 * call, and the recycled view is never used.
 */
package com.appodeal.ads.utils.debug;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appodeal.ads.DisplayUtils;
import com.appodeal.ads.TestActivity;

import java.util.ArrayList;

public final class ItemAdapter extends ArrayAdapter {
    /**
     * This is the same list object given to ArrayAdapter, so adding, removing or sorting through
     * the adapter changes what getView reads.
     */
    public final ArrayList items;

    public ItemAdapter(TestActivity testActivity, ArrayList arrayList) {
        // The -1 resource id is never inflated, because getView builds each row in code.
        super((Context) testActivity, -1, arrayList);
        this.items = arrayList;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i2, View view, ViewGroup viewGroup) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new AbsListView.LayoutParams(-1, Math.round(DisplayUtils.getDensity(getContext()) * 48.0f)));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(200);
        stateListDrawable.addState(new int[]{16842919}, new ColorDrawable(Color.parseColor("#e62c15")));
        stateListDrawable.addState(new int[0], new ColorDrawable(Color.parseColor("#FFFFFF")));
        relativeLayout.setBackground(stateListDrawable);
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(DisplayUtils.getDensity(getContext()) * 48.0f), -2);
        layoutParams.addRule(15);
        textView.setLayoutParams(layoutParams);
        // Numbering is position plus one, so the first row shows 1.
        textView.setText(String.valueOf(i2 + 1));
        textView.setTextSize(16.0f);
        textView.setGravity(17);
        textView.setTextColor(new ColorStateList(new int[][]{new int[]{-16842919}, new int[]{16842919}}, new int[]{Color.parseColor("#212121"), Color.parseColor("#FFFFFF")}));
        textView.setId(View.generateViewId());
        TextView textView2 = new TextView(getContext());
        RelativeLayout.LayoutParams createLayoutParams = a0.c_2.m(-2, -1, 15);
        // Depends on the id set on textView above; without it the label could not be placed next
        // to the number.
        createLayoutParams.addRule(1, textView.getId());
        textView2.setLayoutParams(createLayoutParams);
        // Throws ClassCastException if the list holds anything other than DebugItem.
        String item = ((DebugItem) this.items.get(i2)).title;
        textView2.setText(item);
        textView2.setTextSize(16.0f);
        textView2.setTextColor(new ColorStateList(new int[][]{new int[]{-16842919}, new int[]{16842919}}, new int[]{Color.parseColor("#212121"), Color.parseColor("#FFFFFF")}));
        textView2.setGravity(16);
        relativeLayout.addView(textView);
        relativeLayout.addView(textView2);
        return relativeLayout;
    }
}
