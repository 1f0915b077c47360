/*
 * Load request for one grid cell, carrying the item and its coordinates from the loader back to
 * deliverBitmap. The primary provider supplies the item's preview bitmap, the secondary its
 * thumbnail, and getSourceName supplies its title.
 */
package unnamed;

public class CacheItemRequest extends BaseItem2 {
	
	final BitmapCacheAdapter         owner;
	
	public PlazaItemSource       item;
	/**
	 * Holds the item index in the adapter's list, not a list row.
	 */
	public int                       row;
	public int                       column;
	
	private BitmapProvider2 primary_provider;
	private BitmapProvider2 secondary_provider;
	
	public CacheItemRequest(BitmapCacheAdapter owner, int row, int column, PlazaItemSource item) {
		super();
		this.owner = owner;
		this.row = row;
		this.item = item;
		this.column = column;
		
		primary_provider = new PrimaryBitmapSource(this, owner, item);
		secondary_provider = new SecondaryBitmapSource(this, owner, item);
	}
	
	@Override
	public String getSourceName() {
		return item.getTitle();
	}
	
	@Override
	public BitmapProvider2 getPrimaryProvider() {
		return primary_provider;
	}
	
	@Override
	public BitmapProvider2 getSecondaryProvider() {
		return secondary_provider;
	}
	
}
