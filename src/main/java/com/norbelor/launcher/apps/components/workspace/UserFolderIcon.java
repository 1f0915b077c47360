package com.norbelor.launcher.apps.components.workspace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.norbelor.launcher.apps.components.IconView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DbManager;
import unnamed.DragObject;
import unnamed.FolderChildItem;
import unnamed.FolderIconBinder;
import unnamed.FolderIconHost;
import unnamed.FolderItem;
import unnamed.IconCache;
import unnamed.WorkspaceItem;
import unnamed.WorkspaceItem2;

/**
 * A user folder on the desktop: its name under a preview of its first four items in a 2x2 grid.
 * An app dropped on it joins the folder.
 */
public class UserFolderIcon extends Shortcut implements FolderIconHost {
    private FolderItem info;
    private final PreviewDrawable preview = new PreviewDrawable();
    private boolean dragging;

    public UserFolderIcon(Context context) {
        super(context);
    }

    public UserFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new icon for the folder, linked to it both ways.
     */
    public static UserFolderIcon create(Context context, FolderItem info) {
        UserFolderIcon icon = new UserFolderIcon(context);
        icon.info = info;
        icon.setTag(info);
        info.setFolderIcon(icon);
        icon.refreshFolderIcon();
        return icon;
    }

    public FolderItem getFolderInfo() {
        return info;
    }

    public Drawable getPreviewDrawable() {
        return preview;
    }

    /**
     * A folder takes drops while no drag of its own is running; a user folder has no size limit
     * (its open grid scrolls).
     */
    public boolean isDropAllowed() {
        return info != null && !dragging;
    }

    @Override
    public IconView getIconView() {
        return this;
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void onDragEnter(DragObject d) {
        setActive(isDropAllowed());
    }

    /**
     * Adds the dragged app to the folder and saves it there. Returns false when it cannot join.
     */
    @Override
    public boolean acceptDrop(DragObject d, FolderIconBinder folderIconBinder) {
        setActive(false);
        if (!isDropAllowed() || !(d.dragInfo instanceof FolderChildItem) || info.containsItem((WorkspaceItem) d.dragInfo)) {
            return false;
        }
        FolderChildItem child = (FolderChildItem) d.dragInfo;
        info.addChild(child);
        if (child instanceof WorkspaceItem2) {
            DbManager.moveItem(getContext(), (WorkspaceItem2) child, info.id, 0, 0, child.getGridPosition().getCellY());
        }
        d.dropHandled = true;
        refreshFolderIcon();
        if (folderIconBinder != null) {
            folderIconBinder.updateFolderIcon(this);
        }
        return true;
    }

    @Override
    public void clearSelection() {
        setActive(false);
    }

    @Override
    public void refreshIcon() {
        refreshFolderIcon();
    }

    /**
     * Takes the folder's current name and items.
     */
    @Override
    public void refreshFolderIcon() {
        if (info == null) {
            return;
        }
        preview.update(info.getItems());
        setIcon(preview);
        setText(info.getName());
        invalidate();
    }

    @Override
    public void onEndDrag() {
        dragging = false;
    }

    @Override
    public void onStartDrag() {
        dragging = true;
    }

    public void onFolderOpen() {
        setVisibility(View.INVISIBLE);
    }

    public void onFolderClose() {
        setVisibility(View.VISIBLE);
        refreshFolderIcon();
    }

    /**
     * A rounded plate with up to four item icons on it.
     */
    class PreviewDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Drawable> icons = new ArrayList<Drawable>();

        PreviewDrawable() {
            paint.setColor(0x66FFFFFF);
        }

        void update(List<FolderChildItem> items) {
            icons.clear();
            IconCache cache = IconCache.getInstance(getContext());
            for (int i = 0; i < items.size() && icons.size() < 4; i++) {
                Drawable d = items.get(i).getIconDrawable(cache);
                if (d != null) {
                    icons.add(d);
                }
            }
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float r = b.width() / 6f;
            canvas.drawRoundRect(new RectF(b), r, r, paint);
            int pad = b.width() / 10;
            int cell = (b.width() - pad * 3) / 2;
            for (int i = 0; i < icons.size(); i++) {
                int left = b.left + pad + (i % 2) * (cell + pad);
                int top = b.top + pad + (i / 2) * (cell + pad);
                Drawable d = icons.get(i);
                Rect old = new Rect(d.getBounds());
                d.setBounds(left, top, left + cell, top + cell);
                d.draw(canvas);
                d.setBounds(old);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) (48 * getResources().getDisplayMetrics().density);
        }

        @Override
        public int getIntrinsicHeight() {
            return getIntrinsicWidth();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
