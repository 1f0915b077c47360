/*
 * Binds one row of the photo grid, holding up to three image slots chosen by itemTag. A slot shows
 * the camera tile, a blank filler, or a photo thumbnail with a check mark when its path equals the
 * fragment's selectedPath. Clicking a slot either launches the camera or selects the photo,
 * scrolls the grid, collapses the header and rebinds all cells so the check mark moves. Sentinel
 * items are recognised by reference against the fragment's cameraItem and placeholderItem.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class PhotoItemHolder implements BitmapTarget<Album>, View.OnClickListener {

    ViewGroup itemView;
    Drawable placeholderDrawable;
    final WallpaperPickerFragment fragment;

    public PhotoItemHolder(WallpaperPickerFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = (ViewGroup) itemView;
        placeholderDrawable = itemView.getContext().getResources().getDrawable(R.drawable.bs);
        // Only the label's text is set here; bind decides whether slot 0 shows it.
        TextView takePhotoLabel = (TextView) this.itemView.findViewById(R.id.a64);
        takePhotoLabel.setText(R.string.zh);
    }

    /**
     * Maps slots 0, 1 and 2 to their image views; any other index gives null.
     */
    private ImageView findImageView(int index) {
        ImageView view = null;
        if (index == 0) {
            view = (ImageView) itemView.findViewById(R.id.a63);
        }
        if (index == 1) {
            view = (ImageView) itemView.findViewById(R.id.a65);
        }
        if (index == 2) {
            view = (ImageView) itemView.findViewById(R.id.a66);
        }

        return view;
    }

    @Override
    public void clear(int taskIndex, int itemTag) {
        ImageView view = findImageView(itemTag);
        view.setImageBitmap(null);
        view.setOnClickListener(null);
    }

    @Override
    public void bind(int taskIndex, int itemTag, Bitmap bitmap, final Album item) {
        ImageView view = findImageView(itemTag);
        if (view != null) {
            // The item goes in the view's tag so onClick can tell which item was tapped.
            view.setTag(item);
            view.setOnClickListener(this);
            // The camera tile has no image, only the fragment's rounded color fill as background,
            // and its label is shown when it sits in slot 0.
            if (WallpaperPickerFragment.showCameraItem && item == fragment.cameraItem) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageDrawable(null);
                view.setBackgroundDrawable(fragment.placeholderDrawable);
                setCheckVisible(itemTag, false);
                if (itemTag == 0) {
                    itemView.findViewById(R.id.a64).setVisibility(View.VISIBLE);
                }
            } else {
                // Only non-camera items reset the background and hide the label in slot 0, so a
                // slot that showed the camera tile loses that look when it shows another item.
                if (item != fragment.cameraItem) {
                    view.setBackgroundResource(R.drawable.bs);
                    if (itemTag == 0) {
                        itemView.findViewById(R.id.a64).setVisibility(View.GONE);
                    }
                }
                // Filler items only pad the grid; they get no image, no click handler and no check
                // mark.
                if (item == fragment.placeholderItem) {
                    view.setImageBitmap(null);
                    view.setOnClickListener(null);
                    setCheckVisible(itemTag, false);
                } else {
                    if (item.getPath().equals(fragment.selectedPath)) {
                        setCheckVisible(itemTag, true);
                    } else {
                        setCheckVisible(itemTag, false);
                    }
                    if (BitmapUtils.isBitmapUsable(bitmap)) {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(bitmap);
                    } else {
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageDrawable(placeholderDrawable);
                    }
                }
            }
        }
    }

    /**
     * Relies on the row's child at index matching the slot index, each child holding its own check
     * view.
     */
    private void setCheckVisible(int index, boolean v) {
        View imageLayout = itemView.getChildAt(index);
        View check = imageLayout.findViewById(R.id.a2v);
        check.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    private void scrollIntoView(View cellView) {
        try {
            View parent = cellView;
            // Walks up from the clicked image until the next parent is the ListView, which gives
            // the row view that is the list's direct child.
            while (parent.getParent() instanceof View && !(parent.getParent() instanceof ListView)) {
                parent = (View) parent.getParent();
            }
            if (parent != null) {
                // For example, a row top of 1200, a container height of 1000, a scroll of 0 and a
                // 2 dp margin of 6 px give 194, so the list scrolls 194 px over 500 ms.
                int delta = parent.getTop() - fragment.scrollContainer.getHeight()
                        + Math.min(0, fragment.scrollContainer.getScrollY())
                        - ThemeResources.dipToPixels(fragment.appContext, 2);
                // A zero delta returns at once, which also skips the offset reset and the header
                // collapse below.
                if (delta == 0)
                    return;
                fragment.gridView.smoothScrollBy(delta, 500);
            }
        } catch (Throwable e) {
            // ignore
        }
        fragment.coordinatorLayout.setScrollOffset(0, 30);
        fragment.collapseHeader();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == fragment.cameraItem) {
            // The capture is started with request code 0x64, which CameraHelper.getCapturedPath
            // checks later.
            CameraHelper.startCamera(fragment.activity);
        } else {
            final Album item = (Album) v.getTag();
            fragment.selectAlbum(item);
            scrollIntoView(v);
            // Rebinding every cell moves the check mark to the newly selected photo.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
