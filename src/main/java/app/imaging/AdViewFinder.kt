package app.imaging

import android.view.View
import android.view.ViewGroup

class AdViewFinder {
    /**
     * Looks up the view tagged "ads" and returns its child with the largest measured area.
     * Falls back to the tagged view when no child has a positive area, and to [view] when nothing is tagged.
     *
     * @param view Root view to search within.
     */
    fun findLargestChild(view: View): View {
        // With no tagged group, the root itself is returned, so callers always get a non-null
        // view.
        val adsGroupView = view.findViewWithTag<ViewGroup>("ads") ?: return view

        // Starting at zero means children with zero or negative area never win.
        var maxChildArea = 0
        var adView = adsGroupView as View
        for (i in 0 until adsGroupView.childCount) {
            val child = adsGroupView.getChildAt(i)
            val area = child.measuredWidth * child.measuredHeight
            // Strict comparison keeps the first child among equal largest areas.
            if (area > maxChildArea) {
                maxChildArea = area
                adView = child
            }
        }
        return adView
    }
}
