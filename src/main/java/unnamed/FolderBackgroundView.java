/*
 * Draws a folder background bitmap scaled to the view height and slides it sideways as the
 * folder's pages scroll, giving a parallax effect. onPageScrolled turns the pager position into a
 * 0-based fraction of the whole page strip and requests a redraw. draw then maps that fraction
 * onto the part of the bitmap wider than the view. The bitmap lives in a static weak-reference
 * cache on IntegrateFolder. When that cache is empty, loadBackground may decode a random
 * "folder_bg" resource from VendorGameManager and cache it again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.norbelor.launcher.features.folder.IntegrateFolder;

import java.lang.ref.WeakReference;

public class FolderBackgroundView extends View {

    final IntegrateFolder folder;
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Fraction of the full page strip scrolled so far: 0 on the first page.
     */
    private float scrollOffset = 0;

    public static Bitmap loadBackgroundOf(FolderBackgroundView view, boolean allowLoadTmp) {
        return view.loadBackground(allowLoadTmp);
    }

    public FolderBackgroundView(IntegrateFolder folder, Context context) {
        super(context);

        this.folder = folder;
    }

    public void onPageScrolled(int position, float offset, int positionOffset) {
        // For example, width 1000, 3 pages, position 1 and positionOffset 500 give (1000 + 500) /
        // 3000 = 0.5.
        scrollOffset = (float)(getWidth() * position + positionOffset) /
                (IntegrateFolder.getPages(folder).size() * getWidth());
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bg = loadBackground(true);
        if (BitmapUtils.isBitmapUsable(bg)) {
            srcRect.set(0, 0, bg.getWidth(), bg.getHeight());
            // Keeps the aspect ratio: a 2000x1000 bitmap in a view 500 high is drawn 1000 wide.
            int actualWidth = (int) (bg.getWidth() * (getHeight() / (float) bg.getHeight()));
            dstRect.set(0, 0, actualWidth, getHeight());
            // Only the overflow is panned: actualWidth 1500, view width 1000 and offset 0.5 give a
            // shift of -250.
            float translateValue = -(actualWidth - getWidth()) * scrollOffset;

            // Saving and restoring around the translate keeps the shift from leaking into anything
            // drawn after the background.
            int saved = canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.translate(translateValue, 0);
            canvas.drawBitmap(bg, srcRect, dstRect, paint);
            canvas.restoreToCount(saved);
        }
    }

    private Bitmap loadBackground(boolean allowLoadTmp) {
        Bitmap result = null;

        // Both the reference and its referent are checked, because the garbage collector may have
        // cleared the bitmap.
        if (IntegrateFolder.getCachedBackground() != null && IntegrateFolder.getCachedBackground().get() != null) {
            result = IntegrateFolder.getCachedBackground().get();
        } else {
            VendorGameManager mgr = VendorGameManager.create(getContext());
            if (allowLoadTmp && mgr.isReady() && mgr.hasResource("folder_bg")) {
                String bgPath = mgr.getRandomResourcePath("folder_bg");
                if (bgPath != null) {
                    Bitmap tmpBg = BitmapUtils.decodeValidFile(bgPath);
                    if (BitmapUtils.isBitmapUsable(tmpBg)) {
                        // The cache keeps only a weak reference. The result is read back from the
                        // cache below, so it is null when nothing usable was decoded and no
                        // earlier bitmap survives.
                        IntegrateFolder.setCachedBackground(new WeakReference<>(tmpBg));
                    }
                }
            }

            if (IntegrateFolder.getCachedBackground() != null) {
                result = IntegrateFolder.getCachedBackground().get();
            }
        }

        return result;
    }
}
