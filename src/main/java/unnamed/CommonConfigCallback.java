/*
 * Callback that receives the cached configuration string along with a Context.
 */
package unnamed;

import android.content.Context;

public interface CommonConfigCallback {
    void onConfigLoaded(Context context, String config);
}
