/*
 * Drops the cached AccountInfo when "account_changed" is written as true, so the next getAccount
 * reloads; writes of false, as getAccount makes, are ignored.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Listener for account information.
 */
final class AccountPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("account_changed".equals(key) &&
                sharedPreferences.getBoolean("account_changed", false)) {
            AccountInfo.instance = null;
        }
    }

}
