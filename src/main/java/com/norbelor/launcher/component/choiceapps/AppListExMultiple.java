package com.norbelor.launcher.component.choiceapps;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppDataLoader;
import unnamed.AppSelectActivity;
import unnamed.LaunchableItem;

/**
 * The app picker that chooses several apps (for a folder, or the apps to hide). The apps passed
 * in "intent_existing_intent" start chosen; a tap chooses or unchooses an app, and leaving the
 * screen returns the chosen apps' intents in "intent_list".
 */
public class AppListExMultiple extends AppSelectActivity {
    private ArrayList<Intent> chosen;

    private ArrayList<Intent> getChosen() {
        if (chosen == null) {
            chosen = getIntent().getParcelableArrayListExtra("intent_existing_intent");
            if (chosen == null) {
                chosen = new ArrayList<Intent>();
            }
        }
        return chosen;
    }

    private int indexOf(Intent intent) {
        ArrayList<Intent> list = getChosen();
        for (int i = 0; i < list.size(); i++) {
            // an app matches by its component (a hidden app's record holds no category)
            Intent chosen = list.get(i);
            if (chosen.getComponent() != null ? chosen.getComponent().equals(intent.getComponent()) : chosen.filterEquals(intent)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The folder's name when a folder asks.
     */
    @Override
    public String getActivityTitle() {
        String title = getIntent().getStringExtra("title");
        return title != null ? title : super.getActivityTitle();
    }

    /**
     * The apps to hide (type 6) are chosen among all apps, the hidden ones too.
     */
    @Override
    public void sortApps() {
        if (getIntent().getIntExtra("intent_target_type", 0) != 6) {
            super.sortApps();
            return;
        }
        items = App.getInstance().getController().getItems();
        Collections.sort(items, AppDataLoader.titleComparator);
    }

    @Override
    protected View createItemView(int index, LaunchableItem item) {
        View view = super.createItemView(index, item);
        // a chosen app stands on a light blue ground
        StateListDrawable ground = new StateListDrawable();
        ground.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0x4D2196F3));
        view.setBackground(ground);
        view.setSelected(indexOf(item.getIntent()) >= 0);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof LaunchableItem) {
            Intent intent = ((LaunchableItem) v.getTag()).getIntent();
            int index = indexOf(intent);
            if (index >= 0) {
                getChosen().remove(index);
            } else {
                getChosen().add(intent);
            }
            v.setSelected(index < 0);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_list", getChosen()));
        super.onBackPressed();
    }
}
