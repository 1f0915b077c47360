package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.ui.view.FloatTip;

/**
 * Builds a float tip: a message and a button whose press runs the action listener; a click on
 * the tip goes to the click listener. Shown in a card view, the tip's content goes into the card
 * instead of a window of its own.
 */
public class FloatTipBuilder {
    private final Context context;
    private CharSequence message;
    private String buttonText;
    private FloatTipActionListener actionListener;
    private View.OnClickListener clickListener;
    private View cardView;

    public FloatTipBuilder(Context context) {
        this.context = context;
    }

    public FloatTipBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public FloatTipBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public FloatTipBuilder setActionListener(FloatTipActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    public FloatTipBuilder setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public FloatTipBuilder setCardView(View cardView) {
        this.cardView = cardView;
        return this;
    }

    /**
     * Shows the tip for durationMillis (0 until dismissed) and returns it.
     */
    public FloatTip show(long durationMillis) {
        FloatTip tip = new FloatTip(context);
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundColor(0xE0263238);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        content.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView button = new TextView(context);
        button.setText(buttonText);
        button.setTextColor(0xFF4FC3F7);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });
        content.addView(button);
        tip.setOnClickListener(clickListener);
        if (cardView instanceof ViewGroup) {
            ((ViewGroup) cardView).addView(content);
        } else {
            tip.setContent(content);
            tip.show(durationMillis);
        }
        return tip;
    }
}
