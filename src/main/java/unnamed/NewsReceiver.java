/*
 * Receives the broadcasts SearchNewsView registers for while attached, and hands each intent to a
 * NewsReceiverTask.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.App;

class NewsReceiver extends BroadcastReceiver {
    final SearchNewsView owner;
    NewsReceiver(SearchNewsView view){
        owner = view;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
        // The work is posted through the app's shared state as a task, so it does not run inside
        // onReceive.
        App.getInstance().getSharedState().post(new NewsReceiverTask(this, intent));
	}
}
