/*
 * Lists every AdType as a numbered, pressable row and greys out types that Appodeal reports as not
 * initialized. Rows come straight from AdType.values() by position, not from the adapter's stored
 * items. getView builds a fresh row on each call and never reuses the recycled view.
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

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.DisplayUtils;
import com.appodeal.ads.modules.common.internal.adtype.AdType;

public final class AdTypeAdapter extends ArrayAdapter {
    /**
     * The resource id only goes to ArrayAdapter; getView never inflates it.
     */
    public AdTypeAdapter(Context context, int i2) {
        super(context, i2);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public int getCount() {
        // The count follows the AdType enum and ignores whatever the adapter itself stores.
        return AdType.values().length;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i2, View view, ViewGroup viewGroup) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // Row height is 48 times the display density, rounded: at density 2.75 that is 132 pixels.
        relativeLayout.setLayoutParams(new AbsListView.LayoutParams(-1, Math.round(DisplayUtils.getDensity(getContext()) * 48.0f)));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(200);
        stateListDrawable.addState(new int[]{16842919}, new ColorDrawable(Color.parseColor("#e62c15")));
        // The empty state set matches every state, so it must come after the specific one, because
        // StateListDrawable uses the first set that matches.
        stateListDrawable.addState(new int[0], new ColorDrawable(Color.parseColor("#FFFFFF")));
        relativeLayout.setBackground(stateListDrawable);
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(DisplayUtils.getDensity(getContext()) * 48.0f), -2);
        layoutParams.addRule(15);
        textView.setLayoutParams(layoutParams);
        // Positions start at zero, so position 0 shows 1.
        textView.setText(String.valueOf(i2 + 1));
        textView.setTextSize(16.0f);
        textView.setGravity(17);
        textView.setTextColor(new ColorStateList(new int[][]{new int[]{-16842919}, new int[]{16842919}}, new int[]{Color.parseColor("#212121"), Color.parseColor("#FFFFFF")}));
        // The id must be set here, before layoutParams2 uses it to place the label relative to
        // this number view.
        textView.setId(View.generateViewId());
        TextView textView2 = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams2 = a0.c_2.m(-2, -1, 15);
        layoutParams2.addRule(1, textView.getId());
        textView2.setLayoutParams(layoutParams2);
        textView2.setTextSize(16.0f);
        textView2.setTextColor(new ColorStateList(new int[][]{new int[]{-16842919}, new int[]{16842919}}, new int[]{Color.parseColor("#212121"), Color.parseColor("#FFFFFF")}));
        textView2.setGravity(16);
        // Indexing AdType.values() by position works because getCount returns that array's length.
        if (Appodeal.isInitialized(AdType.values()[i2].getCode())) {
            textView2.setText(AdType.values()[i2].getDisplayName());
        } else {
            textView2.setText(AdType.values()[i2].getDisplayName() + " (Isn't Initialized)");
            // A plain colour replaces the ColorStateList, so greyed rows keep the same text colour
            // when pressed.
            textView.setTextColor(Color.parseColor("#50000000"));
            textView2.setTextColor(Color.parseColor("#50000000"));
        }
        relativeLayout.addView(textView);
        relativeLayout.addView(textView2);
        return relativeLayout;
    }
}
