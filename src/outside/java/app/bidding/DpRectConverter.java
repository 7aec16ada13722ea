/*
 * Converts pixel rects to density-independent units using the density read at construction.
 * updateRect stores a new pixel rect and refreshes its dp copy only when the rect changed.
 */
package app.bidding;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import app.view.MainHandler;

public final class DpRectConverter
{
    public final float density;
    public final Rect closeRect = new Rect();
    public final Rect currentRect = new Rect();
    public final Rect defaultRect = new Rect();
    public final Rect maxRect = new Rect();
    public final Rect pendingRect = new Rect();
    public final Rect resizeRect = new Rect();
    public final Rect screenRect = new Rect();
    public final Rect viewportRect = new Rect();

    public DpRectConverter(Context context)
    {
        density = context.getResources().getDisplayMetrics().density;
    }

    // Converts a pixel rect into density-independent units, rounding to the nearest value.
    public final void convertToDp(Rect rect, Rect rect2)
    {
        float f = density;
        float f2 = rect.left / f;
        Handler handler = MainHandler.handler;
        rect2.set((int) (f2 + 0.5f), (int) (rect.top / f + 0.5f), (int) (rect.right / f + 0.5f), (int) (rect.bottom / f + 0.5f));
    }

    /**
     * Takes left, top, width and height in pixels. When rect already matches, it returns false and
     * changes neither rect.
     */
    public final boolean updateRect(Rect rect, Rect rect2, int i, int i2, int i3, int i4)
    {
        if (rect.left == i && rect.top == i2 && i + i3 == rect.right && i2 + i4 == rect.bottom)
        {
            return false;
        }
        // Example: (10, 20, 100, 50) is stored as (10, 20, 110, 70), which becomes (5, 10, 55, 35)
        // at density 2.
        rect.set(i, i2, i3 + i, i4 + i2);
        convertToDp(rect, rect2);
        return true;
    }
}
