package com.norbelor.launcher.util.recommend.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppPaths;
import unnamed.BitmapLoader;
import unnamed.ImageLoaders;
import unnamed.RemoteIconTask;

/**
 * An icon loaded from a URL. Each setIconUrl starts a RemoteIconTask; a task that finishes after
 * the URL has changed again is ignored.
 */
public class RemoteIconView extends ImageView {
    private String iconKey;
    private BitmapLoader loader;

    private final Handler iconHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj instanceof RemoteIconTask) {
                RemoteIconTask task = (RemoteIconTask) msg.obj;
                if (task.getSourceName().equals(iconKey) && task.bitmap != null) {
                    setImageBitmap(task.bitmap);
                }
            }
        }
    };

    public RemoteIconView(Context context) {
        super(context);
    }

    public RemoteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String getIconKey(RemoteIconView view) {
        return view.iconKey;
    }

    public static Handler getIconHandler(RemoteIconView view) {
        return view.iconHandler;
    }

    public void setIconUrl(String url) {
        iconKey = url;
        if (url == null) {
            return;
        }
        if (loader == null) {
            loader = ImageLoaders.open(getContext(), AppPaths.IMAGE_CACHE, null);
        }
        loader.requestLoad(new RemoteIconTask(url, this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loader != null) {
            ImageLoaders.release(loader);
            loader = null;
        }
    }
}
