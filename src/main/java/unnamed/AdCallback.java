package unnamed;

import android.view.View;

import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

import java.util.List;

/**
 * Holds the ad bound into a card (a NativeAd with its views, or a Google interaction with its view
 * slots) and registers it for clicks.
 */
public interface AdCallback {
	void setCommonInteraction(NativeAd ad, View adView, List<View> clickViews);

	void setGgInteraction(GgAdInteraction ad, GGNativeAdAdapter.AdViewElements views);

	void register();
}
