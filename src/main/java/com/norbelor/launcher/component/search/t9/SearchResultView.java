package com.norbelor.launcher.component.search.t9;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PinyinLookup;
import unnamed.PinyinResult;
import unnamed.SearchResultCallback;

/**
 * The apps the T9 digits typed so far match, by the keys of their names' letters (pinyin for
 * Chinese characters): the digits must begin the name's initials or appear in its whole
 * spelling. A tap opens the app and closes the search.
 */
public class SearchResultView extends ListView implements AdapterView.OnItemClickListener {
    private static final String KEYS = "22233344455566677778889999";

    /**
     * An installed app with its name spelled in T9 digits.
     */
    static class AppEntry {
        final String label;
        final Intent launchIntent;
        String initialDigits;
        String pinyinDigits;

        AppEntry(String label, Intent launchIntent) {
            this.label = label;
            this.launchIntent = launchIntent;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private SearchResultCallback callback;
    private List<AppEntry> apps;
    private final ArrayAdapter<AppEntry> adapter;

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<AppEntry>(context, android.R.layout.simple_list_item_1, new ArrayList<AppEntry>());
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setCallback(SearchResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The list takes whatever room the keyboard leaves, so nothing changes here.
     */
    public void setKeyboardVisible(boolean visible) {
    }

    static String toDigits(String letters) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < letters.length(); i++) {
            char ch = Character.toLowerCase(letters.charAt(i));
            if (ch >= 'a' && ch <= 'z') {
                digits.append(KEYS.charAt(ch - 'a'));
            } else if (ch >= '0' && ch <= '9') {
                digits.append(ch);
            }
        }
        return digits.toString();
    }

    private List<AppEntry> loadApps() {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        List<AppEntry> list = new ArrayList<AppEntry>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppEntry entry = new AppEntry(String.valueOf(info.loadLabel(pm)), launch);
            PinyinResult spelling = PinyinLookup.toPinyinResult(context, entry.label);
            entry.initialDigits = toDigits(spelling.initials);
            entry.pinyinDigits = toDigits(spelling.pinyin);
            list.add(entry);
        }
        return list;
    }

    public void search(String query) {
        if (apps == null) {
            apps = loadApps();
        }
        adapter.clear();
        for (AppEntry app : apps) {
            if (app.initialDigits.startsWith(query) || app.pinyinDigits.contains(query)) {
                adapter.add(app);
            }
        }
    }

    public void clear() {
        adapter.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getContext().startActivity(adapter.getItem(position).launchIntent);
        if (callback != null) {
            callback.onDismissRequested();
        }
    }
}
