/*
 * Shows the device's apps as a one-column list of check boxes and lets the user pick which apps
 * are locked, in one of three modes read from the "applist_type" argument: main (0), system (1) or
 * privacy (2). onResume calls initBackNavigation, which sets up the header bar and bottom button
 * and, on the privacy list, the permission check, then builds the grid and reloads it. loadItems
 * fetches AppInfo entries from DetectServiceClient and wraps each in an AppListItem. Taps go
 * through toggleApp; privacy and system lists push each change to the service at once, while the
 * main list applies all flagged rows in one background pass after its button is pressed. The two
 * derived check box bitmaps are cached in fields and recycled in onDestroy.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.features.privacyace.service.AppInfo;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppListFragment extends LockBaseFragment implements View.OnClickListener,
		LockFragmentHost {

	// UI组件
	ViewGroup headerView;
	/**
	 * Header box that, on the privacy list, mirrors AppLockManager's protect-enabled flag; onClick
	 * reads it and postUpdate clears it when the service count drops to zero.
	 */
	CheckBox selectAllCheckBox;

	// 状态
	BaseAlertDialog optionsDialog;

	// 缓存图片
	Bitmap tintedBitmap = null;
	/**
	 * Both bitmaps are built once by createCheckBoxDrawable and shared by every row's drawable;
	 * onDestroy recycles them and nulls the fields, so a later call rebuilds them.
	 */
	Bitmap disabledBitmap = null;

	public static int defaultType = 1;

	@Override
	public void onResume() {
		// Runs before super.onResume, so the toolbar, button and list are set up again each time
		// the fragment returns to the front.
		initBackNavigation();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Closes the timeout chooser if it is open; its dismiss listener then clears the field.
		if (optionsDialog != null) {
			optionsDialog.dismiss();
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Recycling only a usable bitmap avoids recycling it twice, and nulling the field makes
		// createCheckBoxDrawable build a fresh one if it is called again.
		if (tintedBitmap != null) {
			if (BitmapUtils.isBitmapUsable(tintedBitmap)) {
				tintedBitmap.recycle();
			}
			tintedBitmap = null;
		}
		if (disabledBitmap != null) {
			if (BitmapUtils.isBitmapUsable(disabledBitmap)) {
				disabledBitmap.recycle();
			}
			disabledBitmap = null;
		}
		super.onDestroy();
	}

	View rootView;

	@Override
	protected int getLayoutId() {
		return R.layout.fs;
	}

	protected int getItemLayoutId() {
		return R.layout.fx;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Kept so the private findViewById can find the bottom button inside this fragment's view.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	protected List<PlazaItemSource> loadItems() {
		List<AppInfo> appInfos = loadAppList();

		// Polls every 100 ms until the service returns a non-empty list, so the calling thread
		// waits for as long as the list stays empty.
		while (appInfos == null || appInfos.size() <= 0) {
			appInfos = loadAppList();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// On the main list, entries for the pending social package are moved to the front, and the
		// pending value is cleared so this happens only once.
		String socialAppPkg = PrivacyAppGuard.getSocialAppPkg();
		if (isMainListType() && !StringUtils.isEmpty(socialAppPkg)) {
			PrivacyAppGuard.setSocialAppPkg("");
			// Matches are gathered first because removing from appInfos inside the for-each loop
			// would break its iterator. Each match is moved to index 0 in turn, so the last match
			// ends up first: [A, S1, S2] becomes [S1, A, S2], then [S2, S1, A].
			List<AppInfo> list = new ArrayList<>(5);
			for (AppInfo infoTmp : appInfos) {
				if (infoTmp.getPackageName().equals(socialAppPkg)) {
					list.add(infoTmp);
				}
			}

			for (AppInfo infoTmp : list) {
				appInfos.remove(infoTmp);
				appInfos.add(0, infoTmp);
			}
		}

		// For the privacy list, the pending package is registered with an empty class name, then
		// cleared, and the list is reloaded so it includes the new entry.
		if (isPrivacyListType() && !StringUtils.isEmpty(PrivacyAppGuard.getSocialAppPkg())) {
			AppInfo appInfo = new AppInfo();
			appInfo.packageName = PrivacyAppGuard.getSocialAppPkg();
			appInfo.className = "";
			DetectServiceClient.getInstance(App.getInstance()).updateAppInfo(appInfo);

			PrivacyAppGuard.setSocialAppPkg("");
			appInfos = loadAppList();
		}

		// The service's className becomes the row label; markApply false records the stored lock
		// state without flagging the row for apply.
		List<PlazaItemSource> items = new ArrayList<>();
		for (AppInfo info : appInfos) {
			AppListItem item = new AppListItem(this);
			item.packageName = info.packageName;
			item.label = info.className;
			item.setChecked(info.locked, false);
			item.appInfo = info;
			items.add(item);
		}
		// Pre-checks at most the first five rows. With three items, all three are checked and the
		// loop stops at index 3. Rows that are already locked stay unflagged, because setChecked
		// only flags a real change.
		if (isMainListType()) {
			for (int i = 0; i < 5; i++) {
				if (i < items.size()) {
					AppListItem item = (AppListItem) items.get(i);
					item.setChecked(true, true);
				} else {
					break;
				}
			}
		}
		return items;
	}

	@Override
	protected BitmapCacheAdapter<PlazaItemSource> createAdapter(final Context context) {
		// Single-column adapter whose rows are inflated from getItemLayoutId and bound by
		// AppRowHolder with this fragment as owner.
		return new BitmapCacheAdapter<PlazaItemSource>(context) {
			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public int getLayoutId() {
				return getItemLayoutId();
			}

			@Override
			public BitmapTarget<PlazaItemSource> createCellHolder(View view) {
				return new AppRowHolder(AppListFragment.this, view);
			}
		};
	}

	@Override
	public void initBackNavigation() {
		setupToolbar();
		setupButton();
		getLockActivity().refreshAll();

		if (isPrivacyListType()) {
			checkPermissionAndStart();
		}
		if (isSystemListType()) {
			StatsTracker.trackEvent("隐私锁", "初次设置", "成功设置");
		}

		createGridView();
		reloadData();

		super.initBackNavigation();
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return createHeaderView();
	}

	/**
	 * All three checks read the same argument. Bundle.getInt returns 0 for a missing key, so a
	 * fragment without that key behaves as the main list.
	 */
	boolean isMainListType() {
		return getArguments().getInt("applist_type") == 0;
	}

	boolean isSystemListType() {
		return getArguments().getInt("applist_type") == 1;
	}

	boolean isPrivacyListType() {
		return getArguments().getInt("applist_type") == 2;
	}

	void setupToolbar() {
		LockHeaderView header = getLockActivity().getHeaderView();
		header.applyTheme(R.style.as);
		header.resetTitle();
		getLockActivity().getHeaderView().hideBars();

		// Only the privacy list gets the menu icon. SensorHandler receives the top bar, a
		// main-looper handler whose context is whatever activity is attached when it asks, and
		// this fragment as host.
		if (isPrivacyListType()) {
			header.showMenuIcon(0xFF009EE8);
			ContextHandler handler = new ContextHandler(Looper.getMainLooper()) {
				@Override
				protected Context getContext() {
					return AppListFragment.this.getActivity();
				}
			};
			FrameLayout tb = header.getTopBar();
			new SensorHandler(getActivity(), handler, tb, null, this, true);
		}
	}

	View createHeaderView() {
		// The header is inflated once and then reused. Removing it from gridList first keeps it
		// from being attached twice when initBackNavigation runs again.
		if (headerView == null) {
			headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.ft, null);
		}
		selectAllCheckBox = (CheckBox) headerView.findViewById(R.id.wk);
		gridList.removeHeaderView(headerView);

		TextView hintText = (TextView) headerView.findViewById(R.id.o_);
		if (isMainListType()) {
			StatsTracker.trackEvent("隐私锁", "初次设置", "进入设置");
			hintText.setText(R.string.s6);
		} else if (isSystemListType()) {
			hintText.setText(R.string.s5);
		} else {
			View selectAllSection = headerView.findViewById(R.id.wh);
			View selectAllClick = headerView.findViewById(R.id.wi);
			final TextView selectAllText = (TextView) headerView.findViewById(R.id.wj);
			// Keeps the toggle label in step with later setChecked calls, including those made in
			// onClick and postUpdate.
			selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selectAllText.setText(R.string.sm);
					} else {
						selectAllText.setText(R.string.sl);
					}
				}
			});

			// With no services counted, protection is forced off; otherwise the box reflects the
			// stored flag. The label is also set directly here, because the listener fires only
			// when the checked state actually changes.
			if (DetectServiceClient.getInstance(this.appContext).getServiceCount() <= 0) {
				AppLockManager.setProtectEnabled(this.appContext, false);
				selectAllCheckBox.setChecked(false);
				selectAllText.setText(R.string.sl);
			} else {
				selectAllCheckBox.setChecked(AppLockManager.isProtectEnabled(this.hostActivity));
				if (selectAllCheckBox.isChecked()) {
					selectAllText.setText(R.string.sm);
				} else {
					selectAllText.setText(R.string.sl);
				}
			}

			selectAllSection.setVisibility(View.VISIBLE);
			selectAllClick.setOnClickListener(this);
			hintText.setVisibility(View.GONE);
		}

		return headerView;
	}

	/**
	 * Main and system lists share this button with the fragment as click handler; onClick tells
	 * them apart by list type, not by view id.
	 */
	void setupButton() {
		final Button button = (Button) findViewById(R.id.we);
		if (isMainListType()) {
			button.setText(R.string.s4);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
		}
		if (isSystemListType()) {
			button.setText(R.string.s3);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
		}
		if (isPrivacyListType()) {
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * The context argument is ignored; the check always uses the lock activity.
	 */
	@TargetApi(23)
	boolean isPermissionGranted(Context context) {
		return CompatUtils.hasPermission(getLockActivity());
	}

	@TargetApi(23)
	public void requestPermission() {
		if (!isPermissionGranted(getLockActivity())) {
			CompatUtils.requestPermission(getLockActivity());
		}
	}

	void checkPermissionAndStart() {
		// When a runtime check is needed and permission is missing, a dialog asks for it: OK
		// requests the permission, and any other button closes the lock activity. Otherwise a
		// ProtectCheckTask is posted to the activity's handler with a 50 ms delay.
		if (CompatUtils.needsPermissionCheck() && !isPermissionGranted(getLockActivity())) {
			DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						requestPermission();
						dialog.dismiss();
					} else {
						dialog.dismiss();
						getLockActivity().finish();
					}
				}
			};
			DialogUtils.showDialog(getLockActivity(),
					getLockActivity().getString(R.string.global_warmth_warning),
					getLockActivity().getString(R.string.a55),
					getLockActivity().getString(android.R.string.ok), ocl,
					getLockActivity().getString(android.R.string.cancel), ocl);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The new thread only fetches the activity and posts; the task runs on the
					// thread of the activity's handler, and the post is skipped when no lock
					// activity is available.
					LockActivity activity = getLockActivity();
					if (activity != null) {
						final ContextHandler handler = activity.getHandler();
						final ProtectCheckTask task = new ProtectCheckTask(activity);
						activity.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								task.execute(handler);
							}
						}, 50);
					}
				}
			}).start();
		}
	}

	/**
	 * The system list makes one fetch and the other lists use the retrying fetch; loadItems still
	 * polls on top of either until the result is non-empty.
	 */
	List<AppInfo> loadAppList() {
		if (isSystemListType())
			return DetectServiceClient.getInstance(getActivity()).getAppList();
		return DetectServiceClient.getInstance(getActivity()).getAppListRetry();
	}

	/**
	 * Builds a three-state drawable. tintedBitmap is a crop of one image with 4 px trimmed from
	 * the left and right, scaled to the other image's size and filled with one flat color through
	 * SRC_IN, so only its alpha shape remains. For example, a 40 px wide source is cropped to x
	 * 4..36. disabledBitmap is the second image recolored the same way.
	 */
	StateListDrawable createCheckBoxDrawable() {
		if (this.tintedBitmap == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.pr);
			Bitmap localBitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.pq);
			Rect rect = new Rect();
			rect.left = 4;
			rect.top = 0;
			rect.right = (bitmap.getWidth() - 4);
			rect.bottom = bitmap.getHeight();
			this.tintedBitmap = Bitmap.createBitmap(localBitmap1.getWidth(),
					localBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tintedBitmap);
			Paint localPaint1 = new Paint();
			localPaint1.setAntiAlias(true);
			Rect localRect = new Rect(0, 0, localBitmap1.getWidth(),
					localBitmap1.getHeight());
			canvas.drawBitmap(bitmap, rect, localRect, localPaint1);
			canvas.drawColor(-3158065, PorterDuff.Mode.SRC_IN);
			// The decoded sources are recycled once drawn, since only the derived copies are kept.
			if (BitmapUtils.isBitmapUsable(bitmap)) {
				bitmap.recycle();
			}
			if (BitmapUtils.isBitmapUsable(localBitmap1)) {
				localBitmap1.recycle();
			}
		}
		if (this.disabledBitmap == null) {
			Bitmap localBitmap3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.pq);
			this.disabledBitmap = Bitmap.createBitmap(localBitmap3.getWidth(),
					localBitmap3.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas localCanvas2 = new Canvas(this.disabledBitmap);
			Paint localPaint2 = new Paint();
			localPaint2.setAntiAlias(true);
			Rect localRect2 = new Rect(0, 0, localBitmap3.getWidth(),
					localBitmap3.getHeight());
			localCanvas2.drawBitmap(localBitmap3, localRect2, localRect2,
					localPaint2);
			localCanvas2.drawColor(-3158065, PorterDuff.Mode.SRC_IN);
			if (BitmapUtils.isBitmapUsable(localBitmap3)) {
				localBitmap3.recycle();
			}
		}

		// A new drawable is made on each call, but it shares the cached bitmaps. States match in
		// the order they are added: a disabled box shows disabledBitmap whatever its checked
		// state, an enabled unchecked box shows the tinted bitmap under an extra color filter, and
		// a checked box shows the plain resource.
		StateListDrawable localStateListDrawable = new StateListDrawable();
		BitmapDrawable localBitmapDrawable1 = new BitmapDrawable(
				getResources(), this.tintedBitmap);
		Drawable drawable = getResources().getDrawable(R.drawable.pq);
		BitmapDrawable localBitmapDrawable2 = new BitmapDrawable(
				getResources(), this.disabledBitmap);
		localBitmapDrawable1.setColorFilter(-2434342, PorterDuff.Mode.SRC_IN);
		localStateListDrawable.addState(new int[]{-android.R.attr.state_enabled },
				localBitmapDrawable2);
		localStateListDrawable.addState(new int[]{-android.R.attr.state_checked },
				localBitmapDrawable1);
		localStateListDrawable.addState(new int[] { android.R.attr.state_checked },
				drawable);

		return localStateListDrawable;
	}

	/**
	 * On the main list the button needs at least one checked row; it then opens the password input
	 * with resetPending set and applies flagged rows in the background. On the system list it
	 * moves on to a new list fragment. On the privacy list, only the select-all area wired in
	 * createHeaderView is handled.
	 */
	@Override
	public void onClick(View v) {
		if (isMainListType()) {
			if (countSelected() <= 0) {
				ToastUtils.showToast(getActivity(), R.string.e);
			} else {
				final LockInputFragment inputFragment = getLockActivity()
						.createInputFragment();
				inputFragment.resetPending = true;
				getLockActivity().showFragment(inputFragment, true);
				restoreCheckedApps();
			}
		} else if (isSystemListType()) {
			final AppListFragment appListFragment = getLockActivity()
					.createAppListFragment();
			getLockActivity().showFragment(appListFragment);
		} else if ((v.getId() == R.id.wi)) {
			final boolean checked = selectAllCheckBox.isChecked();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					AppLockManager.setProtectEnabled(getActivity(), !checked);
					selectAllCheckBox.setChecked(!checked);
					reloadData();
					if (!checked) {
						ToastUtils.showToast(getActivity(), R.string.s9);
					}
				}
			};
			// The first time protection is switched off, the change runs only if the dialog's OK
			// is pressed. The flag is stored as soon as the dialog opens, so even after a cancel
			// the next switch-off skips the dialog.
			if (checked && !AppLockManager.hasEverClosedAppLock(this.hostActivity)) {
				showConfirmDialog(runnable);
				AppLockManager.setEverClosedAppLock(this.hostActivity);
			} else {
				runnable.run();
			}
		}
	}

	private void showConfirmDialog(final Runnable runnable) {
		DialogBuilder builder = new DialogBuilder(this.hostActivity);
		builder.setTitleRes(R.string.e9);
		builder.setMessageRes(R.string.e8);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						runnable.run();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private View findViewById(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * Taps take effect only while protection is on, or on the main list. The tapped row is flipped
	 * and flagged, and every other row with the same package gets the same state; if any were
	 * found, the adapter redraws them.
	 */
	final void toggleApp(final CheckBox checkBox, final AppListItem item) {
		if (AppLockManager.isProtectEnabled(appContext) || isMainListType()) {
			item.setChecked(!item.checked, true);
			boolean conflict = false;
			for (PlazaItemSource pis : adapter.getItems()) {
				AppListItem _i = (AppListItem) pis;
				if (_i != item && _i.packageName.equals(item.packageName)) {
					_i.setChecked(item.checked, true);
					conflict = true;
				}
			}

			checkBox.setChecked(item.checked);
			int msgId = item.checked ? R.string.d : R.string.f;
			// The label for the toast is looked up once and cached in appInfo.label.
			if (TextUtils.isEmpty(item.appInfo.label)) {
				item.appInfo.label = ExternalLinks.getActivityLabel(getActivity(),
						item.packageName, item.label);
			}

			String msg = String.format(getString(msgId), item.appInfo.label);
			ToastUtils.showToast(getActivity(), msg);

			// The main list defers its changes to restoreCheckedApps, run from onClick.
			if (isPrivacyListType() || isSystemListType()) {
				postUpdate(item);
			}

			if (conflict) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private DetectServiceClient getAppManager() {
		return DetectServiceClient.getInstance(getActivity());
	}

	/**
	 * Makes at most three attempts, 10 ms apart, to bring the service in line with item.checked:
	 * it registers the app while canHandleApp is false, or removes it while that is true. If
	 * canHandleApp stays false, updateAppInfo runs three times and the method returns with i at
	 * -1. An interrupt just moves on to the next attempt.
	 */
	private void updateAppLock(AppListItem item) {
		int i = 3;

		if (item.checked) {
			while (i-- > 0 && !getAppManager().canHandleApp(item.appInfo)) {
				getAppManager().updateAppInfo(item.appInfo);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					continue;
				}
			}
		} else {
			while (i-- > 0 && getAppManager().canHandleApp(item.appInfo)) {
				getAppManager().removeAppInfo(item.appInfo);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					continue;
				}
			}
		}
	}

	/**
	 * Counts checked rows over a copy of the adapter's items; entries that are not AppListItem are
	 * skipped.
	 */
	int countSelected() {
		List<PlazaItemSource> snapshot = new ArrayList<PlazaItemSource>(adapter
				.getItems());
		int count = 0;
		for (PlazaItemSource src : snapshot) {
			if (src instanceof AppListItem) {
				AppListItem item = (AppListItem) src;
				if (!item.checked)
					continue;
				++count;
			}
		}

		return count;
	}

	/**
	 * The rows are copied on the calling thread. The new thread turns protection on and pushes
	 * only rows flagged needsApply, so rows still in their loaded state are left untouched.
	 */
	private void restoreCheckedApps() {
		final ArrayList<PlazaItemSource> list = new ArrayList<>(adapter
				.getItems());
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppLockManager.setProtectEnabled(App.getInstance(), true);
				for (PlazaItemSource item : list) {
					if (item instanceof AppListItem) {
						AppListItem appListItem = (AppListItem) item;
						if (appListItem.needsApply)
							updateAppLock(appListItem);
					}
				}
			}
		}).start();
	}

	/**
	 * Runs on the activity's main handler and ignores any failure from updateAppLock. If the
	 * service count has dropped to zero, it turns protection off and unchecks select-all through
	 * runOnUiThread.
	 */
	private void postUpdate(final AppListItem item) {
		getLockActivity().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					updateAppLock(item);
				} catch (Throwable e) {
				}

				if (DetectServiceClient.getInstance(appContext).getServiceCount() <= 0) {
					AppLockManager.setProtectEnabled(appContext, false);

					if (getLockActivity() != null) {
						getLockActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								selectAllCheckBox.setChecked(false);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Gives each row's box the state drawable; the system list also starts each box unchecked,
	 * while the main and privacy lists keep the bound state.
	 */
	void applyCheckBoxStyle(CheckBox holder) {
		if (this.createCheckBoxDrawable() != null)
			holder.setButtonDrawable(this.createCheckBoxDrawable());

		if (getArguments().getInt("applist_type") == 0) {
			return;
		} else if (getArguments().getInt("applist_type") == 1) {
			holder.setChecked(false);
		}
	}

	/* Begin menu stuff */

	@Override
	public boolean hasMenu() {
		return true;
	}

	@Override
	public LockOptionsMenu createMenu() {
		// Each entry returns false when no lock activity is available. The password entry sets
		// fallbackPending, and the lock settings entry is added only when fingerprint is both
		// available and enabled; an exception from those checks leaves that entry out.
		LockOptionsMenu menu = new LockOptionsMenu(getActivity());

		menu.addItem(getString(R.string.sb)).setOnClickListener(
				new MenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(LockMenuItem item) {
						if (getLockActivity() == null) {
							return false;
						}

						final LockInputFragment inputFragment = getLockActivity()
								.createInputFragment();
						inputFragment.fallbackPending = true;
						getLockActivity().showFragment(inputFragment, true);
						return true;
					}
				});
		menu.addItem(getString(R.string.sa)).setOnClickListener(
				new MenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(LockMenuItem item) {
						showTimeoutDialog();
						return true;
					}
				});
		menu.addItem(getString(R.string.sc)).setOnClickListener(
				new MenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(LockMenuItem item) {
						if (getLockActivity() == null) {
							return false;
						}

						final SecurityQuestionFragment fragment = getLockActivity()
								.createSecurityQuestionFragment();
						getLockActivity().showFragment(fragment, true);
						return true;
					}
				});
		try {
			if (FingerprintHelper.isFingerprintAvailable() && FingerprintHelper.isFingerprintEnabled()) {
				menu.addItem(getString(R.string.iq)).setOnClickListener(
						new MenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(LockMenuItem item) {
								if (getLockActivity() == null) {
									return false;
								}

								final LockSettingsFragment fragment = getLockActivity()
										.createLockSettingsFragment();
								getLockActivity().showFragment(fragment, true);
								return true;
							}
						});
			}
		} catch (Throwable e) {
		}

		return menu;
	}

	@Override
	public void onMenuDismissed(LockOptionsMenu menu) {
	}

	@Override
	public void onFirstShow() {
	}

	/**
	 * Labels and stored values are parallel arrays sharing one index. The current timeout is
	 * matched as a decimal string to preselect its row; if nothing matches or the lookup throws,
	 * row 0 is preselected. For example, a timeout equal to the third value preselects index 2.
	 */
	void showTimeoutDialog() {
		DialogBuilder builder = new DialogBuilder(getActivity());
		final String[] entries = getActivity().getResources().getStringArray(
				R.array.b);
		builder.setTitleRes(R.string.sa);
		final String[] timeoutValues = getActivity().getResources().getStringArray(
				R.array.o);
		int foundIdx = 0;
		try {
			Long.toString(Long.MAX_VALUE);
			String curT = Long.toString(AppLockManager.getTimeout(getActivity()));
			for (int i = 0; i < timeoutValues.length; ++i) {
				if (timeoutValues[i].equals(curT)) {
					foundIdx = i;
					break;
				}
			}
		} catch (Throwable e) {
		}

		builder.setSingleChoiceItems(entries, foundIdx,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saves the value at the chosen index, parsed as a long, only while the
						// activity is not finishing.
						final FragmentActivity activity = getActivity();
						if (!LocaleUtils.isActivityFinishing(activity)) {
							AppLockManager.setTimeout(activity,
									Long.parseLong(timeoutValues[which]));
							dialog.dismiss();
							ToastUtils.showToast(activity, R.string.i);
						}
					}
				});
		builder.setPositiveButton(R.string.cancel, null);
		// The field holds the dialog only while it is shown, so onPause can dismiss it.
		optionsDialog = builder.show();
		optionsDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						optionsDialog = null;
					}
				});
	}

	/* End menu stuff */
}
