/*
 * Load request for one RecyclerView holder. The constructor writes its key into holder.key, so
 * only the newest request made for a holder can match in deliverBitmap. The primary provider
 * returns the item's preview bitmap, the secondary its thumbnail, and getSourceName returns the
 * item's title.
 */
package unnamed;

public class RecyclerLoadRequest extends BaseItem2 {

    final RecyclerCacheAdapter owner;

    public Object key;
    public PlazaItemSource item;
    public BitmapViewHolder holder;

    private BitmapProvider2 primary_provider;
    private BitmapProvider2 secondary_provider;

    public RecyclerLoadRequest(RecyclerCacheAdapter owner, BitmapViewHolder holder, Object key, PlazaItemSource item) {
        super();
        this.owner = owner;
        this.item = item;
        this.holder = holder;
        this.key = key;
        this.holder.key = key;
        primary_provider = new RecyclerPrimarySource(this, owner, item);
        secondary_provider = new RecyclerSecondarySource(this, owner, item);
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
