/*
 * Runs the upgrade-APK cleanup and then the image cache trim off the main thread. Both steps are
 * skipped when the task is already cancelled or AccountUtils is not ready. On finishing it clears
 * ApkCleaner.task so start() can launch a new run.
 */
package unnamed;

import android.os.AsyncTask;

final class ApkCleanTask extends AsyncTask<Void,Integer,Boolean> {

    @Override
    protected Boolean doInBackground(Void... params) {
        if (isCancelled()) {
            return true;
        }

        if (!AccountUtils.isReady()) {
            return true;
        }

        ApkCleaner.cleanInstalledApks();
        ApkCleaner.initImageCache();

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        ApkCleaner.task = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
