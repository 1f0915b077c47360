/*
 * RecyclerView counterpart of BitmapCacheAdapter, with one item per holder and no slot ring.
 * Adapter positions are an optional header, then the items, then an optional footer. bindItem asks
 * the BitmapLoader for the item and binds at once with the bitmap or null. A later completion
 * reaches deliverBitmap through the handler and is bound only if the holder's key still matches
 * the request. A fling cancels pending loads, and settling from a fling rebinds the attached
 * children.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerCacheAdapter<T extends PlazaItemSource> extends
		RecyclerItemAdapter<BitmapViewHolder<T>> implements
		BitmapLoadCallback {

	private Context context;
	private LayoutInflater inflater;
	private BitmapLoader request_queue;

	private int headerCount;
	private int footerCount;
	private View headerView;
	private View footerView;

	private int scrollState = 0;

	private ArrayList<T> items = new ArrayList<T>();
	private RecyclerView recyclerView;

	public RecyclerCacheAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		request_queue = ImageLoaders.create(this.context, getCacheName(), this);
	}

	private String getCacheName() {
		return AppPaths.CACHE_NAME;
	}

	@Override
	public void onBitmapLoaded(BaseItem2 item2) {
		Message message = handler.obtainMessage();
		message.obj = item2;
		message.what = 1;
		message.sendToTarget();
	}

	@Override
	public void onBitmapFailed(BaseItem2 item2) {

	}

	void deliverBitmap(Message msg) {
		RecyclerLoadRequest request = (RecyclerLoadRequest) msg.obj;
		switch (msg.what) {
		// message 1: a bitmap finished loading
		case 1:
			// Keys are compared by reference, and each new request overwrites holder.key, so a
			// recycled holder ignores results for an earlier item unless that item's title is the
			// same object.
			if (request.key == request.holder.key) {
				if (BitmapUtils.isBitmapUsable(request.bitmap)) {
					// The adapter position minus the header gives the item index: with a header,
					// the holder at position 5 shows item 4.
					request.holder.bindBitmap(request.item, request.bitmap,
							request.holder.getPosition() - headerCount);
				}
			}
			break;
		}
	}

	private final Handler handler = new RecyclerHandler(this);

	// view type 1: header, 2: footer, otherwise a regular item
	@Override
	public BitmapViewHolder<T> onCreateViewHolder(final ViewGroup parent,
			int viewType) {
		// Header and footer holders wrap the views given to setHeaderView and setFooterView.
		return viewType == 1 ? new PlaceholderHolder<T>(
				headerView) : viewType == 2 ? new PlaceholderHolder<T>(
				footerView) : createHolder(inflater.inflate(getItemLayoutId(),
				parent, false));
	}

	@Override
	public void onBindViewHolder(BitmapViewHolder<T> holder, int position) {
		// With a header and 10 items, position 0 is the header, positions 1 to 10 bind items 0 to
		// 9, and position 11 is the footer; none of the header or footer positions bind anything.
		if (position < headerCount)
			return;
		if (position >= headerCount + items.size())
			return;
		position -= headerCount;
		bindItem(holder, items.get(position), position);
	}

	private void bindItem(BitmapViewHolder<T> holder, T item, int position) {
		// Building the request writes its key into holder.key before the load starts.
		BaseItem2 request = request_queue.loadBitmap(createRequest(holder, item));
		if (request != null && BitmapUtils.isBitmapUsable(request.bitmap)) {
			holder.bindBitmap(item, request.bitmap, position);
		} else {
			holder.bindBitmap(item, null, position);
		}
	}

	protected RecyclerLoadRequest createRequest(BitmapViewHolder holder,
			PlazaItemSource item) {
		return new RecyclerLoadRequest(this, holder, item.getTitle(), item);
	}

	protected abstract BitmapViewHolder<T> createHolder(View view);

	public abstract int getItemLayoutId();

	@Override
	public int getItemCount() {
		return items.size() + headerCount + footerCount;
	}

	// 1: header, 2: footer, 0: regular item
	@Override
	public int getItemViewType(int position) {
		// With a header and 10 items, position 0 is type 1, positions 1 to 10 are type 0, and
		// position 11 or more is type 2.
		return position < headerCount ? 1 : position >= headerCount
				+ items.size() ? 2 : 0;
	}

	public void setRecyclerView(RecyclerView view) {
		recyclerView = view;
	}

	public void release() {
		ImageLoaders.release(this.request_queue);
	}

	public synchronized void clearItems() {
		items.clear();
		// Drops queued completions that still refer to the old list.
		handler.removeMessages(1);
		notifyDataSetChanged();
	}

	/**
	 * clearItems empties the list, drops queued deliveries and notifies, and then the new items
	 * are appended.
	 */
	public void setItems(List<T> items) {
		clearItems();
		this.items.addAll(items);
	}

	public synchronized void setHeaderView(View view) {
		headerView = view;
		// Each of headerCount and footerCount is only ever 0 or 1.
		headerCount = headerView == null ? 0 : 1;
		notifyDataSetChanged();
	}

	public synchronized void setFooterView(View view) {
		footerView = view;
		footerCount = footerView == null ? 0 : 1;
		notifyDataSetChanged();
	}

	// state 2 pauses loading; going back to 0 from 2 rebinds the visible rows
	public void setScrollState(int state) {
		final int prev = scrollState;
		scrollState = state;
		if (scrollState == 2) {
			cancelPending();
		} else if (scrollState == 0
				&& prev == 2) {
			rebindVisibleViews();
		}
	}

	/**
	 * Calls onBindViewHolder for each attached child with its adapter position, which requests
	 * loads again; a position of -1 with no header falls below headerCount and binds nothing.
	 */
	private void rebindVisibleViews() {
		if (recyclerView != null) {
			int count = recyclerView.getChildCount();
			for (int i = 0; i < count; ++i) {
				View child = recyclerView.getChildAt(i);
				if (child != null) {
					onBindViewHolder(
							(BitmapViewHolder) recyclerView.getChildViewHolder(child),
							recyclerView.getChildAdapterPosition(child));
				}
			}
		}
	}

	private void cancelPending() {
		if (request_queue != null) {
			request_queue.cancelAll();
		}
	}
}
