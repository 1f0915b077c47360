/*
 * Supplies the user's feedback fields to FeedbackTask and receives the result of sending them.
 */
package unnamed;

import android.content.Context;

public interface FeedbackCallback {

    public String getContact();

    public String getRating();

    public String getContent();

    public String getImages(Context context);

    public String getSubModel();

    public void onSuccess();

    public void onFailure();
}
