/*
 * Shows a dropdown below the album switcher listing the albums an AlbumProvider fills in. On a
 * pick it stores the album in the fragment and reloads the fragment's grid. Each show builds a
 * fresh view, list and PopupWindow but reuses one AlbumListAdapter, whose bitmaps release()
 * recycles. The fragment is registered as the popup's dismiss listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class AlbumPopup implements AdapterView.OnItemClickListener {
    Activity activity;
    PopupWindow popupWindow;
    Context context;
    View popupContentView;
    View anchorView;
    AlbumListAdapter adapter;
    AlbumProvider albumProvider;
    List<Album> albums;
    WallpaperPickerFragment fragment;

    public AlbumPopup(Activity activity, WallpaperPickerFragment fragment,
                      View anchor, AlbumProvider albumProvider) {
        this.activity = activity;
        context = activity;
        anchorView = anchor;
        this.albumProvider = albumProvider;
        this.fragment = fragment;
    }

    public void show() {
        popupContentView = LayoutInflater.from(activity).inflate(R.layout.kk, null);
        ListView listView = (ListView) popupContentView.findViewById(R.id.d2);
        // A new list is filled on every show, and albums keeps it so that onItemClick indexes the
        // same list the adapter displays.
        albums = new ArrayList<Album>();
        albumProvider.fillAlbums(albums);
        if (adapter == null) {
            adapter = new AlbumListAdapter(context, albums);
        } else {
            adapter.replaceItems(albums);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The row holders read the checked position through the list view stored by this call, so
        // it must be set before rows are bound.
        adapter.setListView(listView);
        popupWindow = new PopupWindow(popupContentView,
                ThemeResources.dipToPixels(context, 200), WindowManager.LayoutParams.WRAP_CONTENT);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(ThemeResources.dipToPixels(context, 2));
        bg.setColor(0xffffffff);
        popupWindow.setBackgroundDrawable(bg);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchorView, 0, ThemeResources.dipToPixels(context, 5));
        popupWindow.setOnDismissListener(fragment);
        adapter.notifyDataSetChanged();
        // With no chosen album, or the default one, the first row is checked. Otherwise the chosen
        // album's row is checked, and an album not found in the fresh list (indexOf gives -1)
        // falls back to row 0.
        if (fragment.selectedAlbum == null || fragment.selectedAlbum == albumProvider.getDefaultAlbum()) {
            listView.setItemChecked(0, true);
        } else {
            int idx = albums.indexOf(fragment.selectedAlbum);
            listView.setItemChecked(idx >= 0 ? idx : 0, true);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void release() {
        if (adapter != null) {
            adapter.recycleAll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes albums, the list built in the latest show.
        fragment.selectedAlbum = albums.get(position);
        fragment.refreshGrid();
        dismiss();
    }
}
