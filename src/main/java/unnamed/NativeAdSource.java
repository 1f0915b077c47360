package unnamed;

import android.view.View;

import java.util.List;

/**
 * One ad network's native ad (MobVista, an inflated ad handle): loads, exposes its content and
 * reports through a NativeAdCallback.
 */
public interface NativeAdSource {
	void load();

	String getAdType();

	boolean isLoaded();

	boolean isExpired();

	boolean isMultiTemplate();

	String getIconUrl();

	String getImageUrl();

	CharSequence getAppName();

	CharSequence getAppDesc();

	float getRating();

	CharSequence getAdCall();

	void registerView(View v, List<View> clickables);

	void setListener(NativeAdCallback listener);

	void unregisterView();

	void release();

	String getNativeType();

	boolean isMultiLayout();
}
