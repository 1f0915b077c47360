/*
 * Wraps an inflated header layout for the lock screens. It looks up the title, the two bars and
 * the two icons once, then offers small operations that restyle them or show and hide them. The
 * title view doubles as the back button, the bottom bar takes the menu click, and showMenuIcon
 * reveals the top bar. applyLightStyle chains show, a transparent background, the ar theme, white
 * text and a white menu icon, then hides the back icon.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LockHeaderView {
	Activity activity;
	View rootView;
	TextView titleView;
	FrameLayout topBar,bottomBar;
	ImageView backIcon, menuIcon;

	/**
	 * activity must be assigned before resetTitle runs, because the default title string is read
	 * from it.
	 */
	public LockHeaderView(View root, Activity act) {
		this.activity = act;
		this.rootView = root;

        titleView = (TextView) rootView.findViewById(R.id.cm);
        topBar = (FrameLayout) rootView.findViewById(R.id.ww);
        bottomBar = (FrameLayout) rootView.findViewById(R.id.wu);
        backIcon = (ImageView) rootView.findViewById(R.id.wv);
        menuIcon = (ImageView) rootView.findViewById(R.id.il);
		resetTitle();

	}

	public View getRootView() {
		return rootView;
	}

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

	/**
	 * The listener goes on the title view itself, so tapping the title acts as back.
	 */
	public void setBackClickListener(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Only styles as and ar tint the title's compound drawables, to opaque 0xFF00AFFF and to
     * white. Any other style leaves the drawables unchanged.
     */
    public void applyTheme(int theme) {
        titleView.setTextAppearance(activity, theme);
        titleView.setTypeface(IconSizeHelper.getTypeface(activity));
        if(theme == R.style.as) {
            tintButtonIcons(0xFF00AFFF);
        }else if(theme == R.style.ar){
            tintButtonIcons(0xFFFFFFFF);
        }

    }

    /**
     * Builds a new BitmapDrawable over each bitmap-backed compound drawable (left, top, right,
     * bottom) and applies SRC_IN, so its opaque pixels take the given color. Slots that are empty
     * or not bitmaps become null, which removes those drawables.
     */
    private void tintButtonIcons(int color) {
        Drawable[] drawables = getTitleView().getCompoundDrawables();
        Drawable[] updated = new Drawable[4];
        for(int i=0; i<drawables.length; i++) {
            Drawable d = drawables[i];
            updated[i] = null;
            if(d != null && d instanceof BitmapDrawable) {
                BitmapDrawable bd = new BitmapDrawable(activity.getResources(), ((BitmapDrawable) d).getBitmap());
                bd.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                updated[i] = bd;
            }
        }
        getTitleView().setCompoundDrawablesWithIntrinsicBounds(updated[0], updated[1], updated[2], updated[3]);
    }

    public TextView getTitleView() {
		return titleView;
	}

    public void resetTitle(){
        setTitle(activity.getString(R.string.a9f));
    }

	FrameLayout getTopBar() {
		return topBar;
	}

    public void setMenuClickListener(View.OnClickListener listener) {
        bottomBar.setOnClickListener(listener);
    }

    /**
     * A color of 0 clears any tint instead of tinting the icon transparent.
     */
    public void showMenuIcon(int color) {
        topBar.setVisibility(View.VISIBLE);
        if(color == 0) {
            menuIcon.setColorFilter(null);
        }else {
            menuIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void hideTopBar() {
		topBar.setVisibility(View.GONE);
	}

    public void hideBackIcon() {
        backIcon.setVisibility(View.GONE);
    }

	public void hideBars() {
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
	}

    public void applyLightStyle(boolean  isFallback) {
        show();
        getRootView().setBackgroundColor(0);
        applyTheme(R.style.ar);
        getTitleView().setTextColor(Color.WHITE);
        showMenuIcon(Color.WHITE);
        hideBackIcon();
    }
}
