/*
 * Overlay that starts hidden on a transparent background and adds three controls at the top-start
 * corner: a 30 dp skip image, a 30 dp close image and an 80 dp countdown view, all created hidden.
 * Touches pass through a GestureDetector first, and when it reports a gesture the event is turned
 * into a cancel before FrameLayout handles it.
 */
package endcard;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannedor.transport.minsk.R;

import bidding.GestureListener;
import app.bidding.MultiCallbackHandler;
import content.SkipOffset;
import app.core.DimensionUtils;
import countdown.CountdownView;
import telemetry.HomeRoutesState;
import views.CountdownFactory;
import app.ads.webview.TaggedDelegate;

public final class EndCardView extends FrameLayout {
    public final Boolean shown;
    public final String text;
    public CountdownView countdownView;
    public ImageView closeView;
    public GestureDetector gestureDetector;
    public ImageView skipView;

    public void setEndCardViewListener(EndCardListener listener) {
    }

    public void setSkipOffset(SkipOffset skipOffset) {
    }

    public EndCardView(Context context) {
        super(context);
        this.text = "";
        new SkipOffset(4, false);
        this.shown = Boolean.FALSE;
        new MultiCallbackHandler(this, 27);
        new TaggedDelegate(this, 27);
        Context context2 = this.getContext();
        if(context2 != null) {
            // 8 is View.GONE and colour 0 is fully transparent, so the overlay takes no space and
            // shows nothing until it is made visible.
            this.setVisibility(8);
            this.setBackgroundColor(0);
            try {
                // A failure here is swallowed and leaves gestureDetector null, which onTouchEvent
                // checks before use.
                this.gestureDetector = new GestureDetector(this.getContext(), new GestureListener(2));
            } catch(Exception ignored) {
            }
        }
        Context context3 = this.getContext();
        if(context3 != null) {
            int buttonSize = (int) DimensionUtils.dpToPx(30.0f, this.getContext());
            LayoutParams buttonParams = new LayoutParams(buttonSize, buttonSize);
            // 8388611 is Gravity.START; skipView and closeView share this one LayoutParams object,
            // so both sit at the same top-start spot, 8 dp from the top and start edges.
            buttonParams.gravity = 8388611;
            int margin = (int) DimensionUtils.dpToPx(8.0f, this.getContext());
            buttonParams.setMargins(margin, margin, 0, 0);
            this.skipView = new ImageView(this.getContext());
            this.skipView.setId(R.id.end_card_skip_view);
            this.skipView.setLayoutParams(buttonParams);
            this.skipView.setImageResource(R.mipmap.skip);
            this.skipView.setVisibility(8);
            this.skipView.setOnClickListener(new HomeRoutesState(this, 6));
            this.closeView = new ImageView(this.getContext());
            this.closeView.setId(R.id.button_fullscreen_close);
            this.countdownView = CountdownFactory.create(context, this);
            this.countdownView.setId(R.id.endcard_close_countdown_view);
            int countdownSize = (int) DimensionUtils.dpToPx(80.0f, context);
            LayoutParams layoutParams = new LayoutParams(countdownSize, countdownSize);
            // 8388659 is Gravity.START | Gravity.TOP, and unlike the buttons the countdown gets an
            // 8 dp margin on all four sides.
            layoutParams.gravity = 8388659;
            layoutParams.setMargins(margin, margin, margin, margin);
            this.countdownView.setLayoutParams(layoutParams);
            this.countdownView.setVisibility(8);
            this.closeView.setLayoutParams(buttonParams);
            this.closeView.setImageResource(R.mipmap.close);
            this.closeView.setVisibility(8);
            this.closeView.setOnClickListener(new HomeRoutesState(this, 6));
            // In a FrameLayout, children added later draw on top, so the countdown covers the
            // close button when both are visible in that shared corner.
            this.addView(this.skipView);
            this.addView(this.closeView);
            this.addView(this.countdownView);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if(this.gestureDetector != null) {
            GestureDetector gestureDetector = this.gestureDetector;
            if(gestureDetector.onTouchEvent(motionEvent)) {
                // 3 is MotionEvent.ACTION_CANCEL; after a recognised gesture, the FrameLayout's
                // own handling receives a cancel instead of the original action.
                motionEvent.setAction(3);
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}
