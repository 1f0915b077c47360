/*
 * Feeds Deal items to an AbsListView as rows of getColumnCount() items each and loads their images
 * through a BitmapLoader. getView and the background prefetch task both go through bindRow, which
 * uses a fixed ring of CacheSlot2 slots indexed by item index modulo getCacheSize(). bindRow binds
 * cached bitmaps at once and otherwise requests loads. Finished loads arrive in onBitmapLoaded,
 * are queued on the handler, and are applied in handleLoadMessage only if the slot still belongs
 * to the same item. Row views are found by the row index that getView stores as their id.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/*
 * The base class for displaying items in a grid. Multiple images can be loaded
 * and displayed per item.
 */
public class ImageGridAdapter extends BaseAdapter implements BitmapLoadCallback {

    /**
     * Required before getView, a finished load or a posted bind can reach a row view; set through
     * setListView.
     */
    AbsListView listView;
	Context context;
	View.OnClickListener clickListener;

	/**
	 * Fixed ring of getCacheSize() slots; an entry stays null until bindRow first claims it, and
	 * clearSlots resets every entry to null.
	 */
	private CacheSlot2[] slots = null;
	private List<Deal> items = new ArrayList<Deal>();
	private List<String> imageKeys = new ArrayList<String>();
	private BitmapLoader loader;
	private BackgroundTask<Void, Void, Void> loadTask;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Counts rows, not items; updateCount keeps it in step with items.
     */
    private int count;

	/**
	 * Messages on this handler carry finished image tasks; what 1 marks a loaded bitmap and is the
	 * only code handled.
	 */
	private final ContextHandler handler = new ContextHandler() {
		@Override
		protected Context getContext() {
			return context;
		}

		public void handleMessage(Message msg) {
			handleLoadMessage(msg);
		};
	};
	
	public Object getItem(int position) {
		return getGridItem(position);
	}
	
	public ImageGridAdapter(Context context) {
		this.context = context;
		init();
	}

	public void setItemClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
	
	/**
	 * Appends the page's deals after those already held instead of replacing them, then recounts
	 * rows and refreshes the list.
	 */
	public synchronized void setData(DealsPage page) {
		for(Deal deal: page.getDeals()) {
			items.add(deal);
		}
		updateCount();
		notifyDataSetChanged();
	}

	private synchronized void handleLoadMessage(Message msg) {
		switch (msg.what) {
		case 1:
			final GridImageTask gridTask = (GridImageTask) msg.obj;
            // For example, item 35 with 30 slots maps to slot 5, which item 5 may also be using;
            // the position check below tells them apart.
            int slotIdx = gridTask.position % getCacheSize();
            final CacheSlot2 slot = slots[slotIdx];
			// The slot has been reused for another item since this load started, so the result is
			// dropped. The slot's cached bitmaps belong to its current item and stay.
			if (slot == null || slot.position != gridTask.position) {
				// our task is ahead or behind
				// recycle memory
				BitmapUtils.recycleBitmap(gridTask.bitmap);
				gridTask.bitmap = null;
				break;
			}
			// An unusable bitmap is neither cached nor shown.
			if (BitmapUtils.isBitmapUsable(gridTask.bitmap)) {
				final Bitmap bmp = gridTask.bitmap;
				slot.cache.put(gridTask.getKey(), bmp);
                // Update view
                int row = gridTask.position / getColumnCount();
                View parent = listView.findViewById(row);
                if (parent != null) {
                    bindImage(parent, row, gridTask.column, gridTask.getKey(), bmp);
                }
			}
			break;
		}
	}

	public void setListView(AbsListView listView) {
		this.listView = listView;
	}
	
