package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Puts a loaded NativeAd into an ad view: title (em), summary (d0), call to action (en), cover
 * (cz) and icon (icon, or the id given), and registers the view for the ad's clicks, directly or
 * through the card's AdCallback. With no view given, the ad layout is inflated.
 */
public class AdViewBinder {

	public static View bind(Context context, NativeAd ad, View view, int iconId, boolean wholeViewClickable) {
		return bind(context, ad, view, iconId, wholeViewClickable, null);
	}

	public static View bindView(Context context, NativeAd ad, View view, int layoutId,
			boolean wholeViewClickable, ViewGroup container) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, container, false);
		}
		return bind(context, ad, view, 0, wholeViewClickable, null);
	}

	public static View bind(Context context, NativeAd ad, View view, int iconId,
			boolean wholeViewClickable, AdCallback callback) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.a0, null);
		}
		List<View> clickViews = new ArrayList<View>();
		TextView title = (TextView) view.findViewById(R.id.em);
		if (title != null) {
			title.setText(ad.getTitle());
			clickViews.add(title);
		}
		TextView summary = (TextView) view.findViewById(R.id.d0);
		if (summary != null) {
			summary.setText(ad.getSummary());
		}
		View action = view.findViewById(R.id.en);
		if (action != null) {
			if (action instanceof TextView) {
				((TextView) action).setText(ad.getCallToAction());
			}
			clickViews.add(action);
		}
		View cover = view.findViewById(R.id.cz);
		Bitmap coverBitmap = ad.getCoverBitmap();
		if (cover instanceof ImageView && coverBitmap != null) {
			((ImageView) cover).setImageBitmap(coverBitmap);
			clickViews.add(cover);
		}
		View icon = view.findViewById(iconId > 0 ? iconId : R.id.icon);
		Bitmap iconBitmap = ad.getIconBitmap();
		if (icon instanceof ImageView && iconBitmap != null) {
			((ImageView) icon).setImageBitmap(iconBitmap);
			clickViews.add(icon);
		}
		if (wholeViewClickable) {
			clickViews.add(view);
		}
		if (callback != null) {
			callback.setCommonInteraction(ad, view, clickViews);
		} else {
			ad.registerView(view, clickViews);
		}
		return view;
	}
}
