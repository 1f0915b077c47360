package com.norbelor.launcher.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The launcher's list preference, under the short names its callers use for the platform
 * ListPreference's entries, values, value and current entry.
 */
public class ListPreference extends android.preference.ListPreference {

    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(CharSequence[] entries) {
        setEntries(entries);
    }

    public void b(CharSequence[] values) {
        setEntryValues(values);
    }

    public void a(String value) {
        setValue(value);
    }

    public String g() {
        CharSequence entry = getEntry();
        return entry == null ? "" : entry.toString();
    }
}
