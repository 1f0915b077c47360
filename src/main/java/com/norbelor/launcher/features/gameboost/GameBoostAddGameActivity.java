package com.norbelor.launcher.features.gameboost;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GameBoostAddGameAdapter;
import unnamed.GameBoostApp;
import unnamed.LaunchableItem;
import unnamed.PreferenceHelper;

/**
 * Picks the games of game boost: every installed app, each with a button that adds it to the games
 * or takes it out again.
 */
public class GameBoostAddGameActivity extends Activity implements View.OnClickListener {
	/** The games chosen so far, by "package/activity". */
	public final Map<String, GameBoostApp> addedGames = new HashMap<String, GameBoostApp>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readAddedGames();
		List<LaunchableItem> apps = new ArrayList<LaunchableItem>();
		for (LaunchableItem item : App.getInstance().getController().getItems()) {
			if (item.getIntent() != null && item.getIntent().getComponent() != null) {
				apps.add(item);
			}
		}
		ListView list = new ListView(this);
		adapter = new GameBoostAddGameAdapter(this, apps);
		list.setAdapter(adapter);
		setContentView(list);
	}

	/**
	 * The stored games, as saved by GameBoostApp ("game_boost_list"/"game_boost_json").
	 */
	private void readAddedGames() {
		addedGames.clear();
		try {
			org.json.JSONArray array = new org.json.JSONArray(
					PreferenceHelper.getString2(this, "game_boost_list", "game_boost_json", "[]"));
			for (int i = 0; i < array.length(); i++) {
				GameBoostApp game = new GameBoostApp();
				game.packageName = array.getJSONObject(i).getString("packageName");
				game.activityName = array.getJSONObject(i).getString("activityName");
				addedGames.put(game.toKey(), game);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof LaunchableItem)) {
			return;
		}
		LaunchableItem item = (LaunchableItem) v.getTag();
		ComponentName cn = item.getIntent().getComponent();
		String key = cn.getPackageName() + "/" + cn.getClassName();
		if (addedGames.remove(key) != null) {
			GameBoostApp.saveList(this, addedGames.values());
		} else {
			GameBoostApp.addEntry(this, cn.getPackageName(), cn.getClassName());
			readAddedGames();
		}
		GameBoostApp.sendChangeBroadcast(this);
		adapter.notifyDataSetChanged();
	}
}
