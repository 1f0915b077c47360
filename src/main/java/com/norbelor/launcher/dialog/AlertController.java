package com.norbelor.launcher.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Builds the content of an alert dialog (or of an activity shown as one) in its window: an
 * optional title with icon, the message, a custom view or a list, and up to three buttons. A
 * layout given with setLayoutRes replaces that content.
 */
public class AlertController {

    /** The list of a list dialog; recycleOnMeasure says whether its rows are recycled when measured. */
    public static class RecycleListView extends ListView {
        public boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }

    private static final int[] BUTTON_IDS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL};

    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    private View customTitle;
    private Drawable icon;
    private int iconId = -1;
    private View view;
    private int[] viewPadding;
    private boolean fullWidth;
    private int layoutRes;
    private int backgroundRes;

    private ListView listView;
    private ListAdapter adapter;
    private int checkedItem = -1;

    private final CharSequence[] buttonText = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListener = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessage = new Message[3];
    private final Button[] buttons = new Button[3];

    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;

    public AlertController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
    }

    public static DialogInterface getDialogInterface(AlertController controller) {
        return controller.dialogInterface;
    }

    public static void setListAdapter(AlertController controller, ListAdapter adapter) {
        controller.adapter = adapter;
    }

    public static void setCheckedItem(AlertController controller, int checkedItem) {
        controller.checkedItem = checkedItem;
    }

    public static void setListView(AlertController controller, ListView listView) {
        controller.listView = listView;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /** The window background the content is laid on. */
    public void setDrawableResource(int resId) {
        this.backgroundRes = resId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The title image: DialogBuilder's title resource is a drawable. */
    public void setTitleRes(int resId) {
        ImageView image = new ImageView(context);
        image.setImageResource(resId);
        setCustomTitle(image);
    }

    public void setCustomTitle(View customTitle) {
        this.customTitle = customTitle;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setIcon(int resId) {
        this.iconId = resId;
        if (iconView != null && resId > 0) {
            iconView.setImageResource(resId);
        }
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public void setView(View view) {
        this.view = view;
        this.viewPadding = null;
    }

    public void setView(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.viewPadding = new int[]{left, top, right, bottom};
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        int i = indexOf(whichButton);
        buttonText[i] = text;
        buttonListener[i] = listener;
        buttonMessage[i] = msg;
    }

    public Button getButton(int whichButton) {
        return buttons[indexOf(whichButton)];
    }

    private static int indexOf(int whichButton) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == whichButton) {
                return i;
            }
        }
        throw new IllegalArgumentException("Button does not exist: " + whichButton);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Puts the content into the window; call once the dialog (or activity) is created. */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        if (backgroundRes != 0) {
            window.setBackgroundDrawableResource(backgroundRes);
        }
        if (fullWidth) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (layoutRes != 0) {
            window.setContentView(layoutRes);
            return;
        }
        window.setContentView(buildContent());
    }

    private View buildContent() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // As wide as Android's alert dialogs at least (95% of the narrower screen side), so a
        // custom view that fills the width is not squeezed to the title's width.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        root.setMinimumWidth(Math.min(metrics.widthPixels, metrics.heightPixels) * 95 / 100);

        if (customTitle != null) {
            root.addView(customTitle);
        } else if (title != null || icon != null || iconId > 0) {
            LinearLayout titleBar = new LinearLayout(context);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            titleBar.setPadding(pad, pad, pad, pad / 2);
            iconView = new ImageView(context);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else if (iconId > 0) {
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
            titleBar.addView(iconView);
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setText(title);
            titleView.setPadding(pad / 2, 0, 0, 0);
            titleBar.addView(titleView);
            root.addView(titleBar);
        }

        if (message != null) {
            ScrollView scroll = new ScrollView(context);
            messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(pad, pad / 2, pad, pad / 2);
            scroll.addView(messageView);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        if (listView != null) {
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        if (view != null) {
            FrameLayout custom = new FrameLayout(context);
            custom.setId(R.id.custom);
            if (viewPadding != null) {
                custom.setPadding(viewPadding[0], viewPadding[1], viewPadding[2], viewPadding[3]);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            custom.addView(view);
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(pad / 2, 0, pad / 2, pad / 2);
        boolean anyButton = false;
        // Shown right to left as on Android: neutral, negative, positive.
        for (int i = 2; i >= 0; i--) {
            if (buttonText[i] == null) {
                continue;
            }
            anyButton = true;
            final int index = i;
            Button b = new Button(context);
            b.setText(buttonText[i]);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener[index] != null) {
                        buttonListener[index].onClick(dialogInterface, BUTTON_IDS[index]);
                    }
                    if (buttonMessage[index] != null) {
                        Message.obtain(buttonMessage[index]).sendToTarget();
                    }
                    dialogInterface.dismiss();
                }
            });
            buttons[i] = b;
            buttonBar.addView(b);
        }
        if (anyButton) {
            root.addView(buttonBar);
        }
        return root;
    }
}
