package unnamed;

/**
 * Loads a NativeAd's ad from the ad sources of its placement (FixedAdLoader, UniqueTypeAdLoader)
 * and reports through the callback.
 */
public abstract class AdSourceLoader {
	public abstract void load(AdSourceCallback callback);

	public abstract void destroy();
}
