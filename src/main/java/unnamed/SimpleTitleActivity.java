/*
 * Title-bar activity whose title text comes from the subclass and closes the screen when tapped.
 * The bar takes its background from the caller's "skincolor" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class SimpleTitleActivity extends TitleBarActivity implements View.OnClickListener {

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        View titleBar = findViewById(R.id.d1);
        titleBar.setVisibility(View.VISIBLE);

        TextView titleTextView = (TextView) titleBar.findViewById(R.id.cm);
        titleTextView.setOnClickListener(this);
        titleTextView.setText(getTitleText());

        Intent intent = getIntent();
        if (intent != null) {
            int skinColor = intent.getIntExtra("skincolor", 0);
            // 0 means no colour was passed, so the bar keeps its default; a fully transparent
            // black therefore cannot be chosen.
            if (skinColor != 0) {
                titleBar.setBackgroundColor(skinColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    public abstract String getTitleText();

}
