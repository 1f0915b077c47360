/*
 * A load request whose source is the bound native ad's cover URL.
 */
package unnamed;

class HeadlineAd extends BaseItem2 {
	final BindAdRunnable owner;
	
	HeadlineAd(BindAdRunnable parent) {
		owner = parent;
	}
	
	@Override
	public String getSourceName() {
		return owner.nativeAd.getCoverUrl();
	}
}
