/*
 * Backs a list of game cards, one item per row by default, and loads each card's icon and banner
 * through an image loader. Bitmaps live in a ring of SlotCache entries indexed by item index
 * modulo the slot count, and each entry remembers which index it currently serves. bindRow is the
 * path shared by on-screen binding from getView and off-screen preloading from a background task.
 * Loaded results return through onBitmapLoaded, the handler and handleLoadResult, which keep a
 * bitmap only while its slot still belongs to the same index. Scroll mode 2 (fling) skips loading
 * and cancels pending work.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.norbelor.launcher.component.apps.activity.AppListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameGridAdapter extends BaseAdapter implements BitmapLoadCallback {
   public static final String CACHE_NAME = AppListActivity.CACHE_NAME;
   Context context;
   AbsListView listView;
   private BitmapLoader imageLoader;
   /**
    * Fixed-size ring of per-index bitmap caches, sized by getSlotCount in init; an entry stays
    * null until bindRow first claims it.
    */
   private SlotCache[] slotCaches = null;
   private List<GameInfo> items = new ArrayList();
   private List<String> imageTypes = new ArrayList();
   /**
    * Number of rows, not items; kept up to date by updateCount.
    */
   private int count;
   /**
    * Last scroll state given to setMode; 2 (fling in AbsListView) makes bindRow show placeholders
    * instead of loading.
    */
   private int mode = 0;
   View.OnClickListener clickListener;
   /**
    * Receives the load results that onBitmapLoaded queues as message 1 and hands them to
    * handleLoadResult.
    */
   private final ContextHandler handler = new ContextHandler() {
      protected Context getContext() {
         return GameGridAdapter.this.context;
      }

      public void handleMessage(Message msg) {
         handleLoadResult(msg);
      }
   };
   /**
    * Cancelled before a new preload starts, and again whenever the data or the mode changes.
    */
   private AsyncTask2<Void, Void, Void> preloadTask;

   public GameGridAdapter(Context context) {
      this.context = context;
      this.init();
   }

   public void setClickListener(View.OnClickListener onClickListener) {
      this.clickListener = onClickListener;
   }

   /**
    * Indexes after the removed item shift down by one, so every slot's remembered index would
    * point at the wrong item; all slots are dropped and get refilled on the next bind.
    */
   public synchronized void removeItem(GameInfo item) {
      this.items.remove(item);

      for(int i = 0; i < this.slotCaches.length; ++i) {
         this.slotCaches[i] = null;
      }

      this.notifyDataSetChanged();
   }

   public synchronized void addItems(GamePage page) {
      boolean fillRow = this.items.size() > 0 && !this.items.get(this.items.size() - 1).isLargeLayout();

      for(GameInfo item : page.getItems()) {
         if(fillRow && item.isLargeLayout()) {
            ;
         }

         this.items.add(item);
         fillRow = !item.isLargeLayout();
      }

      this.updateCount();
      this.notifyDataSetChanged();
   }

   /**
    * Appends items saved as a JSON array in preferences; the default "[]" adds nothing. In each
    * object, isCollect defaults to false and type defaults to 2. On malformed JSON the loop stops
    * and the items parsed so far stay. Only the row count is updated, and no change notification
    * is sent.
    */
   public synchronized void loadCollectedData(Context context) {
      String value = PreferenceHelper.getString2(context, "hola_game_pref_name", "pref_games_collect_data", "[]");

      try {
         JSONArray array = new JSONArray(value);
         if(array.length() > 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject item = array.getJSONObject(i);
               GameInfo gameInfo = GameInfo.parse(item);
               gameInfo.isCollected = item.optBoolean("isCollect", false);
               gameInfo.layoutType = item.optInt("type", 2);
               this.items.add(gameInfo);
            }
         }
      } catch (JSONException e) {
      }

      this.updateCount();
   }

   private synchronized void handleLoadResult(Message msg) {
      GameImageRequest imageRequest = (GameImageRequest)msg.obj;
      // Requests carry the item index, so the slot is the index modulo the slot count; for
      // example, index 35 maps to slot 5 when there are 30 slots.
      int slot = imageRequest.position % this.getSlotCount();
      SlotCache slotCache = this.slotCaches[slot];
      switch(msg.what) {
      case 1:
         // The bitmap is kept only while the slot still serves this index. The row is the index
         // divided by the column count (index 7 over 3 columns is row 2), and the row view is
         // found by the id that getView gave it.
         if(slotCache != null && slotCache.position == imageRequest.position) {
            if(BitmapUtils.isBitmapUsable(imageRequest.bitmap)) {
               slotCache.bitmaps.put(imageRequest.getType(), imageRequest.bitmap);
               int row = imageRequest.position / this.getColumnCount();
               View view = this.listView.findViewById(row);
               if(view != null) {
                  this.bindImage(view, row, imageRequest.column, imageRequest.getType(), imageRequest.bitmap);
               }
            }
            break;
         }

         // The slot now belongs to another position, so the result is stale
         if(slotCache == null || slotCache.bitmaps.get(imageRequest.getType()) != imageRequest.bitmap) {
            BitmapUtils.recycleBitmap(imageRequest.bitmap);
         }
         // Drops the request's hold on the bitmap so it can no longer be reached through the
         // request.
         imageRequest.bitmap = null;
         break;
      default:
         break;
      }

   }

   public void setListView(AbsListView listView) {
      this.listView = listView;
   }

   /**
    * Preload work, loader requests and queued results all refer to the old indexes, so they are
    * discarded before the row count is refreshed and the list redraws.
    */
   public void notifyDataSetChanged() {
      this.cancelPreload();
      this.refreshLoader();
      this.updateCount();
      this.handler.removeMessages(1);
      super.notifyDataSetChanged();
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         // Inflated against the list so it gets layout params, but not attached; the list attaches
         // it itself.
         convertView = LayoutInflater.from(this.context).inflate(this.getItemLayout(), this.listView, false);
      }

      // The row position becomes the view id, which handleLoadResult and postUpdate use to find
      // the view that currently shows a row.
      convertView.setId(position);
      if(convertView != null) {
         this.bindRow(convertView, position);
      }

      return convertView;
   }

   public int getCount() {
      return this.count;
   }

   private synchronized void updateCount() {
      if(this.items == null) {
         this.count = 0;
      } else {
         float columnCont = (float)this.getColumnCount();
         // Rows are items divided by columns, rounded up: 7 items over 3 columns give ceil(2.33) =
         // 3 rows. With the default single column, the row count equals the item count.
         this.count = this.items.size() > 0?(int)FloatMath.ceil((float)this.items.size() / columnCont):0;
      }
   }

   public GameInfo getItemAt(int position) {
      return this.items != null && position >= 0 && position < this.items.size()?this.items.get(position):null;
   }

   public Object getItem(int position) {
      return this.getItemAt(position);
   }

   public long getItemId(int position) {
      return 0L;
   }

   public void onBitmapFailed(BaseItem2 request) {
   }

   /**
    * Called by the image loader when a bitmap is ready. The request is sent to the handler as
    * message 1, so handleLoadResult deals with it later under the adapter lock rather than inside
    * the callback.
    */
   public void onBitmapLoaded(BaseItem2 request) {
      if(request instanceof GameImageRequest) {
         Message msg = this.handler.obtainMessage();
         msg.obj = request;
         msg.what = 1;
         msg.sendToTarget();
      }

   }

   public synchronized void cancelLoading() {
      this.cancelPreload();
      this.handler.removeMessages(1);
      // The slots are emptied first, the items are cleared next, and only then are the old caches
      // cleared, which recycles their bitmaps. Any result arriving afterwards finds a null slot
      // and recycles its own bitmap.
      ArrayList<SlotCache> caches = new ArrayList<>(this.slotCaches.length);

      for(int i = 0; i < this.slotCaches.length; ++i) {
         caches.add(this.slotCaches[i]);
         this.slotCaches[i] = null;
      }

      if(this.items != null && !this.items.isEmpty()) {
         this.items.clear();
      }

      for(SlotCache cache : caches) {
         if(cache != null) {
            cache.bitmaps.clear();
         }
      }

   }

   /**
    * Clears loading state and bitmaps first, then releases the image loader made in createLoader.
    */
   public void destroy() {
      this.cancelLoading();
      ImageLoaders.release(this.imageLoader);
   }

   private int getMode() {
      return this.mode;
   }

   /**
    * Takes AbsListView scroll states. On a fling (2), the preload and the loader's requests are
    * cancelled, so no work is spent on rows passing during the fling.
    */
   public void setMode(int mode) {
      this.mode = mode;
      if(this.mode == 2) {
         this.cancelPreload();
         this.refreshLoader();
      }

   }

   private void refreshLoader() {
      if(this.imageLoader != null) {
         this.imageLoader.cancelAll();
      }

   }

   private void cancelPreload() {
      if(this.preloadTask != null && !this.preloadTask.isCancelled()) {
         this.preloadTask.cancel(true);
      }

   }

   // Loads the visible rows first, then a few rows below and above them
   public void startPreload(final AbsListView view) {
      this.cancelPreload();
      this.preloadTask = new BackgroundTask<Void, Void, Void>() {
         protected Void doInBackground(Void... params) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int lastVisiblePosition = view.getLastVisiblePosition();

            int i;
            // Visible rows from the first up to, but not including, the last; with first 10 and
            // last 15 this binds rows 10 to 14.
            for(i = firstVisiblePosition; i < lastVisiblePosition && !this.isCancelled(); ++i) {
               GameGridAdapter.this.bindRow((View)null, i);
            }

            // Next, rows from the last visible through the last plus the preload range, stopping
            // at the end of the data; with a range of 4 this is rows 15 to 19.
            for(i = lastVisiblePosition; (i <= GameGridAdapter.this.getPreloadRange() + lastVisiblePosition && i >= 0 && i < GameGridAdapter.this.getCount()) && !this.isCancelled(); ++i) {
               GameGridAdapter.this.bindRow((View)null, i);
            }

            // Finally, up to the preload range of rows above the first visible, nearest first:
            // rows 9 down to 6, stopping at row 0.
            for(i = firstVisiblePosition - 1; (i >= firstVisiblePosition - GameGridAdapter.this.getPreloadRange() && i >= 0) && !this.isCancelled(); --i) {
               GameGridAdapter.this.bindRow((View)null, i);
            }

            return null;
         }
      }.execute(new Void[0]);
   }

   /**
    * Every item requests both image types by default. The slot array is sized once here while
    * slots are computed with getSlotCount, so that value must not change after construction.
    */
   private void init() {
      this.imageTypes.add("icon");
      this.imageTypes.add("banner");
      this.slotCaches = new SlotCache[this.getSlotCount()];
      this.createLoader();
   }

   private void createLoader() {
      this.imageLoader = ImageLoaders.create(this.context, this.getCacheName(), this);
   }

   private String getCacheName() {
      return CACHE_NAME;
   }

   // With a null view the images are only loaded and the row is updated later on the UI thread
   final synchronized void bindRow(View view, int position) {
      int colnum = this.getColumnCount();

      for(int column = 0; column < colnum; ++column) {
         // Item index of the cell; with 3 columns, row 2 column 1 is index 7.
         int index = position * colnum + column;
         // Cells past the last item are cleared, but only when a view is given.
         if(index > this.items.size() - 1) {
            if(view != null) {
               this.bindEmptyCell(view, position, column);
            }
         } else {
            GameInfo item = this.items.get(index);
            int slot = index % this.getSlotCount();
            SlotCache slotCache = this.slotCaches[slot];
            List<String> neededImages = this.getImageTypes(item);
            Map<String, Bitmap> cachedImages = new HashMap<>();
            // The slot is reused only if it already serves this index and every needed image is
            // usable; banners count only for large-layout items.
            if(slotCache != null && slotCache.position == index && slotCache.bitmaps != null) {
               boolean allCached = true;

               for(String type : neededImages) {
                  if(!item.isLargeLayout() && type.equals("banner")) {
                     continue;
                  }

                  Bitmap bitmap = slotCache.bitmaps.get(type);
                  if(BitmapUtils.isBitmapUsable(bitmap)) {
                     cachedImages.put(type, bitmap);
                     continue;
                  }

                  allCached = false;
               }

               if(allCached) {
                  // Background callers post the bind to the list's thread instead of touching the
                  // views directly.
                  if(view == null) {
                     this.postUpdate(position, column, cachedImages, item);
                     continue;
                  }

                  this.bindCell(view, position, column, cachedImages, item);
                  continue;
               }
            }

            // During a fling, an on-screen cell is bound without images, so it shows placeholders,
            // and nothing is loaded.
            if(this.getMode() == 2 && view != null) {
               this.bindCell(view, position, column, (Map)null, item);
            } else {
               // Claims the slot for this index, possibly taking it from an index one slot count
               // away; that index's old bitmaps are recycled one type at a time below.
               if(slotCache == null) {
                  slotCache = new SlotCache();
                  this.slotCaches[slot] = slotCache;
               }

               slotCache.position = index;

               for(String type : neededImages) {
                  if(!cachedImages.containsKey(type) && (item.isLargeLayout() || !type.equals("banner"))) {
                     slotCache.bitmaps.recycle(type);
                     // If the returned request already holds a usable bitmap, it is cached and
                     // bound now; otherwise nothing is stored here.
                     Bitmap bitmap = this.loadBitmap(type, view, index, column, item);
                     if(BitmapUtils.isBitmapUsable(bitmap)) {
                        cachedImages.put(type, bitmap);
                        slotCache.bitmaps.put(type, bitmap);
                     }
                  }
               }

               if(view != null) {
                  this.bindCell(view, position, column, cachedImages, item);
               } else if(!cachedImages.isEmpty()) {
                  this.postUpdate(position, column, cachedImages, item);
               }
            }
         }
      }

   }

   private Bitmap loadBitmap(String type, View view, int position, int column, GameInfo item) {
      BaseItem2 loadedRequest = this.imageLoader.loadBitmap(this.createRequest(type, position, column, item));
      return loadedRequest != null?loadedRequest.bitmap:null;
   }

   /**
    * The view is looked up when the runnable runs, so the images go into whichever view shows that
    * row by then, or nowhere if none does.
    */
   private void postUpdate(final int position, final int column, final Map<String, Bitmap> images, final GameInfo item) {
      this.listView.post(new Runnable() {
         public void run() {
            View newView = listView.findViewById(position);
            if(newView != null) {
               bindCell(newView, position, column, images, item);
            }

         }
      });
   }

   private void bindEmptyCell(View view, int position, int column) {
      this.getHolder(view).recycle(position, column);
   }

   private void bindCell(View view, int position, int column, Map<String, Bitmap> images, GameInfo item) {
      this.getHolder(view).bindItem(position, column, images, item);
   }

   private void bindImage(View view, int position, int column, String imageType, Bitmap bitmap) {
      this.getHolder(view).bindImage(position, column, imageType, bitmap);
   }

   /**
    * Uses an ItemHolder stored as the view's tag when one is there, and otherwise builds a new one
    * from the view.
    */
   private ItemHolder<GameInfo> getHolder(View view) {
      Object itemHolder = view.getTag();
      if(itemHolder == null || !(itemHolder instanceof ItemHolder)) {
         itemHolder = this.createHolder(view);
      }

      return (ItemHolder)itemHolder;
   }

   /**
    * Single column by default; this method, getSlotCount and getPreloadRange are public and can be
    * overridden to reshape loading.
    */
   public int getColumnCount() {
      return 1;
   }

   public int getItemLayout() {
      return R.layout.da;
   }

   public ItemHolder<GameInfo> createHolder(View convertView) {
      return new GameItemViewHolder(this, convertView);
   }

   protected List<String> getImageTypes(GameInfo item) {
      return this.imageTypes;
   }

   /**
    * Builds a request whose source is the item's icon or banner, chosen by type; any other type
    * yields null.
    */
   protected GameImageRequest createRequest(final String type, final int position, final int column, final GameInfo item) {
      return "icon".equals(type)?new GameImageRequest(this, position, column, item) {
         public String getSourceName() {
            return item.getIcon();
         }

         public String getType() {
            return type;
         }
      }:("banner".equals(type)?new GameImageRequest(this, position, column, item) {
         public String getSourceName() {
            return item.getBanner();
         }

         public String getType() {
            return type;
         }
      }:null);
   }

   public BaseItem2 submitRequest(BaseItem2 request) {
      return this.imageLoader.loadBitmap(request);
   }

   /**
    * Two indexes 30 apart share a slot, so the items that are visible and preloaded at once should
    * span fewer than 30 indexes, or they would keep taking each other's slot.
    */
   public int getSlotCount() {
      return 30;
   }

   public int getPreloadRange() {
      return 4;
   }
}
