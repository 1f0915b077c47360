package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

import java.util.List;

/**
 * A Google native ad ("gg") for one placement: its text and images, shown in the view slots the
 * app hands it. The Google ad SDK is a stand-in here (ad services are not rebuilt), so no ad
 * content ever arrives: isReady stays false and the views keep what the app put in them.
 */
public class GgAdInteraction extends AdObject implements IGgMaterialAdExtend {
	final Context context;
	final String placement;
	final String key;
	final String adKey;
	final String type;
	CharSequence headline;
	CharSequence body;
	CharSequence callToAction;
	GGNativeAdAdapter.Image image;
	GGNativeAdAdapter.Image icon;
	GGNativeAdAdapter.AdViewElements elements;
	boolean registered = false;

	public GgAdInteraction(Context context, String placement, String key, String adKey, String type) {
		this.context = context;
		this.placement = placement;
		this.key = key;
		this.adKey = adKey;
		this.type = type;
	}

	/**
	 * The Google ad SDK is a stand-in: no ad comes.
	 */
	public void load(AdSourceCallback callback) {
		callback.onError(this, -1, "no fill");
	}

	public boolean isReady() {
		return headline != null;
	}

	public CharSequence getHeadline() {
		return headline;
	}

	public CharSequence getBody() {
		return body;
	}

	public CharSequence getCallToAction() {
		return callToAction;
	}

	public boolean hasCover() {
		return image != null;
	}

	public boolean isCompactLayout() {
		return image == null;
	}

	public GGNativeAdAdapter.Image getImageAsset() {
		return image;
	}

	public GGNativeAdAdapter.Image getAppIconImage() {
		return icon;
	}

	public ImageView getCoverImageView() {
		return elements == null ? null : elements.mImageView;
	}

	public ImageView getAdImage() {
		return getCoverImageView();
	}

	public ImageView getMainImageView() {
		return getCoverImageView();
	}

	public ImageView getIconImageView() {
		return elements == null ? null : elements.mAppIconView;
	}

	public ImageView getIcon() {
		return getIconImageView();
	}

	public ImageView getIconBackupImageView() {
		return elements == null ? null : elements.mContentLogoView;
	}

	public void setViewElements(GGNativeAdAdapter.AdViewElements elements) {
		this.elements = elements;
	}

	public void setAdViewElements(GGNativeAdAdapter.AdViewElements elements) {
		setViewElements(elements);
	}

	/**
	 * Puts the ad's parts into the view slots; a part the ad lacks leaves its view as it is.
	 */
	public void populateViews() {
		if (elements == null) {
			return;
		}
		if (elements.mHeadlineView != null && headline != null) {
			elements.mHeadlineView.setText(headline);
		}
		if (elements.mBodyView != null && body != null) {
			elements.mBodyView.setText(body);
		}
		if (elements.mImageView != null && image != null) {
			elements.mImageView.setImageDrawable(image.getDrawable());
		}
		if (elements.mAppIconView != null && icon != null) {
			elements.mAppIconView.setImageDrawable(icon.getDrawable());
		}
	}

	public void attachViews() {
		populateViews();
	}

	public void bindAdViewElements(GGNativeAdAdapter.AdViewElements elements) {
		register(elements);
	}

	public void register(GGNativeAdAdapter.AdViewElements elements) {
		setViewElements(elements);
		populateViews();
		registered = true;
	}

	public void registerView(View container) {
		registered = true;
	}

	public void registerContainer(View container) {
		registerView(container);
	}

	public void registerView(View view, List<View> clickViews) {
		registerView(view);
	}

	public void bindView(View container, int width, int height) {
		populateViews();
		registerView(container);
	}

	public boolean isRegistered() {
		return registered;
	}

	public void clearViews() {
		elements = null;
	}

	public void reset() {
		registered = false;
	}
}