	/**
	 * Every data change first drops in-flight work (the prefetch task, pending loader requests and
	 * queued load messages), so results computed for old positions do not land on the new rows.
	 */
	public void notifyDataSetChanged() {
		cancelLoadTask();
		cancelPendingLoads();
        updateCount();
		handler.removeMessages(1);
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against listView for layout params but not attached; the list attaches the
            // returned view itself.
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), listView, false);
        }
        // The row index becomes the view's id, which is how handleLoadMessage and postBindItem
        // find the row later.
        convertView.setId(position);
        if (convertView != null) {
            bindRow(convertView, position);
        }
        return convertView;
    }

	public int getCount() {
		return count;
	}

    private void updateCount() {
        if (items == null) {
            count = 0;
        } else {
            float columns = getColumnCount();
            // Rounds up so a partly filled last row still counts: 7 items in 3 columns gives 3
            // rows, and no items gives 0.
            count = items.size() > 0 ? (int) FloatMath.ceil(items.size() / columns) : 0;
        }
    }


    /**
     * Indexes items directly and returns null for any index outside the list.
     */
    public Deal getGridItem(int position) {
		return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void onBitmapFailed(BaseItem2 i) {
	}

	/**
	 * Only GridImageTask results are handled; they go through the handler, so handleLoadMessage
	 * applies them from its message queue rather than inside this callback.
	 */
	public void onBitmapLoaded(BaseItem2 i) {
		if (i instanceof GridImageTask) {
			Message msg = handler.obtainMessage();
			msg.obj = i;
			msg.what = 1;
			msg.sendToTarget();
		}
	}
	
	/**
	 * Cancels the prefetch task and queued load messages, detaches every slot and drops all items,
	 * then recycles the bitmaps still reachable from the old slots.
	 */
	public synchronized void clearSlots() {
		cancelLoadTask();
		handler.removeMessages(1);
		List<CacheSlot2> l = new ArrayList<CacheSlot2>(slots.length);
		for (int i = 0; i < slots.length; i++) {
			l.add(slots[i]);
			slots[i] = null;
		}
		if (items != null && !items.isEmpty()) {
            items.clear();
		}
		for (CacheSlot2 i : l) {
			if (i != null) {
				i.cache.clear();
			}
		}
	}
	
	public void destroy() {
		clearSlots();
		ImageLoaders.release(loader);
	}
	
	private int getScrollState() {
		return scrollState;
	}
	
	/**
	 * During a fling, outstanding loads are cancelled and bindRow shows real rows without starting
	 * image loads until the state changes.
	 */
	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
		if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			cancelLoadTask();
			cancelPendingLoads();
		}
	}
	
	private void cancelPendingLoads() {
		if (loader != null)
			loader.cancelAll();
	}
	
	private void cancelLoadTask() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

    /**
     * Binds rows without views in the background to fill the slot caches. It covers the visible
     * rows from firstVisible up to lastVisible - 1, then lastVisible through lastVisible +
     * getPrefetchCount(), then up to getPrefetchCount() rows above. For example, first 10, last 15
     * and 100 rows gives rows 10-14, then 15-19, then 9 down to 6.
     */
    public void prefetchVisible(final AbsListView view) {
        cancelLoadTask();
        loadTask = (BackgroundTask<Void, Void, Void>) new BackgroundTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                int firstVisible = view.getFirstVisiblePosition();
                int lastVisible = view.getLastVisiblePosition();
                // load currently visible items
                for (int i = firstVisible; i < lastVisible; i++) {
                    if(isCancelled())
                        break;
                    bindRow(null, i);
                }
                // load prefetch items
                for (int i = lastVisible; i <= lastVisible + getPrefetchCount() && i >= 0
                        && i < getCount(); i++) {
                    if (isCancelled())
                        break;
                    bindRow(null, i);
                }
                // load rows above the visible range
                for (int i = firstVisible - 1; i >= firstVisible - getPrefetchCount() && i >= 0; i--) {
                    if (isCancelled())
                        break;
                    bindRow(null, i);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sets up the single "icon" key, a slot ring sized by getCacheSize() and the loader, all
     * during construction.
     */
    private void init() {
		imageKeys.add("icon");
		slots = new CacheSlot2[getCacheSize()];
        createLoader();
	}

    private void createLoader() {
        loader = ImageLoaders.create(context, getLoaderKey(), this);
    }

	/**
	 * Binds or loads every column of one row. The item index is row * columns + col, so row 3, col
	 * 1 with 2 columns gives item 7 in slot 7. view is null when called from the prefetch task,
	 * and results are then posted to the row view instead of bound directly.
	 */
	final synchronized void bindRow(View view, int row) {
		final int lim = getColumnCount();
		for (int col = 0; col < lim; col++) {
			int id = row * lim + col;
            // Columns past the last item are cleared on a real view and skipped when prefetching.
            if (id > items.size() -1) {
                if (view != null) {
                    bindEmptyItem(view, row, col);
                }
                continue;
            }
            Deal item = items.get(id);
            id = id % getCacheSize();

            CacheSlot2 slot = slots[id];
            List<String> keys = getImageKeys(item);
            Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
			// A cache hit needs the slot to still hold this item's index and every key to have a
			// live bitmap; otherwise the missing keys are reloaded below.
			if (slot != null && slot.position == (row * lim + col)
					&& slot.cache != null) {
				boolean hasAll = true;
				for (String key : keys) {
					Bitmap bmp = slot.cache.get(key);
					if (BitmapUtils.isBitmapUsable(bmp)) {
						bitmaps.put(key, bmp);
					} else {
						hasAll = false;
					}
				}
				if (hasAll) {
					if (view != null) {
						bindItem(view, row, col, bitmaps, item);
					} else {
						postBindItem(row, col, bitmaps, item);
					}
					continue;
				}
			}
			// While flinging, a real row is shown with no bitmaps (the placeholder) and no load
			// starts; prefetch calls, which pass no view, still load.
			if (getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_FLING
					&& view != null) {
				bindItem(view, row, col, null, item);
				continue;
			}
			if (slot == null) {
                // setup a new item slot
				slot = new CacheSlot2();
				slots[id] = slot;
			}
            // Claiming the slot for this item makes any later result for its previous item fail
            // the position check in handleLoadMessage.
            slot.position = row * lim + col;
            for (String key : keys) {
                if (!bitmaps.containsKey(key)) {
                    // recycle any stale bitmap under this key
                    slot.cache.recycle(key);
                    // load the image through the loader
                    Bitmap bmp = loadImage(key, view, row * lim + col, col,
                            item);
                    // Only a bitmap returned at once by loadImage is cached and bound here.
                    if (BitmapUtils.isBitmapUsable(bmp)) {
                        bitmaps.put(key, bmp);
                        slot.cache.put(key, bmp);
                    }
                }
            }
            if (view != null) {
                bindItem(view, row, col, bitmaps, item);
            } else if (!bitmaps.isEmpty()) {
                postBindItem(row, col, bitmaps, item);
            }
		}
	}

	/**
	 * Returns the bitmap on the item the loader hands back, or null when loadBitmap returns no
	 * item.
	 */
	private Bitmap loadImage(String key, View parent, int position, int col,
			Deal item) {
		GridImageTask t = createTask(key, position, col, item);
		BaseItem2 handleImageTask = loader
				.loadBitmap(t);
		return handleImageTask != null ? handleImageTask.bitmap : null;
	}

	private void postBindItem(final int position, final int column,
			final Map<String, Bitmap> bitmaps, final Deal item) {
		// View.post runs the bind on the list's UI thread and looks the row up by id at that time,
		// so a row no longer on screen is skipped.
		listView.post(new Runnable() {
			public void run() {
				View v = listView.findViewById(position);
				if (v != null) {
					bindItem(v, position, column, bitmaps, item);
				}
			}
		});
	}

	private String getLoaderKey() {
        return DealsFragment.imageDir;
    }

	private void bindEmptyItem(View view, int position, int column) {
		getHolder(view).recycle(position, column);
	}

	private void bindItem(View view, int position, int column,
			Map<String, Bitmap> bitmaps, Deal item) {
		getHolder(view).bindItem(position, column, bitmaps, item);
	}

    private void bindImage(View view, int position, int column, String key, Bitmap bmp) {
        getHolder(view).bindImage(position, column, key, bmp);
    }

    /**
     * Uses the view's tag when it is an ItemHolder, otherwise creates a holder for the view
     * through createHolder.
     */
    private ItemHolder<Deal> getHolder(View view) {
		Object o = view.getTag();
		return (ItemHolder<Deal>) ((o == null || !(o instanceof ItemHolder<?>)) 
				? createHolder(view)
				: o);
	}
	
	public int getColumnCount() {
		// default: one item per row
		return 1;
	}
	
	public int getItemLayout() {
		// default item layout
		return R.layout.c_;
	}
	
	public ItemHolder<Deal> createHolder(View view) {
		return new GridItemViewHolder(this, view);
	}
	
	protected List<String> getImageKeys(
			Deal item) {
		return imageKeys;
	}

    /**
     * Only the "icon" key builds a task, whose source is the deal's imgUrl; any other key yields
     * null.
     */
    protected GridImageTask createTask(final String key, final int position, final int col, final Deal item) {
        if ("icon".equals(key)){
            return new GridImageTask(this, position, col, item) {
                @Override
                public String getSourceName() {
                    return item.imgUrl;
                }

                @Override
                public String getKey() {
                    return key;
                }
            };
        }
       return null;
    }

    /**
     * Item indices that differ by this value share one slot, so at most this many items keep
     * cached bitmaps at a time.
     */
    public int getCacheSize() {
        return 30;
    }
	
	/**
	 * The number of rows to load ahead of and behind the visible range.
	 * @return
	 */
	public int getPrefetchCount() {
		return 4;
	}
}
