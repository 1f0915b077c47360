/*
 * Dispatches task messages on its looper's thread. what 1 passes data[0] to the task's finish,
 * what 2 passes the whole data array to onProgressUpdate, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        AsyncTaskResult result = (AsyncTaskResult) message.obj;
        switch (message.what) {
            case 0x1:
                //noinspection unchecked
                result.task.finish(result.data[0]);
                break;
            case 0x2:
                //noinspection unchecked
                result.task.onProgressUpdate(result.data);
        }
    }
}
