package com.norbelor.launcher.features.gameboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CommonConfigManager;
import unnamed.HotGamesAdapter;
import unnamed.RecommendedGame;
import unnamed.ServerSetting;

/**
 * Hot games: the games the online common config recommends ("gameboost": {"hotgames": [{"name",
 * "description", "iconURL"}]}); a tap on a game's button looks it up in the market.
 */
public class GameBoostHotGamesPage extends RelativeLayout implements View.OnClickListener {
	public final List<RecommendedGame> games;

	public GameBoostHotGamesPage(Activity activity) {
		super(activity);
		games = readGames(activity);
		ListView list = new ListView(activity);
		list.setDivider(null);
		addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		list.setAdapter(new HotGamesAdapter(this));
	}

	public static boolean hasGames(Context context) {
		return !readGames(context).isEmpty();
	}

	static List<RecommendedGame> readGames(Context context) {
		List<RecommendedGame> games = new ArrayList<RecommendedGame>();
		String config = CommonConfigManager.getLocalConfig(context);
		if (TextUtils.isEmpty(config)) {
			return games;
		}
		try {
			JSONObject gameboost = new JSONObject(config).optJSONObject("gameboost");
			JSONArray array = gameboost == null ? null : gameboost.optJSONArray("hotgames");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				RecommendedGame game = new RecommendedGame();
				game.name = o.optString("name");
				game.description = o.optString("description");
				game.iconUrl = o.optString("iconURL");
				games.add(game);
			}
		} catch (Exception e) {
		}
		return games;
	}

	/**
	 * Downloads the icon on a worker thread; the view takes it only if it still shows that URL.
	 */
	public static void loadIcon(GameBoostHotGamesPage page, final ImageView view, final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		view.setTag(url);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(ServerSetting.url(url)).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
				}
				final Bitmap icon = bitmap;
				view.post(new Runnable() {
					@Override
					public void run() {
						if (icon != null && url.equals(view.getTag())) {
							view.setImageBitmap(icon);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof RecommendedGame) {
			RecommendedGame game = (RecommendedGame) v.getTag();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(game.name)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				getContext().startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
