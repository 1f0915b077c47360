package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A card ("qq") ad. That ad SDK is not part of this build (ad services are not rebuilt), so a load
 * always answers that there is no ad; listeners are kept until the ad is cancelled.
 */
public class CardFuture extends AdObject {
	final Context context;
	final String key;
	final String type;
	private final List<CardListener> listeners = new ArrayList<CardListener>();

	public CardFuture(Context context, String key, String type) {
		this.context = context;
		this.key = key;
		this.type = type;
	}

	public void load(AdSourceCallback callback) {
		callback.onError(this, -1, "no fill");
	}

	@Override
	public String getAdType() {
		return type;
	}

	public void setListener(CardListener listener) {
		listeners.clear();
		listeners.add(listener);
	}

	public void setCardListener(CardListener listener) {
		setListener(listener);
	}

	public void addListener(CardListener listener) {
		listeners.add(listener);
	}

	public void cancel() {
		listeners.clear();
	}
}
