/*
 * Shows the paged grid of shared pictures. lazyLoad fetches a page over HTTP, first fetching a
 * banner on the first load. The callback parses the response into a SharePictureList and posts it
 * to handler, which on the main thread appends it to the adapter and advances page. The shared
 * fields loading, loaded2, page, totalPages, loadedCount and shownIds keep one request in flight,
 * stop after the last page and drop pictures already listed. onCreateView must run before any
 * load, because it builds the views, the adapter and the excluded-id set the loaders use. The
 * fragment also handles adapter item events and download callbacks by redrawing or forwarding to
 * the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.base.ui.OnlineLoadingView;
import com.norbelor.launcher.support.SharePictureActivity;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class SharePictureFragment extends LazyFragment implements DownloadListener,
		View.OnClickListener, AdapterView.OnItemClickListener, ItemListener {
	/**
	 * The host's current picture. The list parser puts it first in a page if its id is not yet in
	 * shownIds, and refresh compares ids against it to detect a change.
	 */
	SharePicture currentPicture;
	protected PictureGridAdapter adapter;
	protected OnlineLoadingView loadingView;
	protected View footerView, uploadButton;
	protected TextView shareText;
	protected ViewGroup contentContainer;
	protected ListView listView;
	protected SharePictureActivity activity;
	private File tempFile;
	/**
	 * True while a page request is in flight, so lazyLoad returns early. It is cleared when a
	 * matching page result or a failure is handled.
	 */
	boolean loading = false;
	/**
	 * Set once the first page result is handled. Before that, loading and errors use the
	 * full-screen loading view; after it they use the footer and a toast.
	 */
	boolean loaded2 = false;
	/**
	 * The next page to request. It is incremented only when a page result whose arg1 matches
	 * requestId is handled.
	 */
	protected int page = 1;
	/**
	 * Taken from every page response. Its starting value of 1 lets the first request pass the page
	 * > totalPages check in lazyLoad.
	 */
	protected int totalPages = 1;
	protected int pageSize = 1;
	/**
	 * Sent as msg.arg1 with each page result. The handler ignores results whose arg1 differs from
	 * the current value.
	 */
	protected int requestId = 1;
	/**
	 * Running count of pictures handed out so far, used as the first position of the next parsed
	 * page. For example, after pages of 20 and 18 pictures, the next page starts at 38.
	 */
	protected int loadedCount = 0;
	PictureBanner banner = null;
	/**
	 * Ids already listed or excluded by the host. The list parser adds to this set, so a picture
	 * repeated on a later page is skipped.
	 */
	Set<Integer> shownIds = new HashSet<Integer>();
	
	/**
	 * All view changes that follow a network result go through this handler, so the callbacks
	 * themselves never touch views.
	 */
	protected ContextHandler handler = new ContextHandler() {

		@Override
		protected Context getContext() {
			return getActivity();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// A page of pictures was loaded
				case 1:
					// Results from another request are ignored entirely, including the page
					// increment.
					if (msg.arg1 == requestId) {
						boolean firstLoad = !loaded2;
						loading = false;
						loaded2 = true;
						if (msg.obj instanceof SharePictureList) {
							SharePictureList list = (SharePictureList) msg.obj;
							// The banner is inserted only into the first page, at index 1, and
							// only when that page holds more than two pictures. For example,
							// pictures A, B and C become A, banner, B, C, while a page of two
							// pictures gets no banner.
							if (firstLoad && banner != null && list.getShows() != null
									&& list.getShows().size() > 2) {
								list.getShows().add(1, banner);
							}
							onPageLoaded(list);
						}
						page++;
					}
					break;
				// Loading a page failed
				case 2:
					// loading is cleared but page is not advanced, so a retry or a later scroll
					// asks for the same page again.
					showLoadError();
					loading = false;
					break;
				case 3:
					adapter.notifyDataSetChanged();
					break;
				case 4:
					updateContent();
					break;
				case 5:
					updateContent();
					break;
				// A bitmap for a list item is ready
				case 6:
					ViewBitmapRequest request = (ViewBitmapRequest) msg.obj;
					// A view's tag names the source it currently wants. A bitmap arriving for a
					// view that has since been rebound to another picture is dropped.
					if (request.getSourceName().equals(request.view.getTag())) {
						((ImageView) request.view).setImageBitmap(request.bitmap);
						((ImageView) request.view).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					break;
				default:
					break;
			}
		}
	};

	public SharePictureFragment(){
	}

	/**
	 * The host can be passed in here. Otherwise onAttach picks it up when the attaching activity
	 * is a SharePictureActivity.
	 */
	public SharePictureFragment(SharePictureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAttach(Activity host) {
		super.onAttach(host);
		if (this.activity == null && host instanceof SharePictureActivity) {
			this.activity = (SharePictureActivity) host;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentContainer = (ViewGroup) inflater.inflate(R.layout.hm, container, false);
		// The inflated root is replaced by its child, and every later lookup and the returned view
		// use that child.
		contentContainer = (ViewGroup) contentContainer.findViewById(R.id.gl);
		contentContainer.findViewById(R.id.d1).setVisibility(View.VISIBLE);
		listView = (ListView) contentContainer.findViewById(R.id.d2);
		uploadButton = contentContainer.findViewById(R.id.lb);
		setupLoadingView();
		// Half of 52dp is used as the corner radius. At 3x density, for example, 156px gives a
		// radius of 78.
		int r = ThemeResources.dipToPixels(getActivity(), 52) / 2;
		StateListDrawable bg = new StateListDrawable();
		// Darker blue while pressed. The empty state set matches any state, so it is added last as
		// the fallback.
		bg.addState(new int[]{android.R.attr.state_pressed}, DrawableUtils.createRoundRect(0xff0088c8, r, 0));
		bg.addState(new int[]{}, DrawableUtils.createRoundRect(0xff009ee8, r, 0));
		uploadButton.setBackgroundDrawable(bg);
		uploadButton.setOnClickListener(this);
		adapter = createAdapter();
		adapter.setListView(listView);
		adapter.setListener(this);
		listView.setOnScrollListener(new PictureScrollListener(this));
		listView.setOnItemClickListener(this);
		// Hidden until updateContent reveals the list after the first load.
		uploadButton.setVisibility(View.GONE);
		currentPicture = currentShow();
		// Ids excluded by the host go into shownIds before the first load, so the first page
		// already skips them. Each id must parse as an integer.
		for (String id : SharePictureActivity.getExcludedIds(activity)) {
			shownIds.add(Integer.parseInt(id));
		}
		loadIfNeeded();
		setupShareButton();
		return contentContainer;
	}

	@Override
	public void loadIfNeeded() {
		super.loadIfNeeded();
		// Queues an adapter redraw through the handler after the base class's loading step.
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onLoadComplete() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Releases the adapter, detaches the list from it and deletes the temporary file when the view
	 * is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			adapter.release();
		}
		if (listView != null) {
			listView.removeAllViewsInLayout();
			listView.setAdapter(null);
		}
		FileUtils.delete(tempFile);
	}
	
	/**
	 * Picks up the host's current picture. If none was held it is inserted with the flag false; if
	 * its id changed it is inserted with the flag true; if the id is the same, only the slots are
	 * cancelled and the list redrawn. A null current picture changes nothing.
	 */
	public void refresh() {
		SharePicture show = currentShow();
		if (show != null) {
			if (currentPicture == null) {
				adapter.insertItem(show, false);
			} else if (currentPicture.getId() != show.getId()) {
				adapter.insertItem(show, true);
			}
			currentPicture = show;
			adapter.cancelSlots();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes the adapter's items that match the given strings, then redraws.
	 */
	public void addItems(List<String> sets) {
		adapter.removeItemsOf(sets);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Adds two overlays to the container. The first is a footer pinned to the bottom, shown while
	 * later pages load. The second is a full-screen loading view placed below the header view,
	 * used for the first load and its errors, whose retry button calls lazyLoad again.
	 */
	private void setupLoadingView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		footerView = inflater.inflate(R.layout.ja, contentContainer, false);
		// Because the footer was inflated with the container as parent, its params are
		// RelativeLayout params and can take rules before addView.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, listView.getId());
		contentContainer.addView(footerView);
		LayoutInflater inflater2 = LayoutInflater.from(getActivity());
		loadingView = (OnlineLoadingView) inflater2.inflate(R.layout.jc, null);
		loadingView.setBackgroundColor(0xffeeeeee);
		loadingView.init();
		loadingView.setButtonClickListener(new RetryListener() {
			
			@Override
			public void onRetry() {
				lazyLoad();
			}
		});
		loadingView.setOnClickListener(this);
		ProgressBar bar = (ProgressBar) contentContainer.findViewById(R.id.a35);
		bar.setIndeterminateDrawable(new ArcSpinnerDrawable(getActivity()));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.addRule(RelativeLayout.BELOW, R.id.d1);
		contentContainer.addView(loadingView, params2);
	}

	@Override
	protected void lazyLoad() {
		// For example, with totalPages 3, a page value of 4 stops any further request.
		if(page > totalPages || loading){
			return;
		}
		loading = true;
		// After the first page, showLoadingState hides the full-screen view and shows the footer.
		// Before it, hideLoadingState shows the full-screen spinner.
		if(loaded2){
			showLoadingState();
		}else{
			hideLoadingState();
		}
		final Runnable runnable = new Runnable(){

			@Override
			public void run() {
				// The fragment may have been detached by the time this runs, which can be inside
				// the banner callback.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				LauncherHttpClient httpclient = new LauncherHttpClient(getActivity());
				// The id is captured before the request, so the result is matched against the
				// request that produced it.
				final int currentRequestId = requestId;
				httpclient.getAsync(pageUrl(), null,
						new ResponseCallback<String>() {
							@Override
							public void onFailure(Throwable e) {
								handler.sendEmptyMessage(2);
							}

							@Override
							public void onSuccess(int status, String s) {
								try {
									// Parsing updates shownIds and numbers the pictures from
									// loadedCount. A null list makes getShows throw, and that is
									// reported through onFailure as message 2.
									SharePictureList list = SharePictureList.parse(shownIds, currentPicture, s, loadedCount);
									loadedCount += list.getShows().size();
									Message msg = Message.obtain();
									msg.what = 1;
									msg.arg1 = currentRequestId;
									msg.obj = list;
									handler.sendMessage(msg);
								} catch (Exception e) {
									onFailure(e);
								}
							}
						});
			}
		};
		// On the first load a banner is fetched before the first page
		if (!loaded2 && hasBanner()) {
			LauncherHttpClient httpclient = new LauncherHttpClient(getActivity());
			StringBuilder builder = new StringBuilder();
			builder.append("http://api.service.example");
			builder.append("/show/banner/list");
			// The banner request sends the display width and height, while the page urls send the
			// short and long sides.
			builder.append("?pid=").append(AppInfo4.getProductId(activity));
			builder.append("&w=").append(DisplayUtils.getDisplayWidth(activity));
			builder.append("&h=").append(DisplayUtils.getDisplayHeight(activity));
			httpclient.getAsync(builder.toString(), null,
					new ResponseCallback<String>() {
						@Override
						public void onFailure(Throwable e) {
							runnable.run();
						}

						@Override
						public void onSuccess(int status, String s) {
							try {
								// A failed banner request or a banner that does not parse still
								// goes on to load the page. Only a non-null result replaces
								// banner.
								PictureBanner banner2 = PictureBanner.parse(s);
								if (banner2 != null) {
									banner = banner2;
								}
							} catch (Exception e) {
								onFailure(e);
								return;
							}
							runnable.run();
						}
					});
		} else {
			runnable.run();
		}
	}
	
	private void showLoadingState() {
		loadingView.hide();
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideLoadingState() {
		loadingView.showLoading();
	}
	
	/**
	 * Before any page has loaded, the full-screen view shows an error with a retry button. After
	 * that, the list stays, the full-screen view is hidden and a toast is shown. The footer is
	 * hidden in both cases.
	 */
	protected void showLoadError(){
		if(!loaded2) {
			loadingView.showError();
		} else {
			loadingView.hide();
			if (getActivity() != null) {
				ToastUtils.show(getActivity(), R.string.l6);
			}
		}
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The list is revealed and attached before the page is appended, and totalPages is refreshed
	 * from every page.
	 */
	protected void onPageLoaded(SharePictureList list) {
		updateContent();
		adapter.appendPage(list);
		totalPages = list.getTotalPage();
	}
	
	/**
	 * Returns at once while the full-screen view is showing and a load is in flight. The first
	 * call after loading ends hides that view, shows the upload button when showLoadingFooter
	 * returns true, and attaches the adapter. Every other call only hides the footer.
	 */
	final void updateContent() {
		if (loadingView.isShowing()) {
			if (loading) {
				return;
			}
			loadingView.hide();
			if (showLoadingFooter()) {
				uploadButton.setVisibility(View.VISIBLE);
			}
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		}
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (v == uploadButton) {
			activity.onFloatingButtonClick();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item views carry their model in the tag. A banner with action 1 opens the url from its
		// action parameters in the browser. Any other tag is opened as a picture by the host, and
		// untagged views are ignored.
		if (view.getTag() != null) {
			if (view.getTag() instanceof PictureBanner) {
				try {
			        PictureBanner pb = (PictureBanner) view.getTag();
			        // Action parameters that are not valid JSON make the click do nothing.
			        JSONObject actionParams = new JSONObject(pb.getActionParams());
			        if (pb.getAction() == 1) {
			        	ExternalLinks.openInBrowser(activity, actionParams.optString("url"));
			        }
		        } catch (Exception e) {
		        }
			} else {
				activity.openPicture((SharePicture) view.getTag(), this);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onQueued(String id) {
	}

	@Override
	public void onStart(String id) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onProgress(String id, int progress) {
	}

	@Override
	public void onComplete(String id) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInstalled(String id) {
	}
	
	/**
	 * Maps download error codes to toast messages: 1 and 5 share one message, 2 and 3 another, 7
	 * has its own, and every other code gets a generic one. Nothing is shown or redrawn once the
	 * fragment is detached.
	 */
	@Override
	public void onFailed(String id, int error) {
        int messageId;
        switch (error) {
            case 1:
            case 5:
                messageId = R.string.hs;
                break;
            case 2:
            case 3:
                messageId = R.string.hp;
                break;
            case 7:
                messageId = R.string.ht;
                break;
            default:
                messageId = R.string.hn;
                break;
        }
        if (getActivity() != null) {
        	ToastUtils.show(getActivity(), messageId);
        	adapter.notifyDataSetChanged();
        }
	}
	
	@Override
	public void onCancelled(String id) {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Hook that supplies the list url for the current page, so subclasses can request other
	 * listings.
	 */
	protected String pageUrl() {
		return ShareUrls.listUrl(getActivity(), page);
	}
	
	protected void setupShareButton(){
		shareText = (TextView) contentContainer.findViewById(R.id.cm);
		shareText.setText(R.string.menu_share);
		FrameLayout container = (FrameLayout) contentContainer.findViewById(R.id.q0);
		com.norbelor.launcher.view.TextView uploadText = new com.norbelor.launcher.view.TextView(activity);
		uploadText.setBackgroundResource(R.drawable.cn);
		uploadText.setText(R.string.ye);
		uploadText.setGravity(Gravity.CENTER);
		uploadText.setPadding(ThemeResources.dipToPixels(activity, 20), 0, ThemeResources.dipToPixels(activity, 20), 0);
		uploadText.setTextSize(16);
		uploadText.setCompoundDrawablePadding(ThemeResources.dipToPixels(activity, 8));
		uploadText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oi, 0, 0, 0);
		uploadText.setTextColor(0xff009ee8);
		container.addView(uploadText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		uploadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onActionButtonClick();
			}
		});
	}
	
	protected PictureGridAdapter createAdapter() {
		return new PictureGridAdapter(getActivity(), activity.getImageManager(), false, false);
	}
	
	/**
	 * Hook that supplies the picture used by onCreateView and refresh.
	 */
	protected SharePicture currentShow() {
		return activity.getCurrentPicture();
	}
	
	/**
	 * Checked only by updateContent, where it decides whether the upload button becomes visible.
	 */
	protected boolean showLoadingFooter() {
		return true;
	}
	
	/**
	 * When this returns false, the first load skips the banner request and fetches the page
	 * directly.
	 */
	protected boolean hasBanner() {
		return true;
	}

	/**
	 * Time of the last accepted share tap, checked by the one-second guard in onShare.
	 */
	private long lastClickTime = 0;

	@Override
	public void onShare(final SharePicture share) {
		long time = System.currentTimeMillis();
		// Ignore repeated taps within one second
		if (time - lastClickTime < 1000) {
			return;
		}
		lastClickTime = time;
		// The default text comes from the host for this picture, the url is built from that text,
		// and the attached file is the host's share file.
		ShareDialog.show(getActivity(), R.string.m3,
			new ShareContent() {
				@Override
				public String getTextFor(Context context, String pkg) {
					return context.getString(R.string.yl);
				}

				@Override
				public String getUrlFor(Context context, String pkg, boolean replaceChannelForSina) {
					return activity.getShareUrl(context, pkg, getDefaultText(context));
				}

				@Override
				public String getDefaultText(Context context) {
					return activity.getShareText(share);
				}

				@Override
				public String getSubject(Context context) {
					return null;
				}
			},
            null,
			new ShareFileSource() {
				@Override
				public File getFile() {
					return activity.getShareFile();
				}
			}, LauncherUtils.alwaysTrue());
	}

	@Override
	public boolean onVote(SharePicture share, boolean vote) {
		// Voting is delegated to the host, which returns its boolean result.
		return activity.vote(contentContainer, share, vote);
	}

	@Override
	public void onPictureView(View view, SharePicture pi) {
	}

	@Override
	public boolean isLiked(SharePicture pi) {
		// A picture counts as liked when the host's stored likes contain its id.
		return SharePictureActivity.isLiked(activity, pi.getId());
	}

}
