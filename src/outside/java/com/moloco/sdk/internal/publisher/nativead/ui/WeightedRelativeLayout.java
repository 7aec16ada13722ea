/*
 * A RelativeLayout that, in mode 1, scales children's width and height before the normal measure
 * pass. For each child whose params are h_2, a fraction strictly between 0 and 1 in c (width) or d
 * (height) is applied to a base taken from a or b. resolveDimension turns that into pixels, which
 * overwrite the params' width or height before RelativeLayout measures as usual. Any other mode
 * measures unchanged.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import nn.h_2;

public final class WeightedRelativeLayout extends RelativeLayout {

    /**
     * Only 1 turns on the scaling in onMeasure; every other value leaves measuring entirely to
     * RelativeLayout.
     */
    public final int mode;

    public WeightedRelativeLayout(Context context, int i) {
        super(context);
        this.mode = i;
    }

    /**
     * Принимает [dimension] (width или height):
     *   > 0            → конкретное значение (px)
     *   == -1          → MATCH_PARENT, берём [parentSize]
     *   == -2          → WRAP_CONTENT, берём [measuredSize]
     * Возвращает округлённый результат или null, если размер 0 / не известен.
     * */
    public static Integer resolveDimension(int dimension, float ratio, int parentSize, int measuredSize) {
        int base;
        if (dimension > 0) {
            base = dimension;
        } else if (dimension == -1) {
            base = parentSize;
        } else if (dimension == -2 && measuredSize != 0) {
            base = measuredSize;
        } else {
            return null;
        }
        if (base == 0) return null;
        // For example dimension 200 with ratio 0.5 gives 100, and MATCH_PARENT over 300 with ratio
        // 0.333 gives round(99.9) = 100.
        return Math.round(base * ratio);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.mode) {
            case 1:
                // Space inside the padding: a width spec of 1000 with 20px padding on each side
                // gives 960, the base for MATCH_PARENT widths.
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                for (int index = 0; index < getChildCount(); index++) {
                    View child = getChildAt(index);
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    if (layoutParams instanceof h_2) {
                        h_2 lp = (h_2) layoutParams;
                        // A ratio of 0 or less, or of 1 or more, is skipped and the width keeps
                        // its current value. For example, c = 0.5 with a = -1 and maxWidth 960
                        // sets the width to 480.
                        if (lp.c > 0.0f && lp.c < 1.0f) {
                            // getMeasuredWidth here is the child's size from its previous measure,
                            // because this runs before super.onMeasure. On the first pass it can
                            // be 0, which makes a WRAP_CONTENT base return null.
                            Integer resolved = resolveDimension(lp.a, lp.c, maxWidth, child.getMeasuredWidth());
                            if (resolved != null) {
                                // Writes into the params object itself, so RelativeLayout measures
                                // against the scaled size. Because a and c are kept apart from
                                // width, a later pass recomputes from them instead of compounding
                                // the scaling.
                                lp.width = resolved;
                            }
                        }
                        if (lp.d > 0.0f && lp.d < 1.0f) {
                            Integer resolved = resolveDimension(lp.b, lp.d, maxHeight, child.getMeasuredHeight());
                            if (resolved != null) {
                                lp.height = resolved;
                            }
                        }
                    }
                }
                break;
        }
        // Runs after the scaling so that RelativeLayout measures children with the updated sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
