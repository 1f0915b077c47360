package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a dice rank page: optional header views, the user's own row (month rank and score), and one
 * row per entry of the rank answer's "scores" array (rank, avatar when cached, name, score).
 */
public class ScoreListController {
    private final ViewGroup container;
    private final LinearLayout rows;
    private View userRow;
    private BitmapLoader imageLoader;
    private BitmapMemoryCache imageCache;
    private DiceScoreTracker scoreTracker;
    private int headerCount;

    public ScoreListController(ViewGroup container) {
        this.container = container;
        Context context = container.getContext();
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        container.addView(rows);
    }

    public void init(BitmapLoader imageLoader, BitmapMemoryCache imageCache) {
        this.imageLoader = imageLoader;
        this.imageCache = imageCache;
    }

    public void setScoreTracker(DiceScoreTracker scoreTracker) {
        this.scoreTracker = scoreTracker;
    }

    /** Header views stay above the user's row and the rows. */
    public void addHeader(View header) {
        container.addView(header, headerCount++);
    }

    /** Shows the user's month score and rank in a row like the others. */
    public void setCountdown(long score, long rank) {
        container.removeView(userRow);
        userRow = createRow((int) rank, "", "", score);
        container.addView(userRow, headerCount);
    }

    public boolean isEmpty() {
        return rows.getChildCount() == 0;
    }

    /** Replaces the rows with those of a rank answer; an answer that does not parse leaves none. */
    public void setContent(String json) {
        rows.removeAllViews();
        try {
            JSONArray scores = new JSONObject(json).optJSONArray("scores");
            for (int i = 0; scores != null && i < scores.length(); i++) {
                JSONObject entry = scores.getJSONObject(i);
                rows.addView(createRow(i + 1, entry.optString("avatar"), entry.optString("name"), entry.optLong("score")));
            }
        } catch (Exception e) {
            rows.removeAllViews();
        }
    }

    private View createRow(int rank, String avatarUrl, String name, long score) {
        Context context = container.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int size = ThemeResources.dipToPixels(context, 40);
        row.setMinimumHeight(size);
        TextView rankView = new TextView(context);
        rankView.setText(String.valueOf(rank));
        row.addView(rankView, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView avatar = new ImageView(context);
        Bitmap bitmap = imageCache == null || avatarUrl.length() == 0 ? null : imageCache.get(avatarUrl);
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap);
        }
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView nameView = new TextView(context);
        nameView.setText(name);
        row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView scoreView = new TextView(context);
        scoreView.setText(String.valueOf(score));
        row.addView(scoreView);
        return row;
    }
}
