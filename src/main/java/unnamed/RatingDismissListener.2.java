package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class RatingDismissListener implements PopupWindow.OnDismissListener {
    final RatingView owner;
    RatingDismissListener(RatingView owner){
        this.owner = owner;
    }
    @Override
    public void onDismiss() {
        StatReporter.reportKeyed("NR", "rating");
        owner.setVisibility(View.GONE);
    }
}
