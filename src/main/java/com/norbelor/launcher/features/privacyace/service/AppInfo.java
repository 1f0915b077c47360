package com.norbelor.launcher.features.privacyace.service;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfoDbHelper;

/**
 * One app activity the lock knows: package, activity class, label and type (1 marks a
 * whitelisted app). Locked apps are kept as rows of the AppInfo table of priavcy_appinfo.db, and
 * the detect service hands them across its binder as parcels.
 */
public class AppInfo implements Parcelable {
    private static AppInfoDbHelper sDbHelper;

    public String packageName;
    public String className;
    public String label;
    /** Whether the app is locked, as the lock store reports it in its lists. */
    public boolean locked;
    private int type;

    public AppInfo() {
    }

    public AppInfo(PackageManager pm, ResolveInfo info) {
        packageName = info.activityInfo.packageName;
        className = info.activityInfo.name;
        CharSequence text = info.loadLabel(pm);
        label = text == null ? "" : text.toString();
    }

    AppInfo(Parcel in) {
        packageName = in.readString();
        className = in.readString();
        label = in.readString();
        type = in.readInt();
        locked = in.readInt() != 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    /** "package/class", the form AppLockManager2 splits on '/'. */
    public String getComponentName() {
        return packageName + "/" + (className == null ? "" : className);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isInstalled(PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (sDbHelper == null) {
            sDbHelper = new AppInfoDbHelper(App.getInstance());
        }
        return sDbHelper.getWritableDatabase();
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        values.put("activityName", className == null ? "" : className);
        values.put("info", getLabel());
        db().insert("AppInfo", null, values);
    }

    public void delete() {
        db().delete("AppInfo", "packageName=? AND activityName=?",
                new String[]{packageName, className == null ? "" : className});
    }

    public static List<AppInfo> listAll(Class<AppInfo> type) {
        List<AppInfo> list = new ArrayList<AppInfo>();
        Cursor cursor = db().query("AppInfo", new String[]{"packageName", "activityName", "info"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                AppInfo info = new AppInfo();
                info.packageName = cursor.getString(0);
                info.className = cursor.getString(1);
                info.label = cursor.getString(2);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(label);
        dest.writeInt(type);
        dest.writeInt(locked ? 1 : 0);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
