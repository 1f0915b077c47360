/*
 * Lets a lock fragment decide how a successful unlock is handled, returning whether it handled it.
 */
package unnamed;

import com.norbelor.launcher.features.privacyace.LockActivity;

public interface LockResultListener {
    boolean handleUnlock(LockActivity activity);
}
