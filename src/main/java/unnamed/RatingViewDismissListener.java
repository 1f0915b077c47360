package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class RatingViewDismissListener implements PopupWindow.OnDismissListener {
    final RatingView owner;
    RatingViewDismissListener(RatingView owner){
        this.owner = owner;
    }
    @Override
    public void onDismiss() {
        StatReporter.reportKeyed("NR", "rating");
        owner.setVisibility(View.GONE);
    }
}
