/*
 * Clickable span over a highlighted feed keyword. It draws the text in blue with an underline, and
 * a tap opens the app search screen for that keyword; FeedItem places it over the matched word.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norbelor.launcher.component.search.SearchAppActivity;

final class HighlightSpan extends ClickableSpan {
    final Context context;
    final String keyword;

    HighlightSpan(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        SearchAppActivity.startSearch(context, 9, keyword, !TextUtils.isEmpty(keyword));
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(0xFF00AFFF);
        tp.setUnderlineText(true);
    }
}
