/*
 * Single-line, centered text view for one trending term that opens the term's search link and
 * sends analytics beacons. The constructor styles it from TrendingViewSettings, and commercial
 * terms get an icon through the setCompoundDrawables override. The view at the last position
 * (termCount - 1) queues one page-view beacon the first time it draws. Each tap passes the link
 * URL to the listener and queues a click beacon carrying the shown text and the position. Beacons
 * run on TaskExecutor's single worker thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yahoo.search.android.trending.R;

import java.net.MalformedURLException;
import java.net.URL;

public class TrendingTermView extends TextView implements View.OnClickListener {

    private static final String TAG = TrendingTermView.class.getSimpleName();

    private boolean pageViewSent = false;
    private int position;
    private TrendingViewSettings settings;
    private URLSpan urlSpan;
    private boolean commercial = false;
    private TrendingListener listener;

    public TrendingTermView(Context context, int position, TrendingViewSettings settings, TrendingTerm term, TrendingListener listener) {
        super(context);
        this.position = position;
        this.settings = settings;
        // The link is held in a URLSpan so that getUrls can expose it and onClick can read it
        // back.
        this.urlSpan = new URLSpan(term.getSearchLink());
        this.commercial = TrendingUtils.isCommercial(term);
        this.listener = listener;
        setOnClickListener(this);
        // For a commercial term, styleTextView calls setCompoundDrawables, which the override
        // below turns into the icon; other terms get the bubble background when bubbles are
        // enabled.
        if (commercial) {
            // Styling for Commercial Term
            TrendingUtils.styleTextView(this, getContext(), this.settings);
        } else {
            TrendingUtils.applyBubbleBackground(this, context, settings);
        }
        // Styling common for all Terms
        if (settings.isBubbleEnabled()) {
            // Bubble background with padding
            GradientDrawable bubble = (GradientDrawable) context.getResources().getDrawable(R.drawable.bubble_bg);
            // This block also runs for commercial terms, so with bubbles enabled every term gets
            // the bubble and padding, and for other terms it replaces the background just set.
            // parseColor throws on a string it cannot parse, so bubbleColor and textColor must
            // hold valid colors.
            bubble.setColor(Color.parseColor(settings.getBubbleColor()));
            setBackgroundDrawable(bubble);
            // Padding is in raw pixels, not density-independent units.
            setPadding(30, 30, 30, 30);
        }

        setTextColor(Color.parseColor(settings.getTextColor()));

        setGravity(Gravity.CENTER);
        // The dimension resource is already converted to pixels, which is why the unit is
        // COMPLEX_UNIT_PX.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ysbsdk_term_text_size));
        setCompoundDrawablePadding(getResources().getInteger(R.integer.ysbsdk_comm_icon_left_padding));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // pageViewSent limits each view instance to one page-view beacon however often it redraws,
        // and only the last position sends one; for example, with termCount 10 it is the view at
        // position 9.
        if (!pageViewSent && settings != null) {
            if (position == settings.getTermCount() - 1) {
                TaskExecutor.getInstance().execute(new BeaconCommand(getContext(),
                        "native_sb_pageview", settings));
                pageViewSent = true;
            }
        }
    }

    @Override
    public URLSpan[] getUrls() {
        // Reports only this term's link, not spans found in the displayed text.
        return new URLSpan[]{this.urlSpan};
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The null check covers any call made before settings is assigned; for a commercial term
        // the right drawable is always replaced by the tinted icon.
        if (settings != null && commercial) {
            right = TrendingUtils.getIconDrawable(getContext(), settings);
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void onClick(View view) {

        try {
            // A link that is not a valid URL is logged and the listener is not called, but the
            // click beacon below is still sent.
            listener.onUrlClick(new URL(urlSpan.getURL()));
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error generating trending term URL");
        }

        BeaconCommand command = new BeaconCommand(getContext(), "native_sb_click", settings);
        command.setTerm(getText().toString());
        command.setPosition(position);
        TaskExecutor.getInstance().execute(command);
    }

}
