/*
 * Card that shows and toggles a state read from a WifiSwitcher. init creates the switcher with
 * this card as its listener and sets the initial state; onStart and onStop register and unregister
 * it, and release unregisters it too. Each state change maps switcher states 1 and 2 to on and any
 * other state to off, then refreshes the title from the switcher's label.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ToggleCardView extends BaseCardView implements SwitcherListener {

    WifiSwitcher controller;

    public ToggleCardView(Context context, View view) {
        super(context, view);
    }

    @Override
    public void init() {
        super.init();
        // Methods that use controller depend on init having run first.
        controller = new WifiSwitcher(context, ToggleCardView.this);
        onStateChanged();
    }

    @Override
    public void release() {
        controller.unregister();
    }

    @Override
    public void onChildChanged(BaseCardView child) {
        if (child instanceof ChildCard) {
            onStateChanged();
        }
    }

    @Override
    public Intent getIntent() {
        // Falls back to the base card's intent when no launch action resolves.
        LaunchAction action = LaunchActions.resolve(context, controller);
        return action != null ? action.createIntent(context) : super.getIntent();
    }

    @Override
    public void onStateChanged() {
        // states 1 and 2 count as switched on
        setState((controller.readState(context) == 1
                || controller.readState(context) == 2)
                            ? 1 : 0);
        getTitleView().setText(controller.getLabel());
    }

    @Override
    public void onStart() {
        controller.register();
    }

    @Override
    public void onStop() {
        controller.unregister();
    }

    @Override
    protected Drawable getIconDrawable() {
        return view.getResources().getDrawable(R.drawable.lf);
    }

    @Override
    protected boolean isToggleable() {
        return true;
    }

    @Override
    protected Drawable getAltIconDrawable() {
        return view.getResources().getDrawable(R.drawable.le);
    }
}
