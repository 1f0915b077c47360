/*
 * Score record read from and written to JSON. The constructor treats a null object as empty and
 * fills in defaults: score 0, last server check 0, change score 0, and the last local check set to
 * the given current time. toJsonString writes the score and both check times but not changeScore,
 * so changeScore comes back as 0 after a round trip. toString gives only the score.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreState {

    public int score;
    public long lastLocalCheckTime;
    public long lastServerCheckTime;
    public int changeScore;

    public ScoreState(JSONObject jsonObject, long currentTime) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        score = jsonObject.optInt("score", 0);
        // With the default of currentTime, a fresh record counts as checked locally just now.
        lastLocalCheckTime = jsonObject.optLong("lastLocalCheckTime", currentTime);
        lastServerCheckTime = jsonObject.optLong("lastServerCheckTime", 0);
        changeScore = jsonObject.optInt("changeScore", 0);
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("score", score);
            jsonObject.put("lastLocalCheckTime", lastLocalCheckTime);
            jsonObject.put("lastServerCheckTime", lastServerCheckTime);
        } catch (JSONException e) { /* ignore */ }

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return score + "";
    }
}
