package com.norbelor.launcher.features.gameboost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AdBoostPopup;
import unnamed.GameBoostAdapter;
import unnamed.GameBoostApp;
import unnamed.GameBoostLoadingDrawable;
import unnamed.GameBoostTipPopup;
import unnamed.GameBoostViews;
import unnamed.LauncherCallbacks;
import unnamed.NativeAd;
import unnamed.NativeAdListener;
import unnamed.StatsTracker;

/**
 * The user's games, with an "add" tile at the end. Tapping a game boosts (kills background apps)
 * while the loading animation plays, then launches the game; tapping "add" opens the game picker;
 * a long press shows the tip for that game. The list follows changes the picker makes.
 */
public class GameBoostPage extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	public final GridView container;
	public final View anchorView;
	public final GameBoostApp addMoreItem = new GameBoostApp();
	public GameBoostTipPopup tipPopup;

	private final Activity activity;
	private final List<GameBoostApp> items = new ArrayList<GameBoostApp>();
	private final GameBoostAdapter adapter;
	private final ImageView loadingView;
	private GameBoostLoadingDrawable loading;
	private GameBoostApp launching;
	private NativeAd sponsoredAd;

	private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};

	public GameBoostPage(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(R.layout.game_boost_page, this, true);
		container = (GridView) findViewById(R.id.game_boost_grid);
		anchorView = container;
		loadingView = (ImageView) findViewById(R.id.game_boost_loading);
		adapter = new GameBoostAdapter(this, activity, items);
		container.setAdapter(adapter);
		GameBoostApp.registerChangeReceiver(activity, changeReceiver);
		reload();
		loadSponsored((GameBoostSponsoredLayout) findViewById(R.id.game_boost_sponsored));
	}

	/**
	 * A sponsored card (the "gameboost" ad) is added under the games when an ad comes.
	 */
	private void loadSponsored(final GameBoostSponsoredLayout sponsored) {
		sponsoredAd = GameBoostViews.getCache(activity).load(new NativeAdListener() {
			@Override
			public void onAdLoaded(NativeAd ad) {
				ViewGroup card = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.game_boost_sponsored_card,
						sponsored, false);
				GameBoostViews.bindCard(ad, card);
				sponsored.addCard(card);
			}

			@Override
			public void onAdLoadFailed(NativeAd ad, String err) {
			}

			@Override
			public void onAdClicked(NativeAd ad) {
			}

			@Override
			public void onAdDataLoaded(NativeAd ad) {
			}
		});
	}

	/**
	 * The games come from the running launcher (its game folder the first time).
	 */
	void reload() {
		items.clear();
		WeakReference<LauncherCallbacks> ref = App.getInstance().getLauncherRef();
		LauncherCallbacks callbacks = ref == null ? null : ref.get();
		if (callbacks instanceof Launcher) {
			items.addAll(GameBoostApp.loadList((Launcher) callbacks));
		}
		items.add(addMoreItem);
		adapter.notifyDataSetChanged();
	}

	public static void onLoadingStarted(GameBoostPage page) {
		if (page.launching != null) {
			Intent intent = page.launching.toIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				page.activity.startActivity(intent);
			} catch (Exception e) {
			}
			page.launching = null;
		}
	}

	public static void onLoadingFinished(GameBoostPage page) {
		page.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag == addMoreItem) {
			activity.startActivity(new Intent(activity, GameBoostAddGameActivity.class));
		} else if (tag instanceof GameBoostApp && launching == null) {
			if (tipPopup != null) {
				tipPopup.dismiss();
			}
			boost((GameBoostApp) tag);
		}
	}

	private void boost(GameBoostApp app) {
		StatsTracker.logEvent("gameboost", "boost", app.packageName);
		launching = app;
		loading = new GameBoostLoadingDrawable(this, loadingView);
		loadingView.setImageDrawable(loading);
		loadingView.setVisibility(View.VISIBLE);
		loading.start();
		AdBoostPopup.getInstance(activity).show(activity);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				loading.playLaunchAnimation();
			}
		}, 1500);
	}

	@Override
	public boolean onLongClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof GameBoostApp && tag != addMoreItem && tipPopup == null) {
			tipPopup = new GameBoostTipPopup(this, v, (GameBoostApp) tag);
			tipPopup.show();
			return true;
		}
		return false;
	}

	void release() {
		GameBoostApp.unregisterChangeReceiver(activity, changeReceiver);
		if (sponsoredAd != null) {
			sponsoredAd.destroy();
		}
		if (tipPopup != null) {
			tipPopup.dismiss();
		}
	}
}
