package unnamed;

import android.content.Context;

public class GamePrefs {
    public static void resetGameCount(Context context) {
        PreferenceHelper.putInt(context, "hola_game_pref_name",
                "pref_hola_game_count", 0);
    }
}
