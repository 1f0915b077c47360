package com.norbelor.launcher.features.gameboost;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbelor.launcher.App;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.GameBoostPagerAdapter;
import unnamed.GameBoostTabListener;

/**
 * Game boost: the page of the user's games, each launched after a boost, and, when hot games are
 * known, a second page of them behind a tab.
 */
public class GameBoostActivity extends Activity {
	public RelativeLayout firstPage;
	public RelativeLayout secondPage;
	public ViewPager viewPager;

	public static boolean hasSecondPage() {
		return GameBoostHotGamesPage.hasGames(App.getInstance());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_boost_activity);
		firstPage = new GameBoostPage(this);
		secondPage = new GameBoostHotGamesPage(this);
		viewPager = (ViewPager) findViewById(R.id.game_boost_pager);
		viewPager.setAdapter(new GameBoostPagerAdapter(this));
		if (hasSecondPage()) {
			viewPager.addOnPageChangeListener(new GameBoostTabListener(this));
		} else {
			findViewById(R.id.q8).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		((GameBoostPage) firstPage).release();
		super.onDestroy();
	}
}
