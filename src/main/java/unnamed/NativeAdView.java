package unnamed;

/**
 * An ad that draws itself in its network's own card view; the card listener it is given follows
 * the card. That ad SDK is not part of this build (ad services are not rebuilt), so no such ad
 * loads here.
 */
public class NativeAdView extends AdObject {
	CardListener cardListener;

	public void setCardListener(CardListener listener) {
		this.cardListener = listener;
	}
}
