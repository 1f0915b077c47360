/*
 * Models one tile in a scrollable font list: a preview, status labels and a download-and-install
 * life cycle driven by the byte `state`. The constructor sets state 1 (with "click to download"
 * and size labels) when a positive size is given, or 2 otherwise, and builds a `DownloadTask` only
 * when url, file name and size are all set. A completed tap either applies the font to the panel's
 * target and saves it, queues or starts a download, or pauses one. Download callbacks update
 * labels through the panel, unzip on completion, and keep the panel's shared `downloadQueue` and
 * `downloadingCount` in step before calling `refreshDownloads`.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.telmerex.flocker.R;

import java.io.File;
import java.text.DecimalFormat;

import javax.microedition.khronos.opengles.GL10;

public class FontItem {
    /**
     * Tile rectangle sized from the panel's item width and height; `draw` and `onTouch` both test
     * against it after shifting by the scroller offset.
     */
    RectF bounds;
    private TextLayout labelLayout;
    private Paint labelPaint;
    private String url;
    private String fontName;
    private DownloadTask downloader;
    private PooledTexture fontTexture;
    private boolean touchDown;
    final FontListPanel config;
    String fileName;
    long fileSize;
    /**
     * Running byte total built from the progress deltas; the shown percentage is downloaded * 100
     * / fileSize, so 1000 of 3000 shows "33.3%".
     */
    long downloaded;
    TextLabel fileLabel;
    TextLabel sizeLabel;
    Paint textPaint;
    String tag;
    byte state;// 0安装1未下载2已下载3更新4下载中5暂停(出错状态用1)6等待下载

    /**
     * Each event's `progress` is a delta, not a total, so it is accumulated; labels change only
     * while state is 4, so a waiting or paused tile keeps its own text.
     */
    private TimedEventListener progressListener = new TimedEventListener() {

        @Override
        public void onEvent(String key, long progress, long position, Object state) {
            try {
                downloaded += progress;
                if (FontItem.this.state == 4) {
                    if (fileLabel != null) {
                        config.postLabelText(LockerApp.appContext.getString(R.string.diy_font_downing), textPaint, fileLabel);
                    }
                    // The pattern keeps at most one decimal digit.
                    DecimalFormat df = new DecimalFormat("###.#");
                    if (sizeLabel != null) {
                        config.postLabelText(df.format(downloaded * 100.0f / fileSize) + "%", textPaint, sizeLabel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // task status: 2 new, 4 paused, 5 complete, 6 error
    private TypeEventListener downloadListener = new TypeEventListener() {

        // The type 4, 5 and 6 branches each decrement `downloadingCount`, balancing the increment
        // made when a download is started.
        @Override
        public void onTypeEvent(String key, int type, Object state) {
            if (type == 2) {
                // A fresh task restarts the byte count so the percentage starts again from zero.
                downloaded = 0;
            } else if (type == 5) {
                --config.downloadingCount;
                if (fileLabel != null) {
                    config.postLabelText(LockerApp.appContext.getString(R.string.diy_font_unzip), textPaint, fileLabel);
                }
                String path = ResourceLoader2.getFontDir();
                // Swaps the extension for ".zip", so "abc.ttf" gives "abc.zip", the same path the
                // constructor gave the task; `fileName` must contain a dot or `substring` throws.
                String fileName1 = fileName.substring(0, fileName.lastIndexOf(".")) + ".zip";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // up to 3 unzip attempts
                boolean unzip_ok = false;
                // Up to three attempts; catching `Throwable` keeps a failed extraction from
                // escaping the callback.
                for (byte i = 1; i <= 3; i++) {
                    try {
                        FileUtils3.unzip(path + fileName1, path);
                        unzip_ok = true;
                        break;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (unzip_ok) {
                    // Installed: labels are recycled so the tile shows only its preview, then the
                    // item leaves the queue and the panel is refreshed.
                    FontItem.this.state = 2;
                    if (fileLabel != null) {
                        fileLabel.recycle();
                        fileLabel = null;
                    }
                    if (sizeLabel != null) {
                        sizeLabel.recycle();
                        sizeLabel = null;
                    }
                    StatisticsAgent.reportLaunch(fileName);
                    removeFromQueue();
                    config.refreshDownloads();
                } else {
                    // Failed extraction deletes the archive so the next try downloads it again,
                    // and reverts to state 1, which also stands for the error case.
                    try {
                        File file = new File(path + fileName1);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FontItem.this.state = 1;
                    if (fileLabel != null) {
                        config.postLabelText(LockerApp.appContext.getString(R.string.diy_font_down_fail), textPaint, fileLabel);
                    }
                    if (sizeLabel != null) {
                        sizeLabel.setText(FileUtils3.formatSize(fileSize), textPaint);
                    }
                    removeFromQueue();
                    config.refreshDownloads();
                }
            } else if (type == 6) {
                // A task error takes the same path as a failed unzip, but the partial archive is
                // left in place.
                --config.downloadingCount;
                FontItem.this.state = 1;
                if (fileLabel != null) {
                    config.postLabelText(LockerApp.appContext.getString(R.string.diy_font_down_fail), textPaint, fileLabel);
                }
                if (sizeLabel != null) {
                    sizeLabel.setText(FileUtils3.formatSize(fileSize), textPaint);
                }
                removeFromQueue();
                config.refreshDownloads();
            } else if (type == 4) {
                // Pause only balances the counter; the tap handler has already set state 5 and
                // left the queue.
                --config.downloadingCount;
            }
        }
    };

    public FontItem(FontListPanel config, float x, float y, Paint labelPaint, Paint textPaint, long fileSize, String url, String fileName, String fontName) {
        this.config = config;
        this.state = 0;

        this.labelPaint = labelPaint;
        this.textPaint = textPaint;
        // An installed font (name given, no size) sets its own typeface on the passed-in
        // `labelPaint`, so the preview word renders in that font; the paint object itself is
        // modified.
        if (!TextUtils.isEmpty(fileName) && fileSize == 0) {// 安装 && 没有字体文件时
            Typeface tf = ResourceLoader2.getTypeface(fileName);
            this.labelPaint.setTypeface(tf);
        }
        labelLayout = new TextLayout();
        labelLayout.build("locker", this.labelPaint, -1, 0, config.scale * 60.0f);

        // The state 0 set above is always replaced here: positive size means not downloaded (1),
        // anything else means installed (2).
        if (fileSize > 0) {
            state = 1;
            this.fileSize = fileSize;
            fileLabel = new TextLabel();
            fileLabel.setText(LockerApp.appContext.getString(R.string.diy_font_click_down), this.textPaint);
            sizeLabel = new TextLabel();
            sizeLabel.setText(FileUtils3.formatSize(this.fileSize), this.textPaint);
        } else {
            state = 2;
        }

        // Null or empty strings become "", so `equals` in `removeFromQueue` and the later string
        // calls never see null.
        if (TextUtils.isEmpty(url)) {
            this.url = "";
        } else {
            this.url = url;
        }

        bounds = new RectF(x, y, x + config.itemWidth, y + config.itemHeight);

        if (TextUtils.isEmpty(fileName)) {
            this.fileName = "";
        } else {
            this.fileName = fileName;
        }

        if (TextUtils.isEmpty(fontName)) {
            this.fontName = "";
        } else {
            this.fontName = fontName;
        }

        // Without all three values `downloader` stays null, and `onTouch` then treats a tap as a
        // font selection instead of a download.
        if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.fileName) && this.fileSize != 0) {
            String fileName1 = this.fileName.substring(0, this.fileName.lastIndexOf(".")) + ".zip";
            downloader = new DownloadTask(LockerApp.appContext, this.url, "Local", ResourceLoader2.getFontDir() + fileName1, 1, this.fileSize, downloadListener);
            downloader.setProgressListener(progressListener);
            downloader.setShowNotification(false);
        }
    }

    public void removeFromQueue() {
        // Matches by url and removes only the first match; an empty queue is left untouched.
        if (config.downloadQueue.size() > 0) {
            // falls back to the first entry when this item is not queued
            int index = 0;
            for (int i = 0, size = config.downloadQueue.size(); i < size; i++) {
                FontItem element = config.downloadQueue.get(i);
                if (this.url.equals(element.url)) {
                    index = i;
                    break;
                }
            }
            config.downloadQueue.remove(index);
        }
    }

    /**
     * Same steps as the immediate-start branch in `onTouch`; needs a non-null `downloader`.
     */
    public void startDownload() {
        state = 4;
        if (fileLabel != null) {
            fileLabel.setText(LockerApp.appContext.getString(R.string.diy_font_downing), textPaint);
        }
        ++config.downloadingCount;
        downloader.start();
    }

    public void setPosition(float l, float t) {
        bounds = new RectF(l, t, l + config.itemWidth, t + config.itemHeight);
    }

    /**
     * Loads at most once; a missing preview image leaves the texture null so `draw` falls back to
     * the text layout, and load exceptions are only printed.
     */
    public void loadPreview(String fileName) {
        try {
            if (fontTexture == null) {
                File f = new File(LockerPaths.getLockerPath("FontImage/" + fileName));
                if (f.exists()) {
                    fontTexture = TextureLoader.getOrLoadTexture(f.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFontName() {
        return fontName;
    }

    public String getFileName() {
        return fileName;
    }

    public void updateState(boolean toText) {
        // Tiles that are not downloaded, downloading, paused or waiting keep their state; true
        // marks an update (3) and drops the labels, false marks installed (2) and leaves any
        // labels in place.
        if (state != 1 && state != 4 && state != 6 && state != 5) {///3:更新 1:未下载
            if (toText) {
                state = 3;
            } else {
                state = 2;
            }
            if (toText) {
                if (fileLabel != null) {
                    fileLabel.recycle();
                    fileLabel = null;
                }
                if (sizeLabel != null) {
                    sizeLabel.recycle();
                    sizeLabel = null;
                }
            }
        }
    }

    /**
     * Recycles leftover labels only for installed tiles.
     */
    final void releaseLabelsIfInstalled() {
        if (state == 2) {
            if (fileLabel != null) {
                fileLabel.recycle();
                fileLabel = null;
            }
            if (sizeLabel != null) {
                sizeLabel.recycle();
                sizeLabel = null;
            }
        }
    }

    public void draw(GL10 gl, GlCanvas canvas) {
        float scrollY = 0;
        if (config.scroller != null) {
            scrollY = config.scroller.getOffset();
        }
        // Shifts by the scroll offset along the first axis and undoes it at the end, so the tile
        // keeps its unscrolled bounds.
        canvas.translate(scrollY, 0);

        // translucent dark background
        canvas.drawRect(gl, bounds.left, bounds.right, bounds.top, bounds.bottom, -869980891);

        // A loaded preview texture takes priority over the text preview.
        if (fontTexture != null) {
            canvas.drawTexture(gl, fontTexture, bounds);
        } else if (labelLayout != null) {
            labelLayout.draw(gl, canvas, bounds.centerX(), bounds.top + config.previewTop, 3);
        }

        if (fileLabel != null) {
            // The file label sits one text height plus the panel's spacing above the size label.
            fileLabel.draw(gl, canvas, bounds.centerX(), bounds.bottom - config.labelBottom - textPaint.getTextSize() - config.labelSpacing, 33);
        }
        if (sizeLabel != null) {
            sizeLabel.draw(gl, canvas, bounds.centerX(), bounds.bottom - config.labelBottom, 33);
        }

        // The update badge is drawn at the bottom-right corner only in state 3 and only when the
        // panel has the icon.
        if (state == 3 && config.updateIcon != null) {
            canvas.drawSprite(gl, (GlSprite) config.updateIcon, bounds.right, bounds.bottom, (float) config.iconSize, (float) config.iconSize, 40, 1.0f);
        }

        canvas.translate(-scrollY, 0);
    }

    /**
     * Releases the layout, texture and both labels and clears the paints.
     */
    public void release() {
        labelPaint = null;
        textPaint = null;

        if (labelLayout != null) {
            labelLayout.recycle();
            labelLayout = null;
        }

        if (fontTexture != null) {
            fontTexture.release();
            fontTexture = null;
        }

        if (fileLabel != null) {
            fileLabel.recycle();
            fileLabel = null;
        }
        if (sizeLabel != null) {
            sizeLabel.recycle();
            sizeLabel = null;
        }
    }

    public boolean onTouch(TouchTracker touch) {
        boolean changed = false;
        float scrollY = 0;
        if (config.scroller != null) {
            scrollY = config.scroller.getOffset();
        }

        // Press phase: remember that the gesture began inside this tile, after removing the scroll
        // offset the same way `draw` applies it.
        if (touch.isDragging()) {
            float x = touch.getStartPoint().x - scrollY;
            float y = touch.getStartPoint().y;
            if (bounds.contains(x, y)) {
                touchDown = true;
                changed = true;
            }
        } else if (touch.isStopped()) {
            float x = touch.getVelocity().x - scrollY;
            float y = touch.getVelocity().y;

            // Acts only when the panel is not scrolling and both press and release fall inside the
            // tile.
            if (!config.scrolling && touchDown && bounds.contains(x, y)) {
                if (state != 4) {// 非下载中状态
                    // Selection runs for every state except 1 and 5 while a downloader exists, so
                    // state 2 selects, state 1 with a downloader downloads, and state 1 without
                    // one selects.
                    if (state != 1 && state != 5 || downloader == null) {
                        config.selectedFont = fileName;
                        DiyRmsStore diy = new DiyRmsStore();

                        // For these two targets the font is applied only when the selected element
                        // is a group holding exactly one time/date widget, which is then
                        // re-anchored on the group centre so the new font lays out in place.
                        if (config.targetId == 9033 || config.targetId == 9034) {

                            if (config.editor.selectedElement instanceof ElementGroup) {
                                ElementGroup group = (ElementGroup) config.editor.selectedElement;
                                if (group.getChildren().size() == 1 && group.getChildren().get(0).getElement() instanceof TimeDateWidget) {
                                    diy.setWidgetFont(config.targetId, config.selectedFont);

                                    TimeDateWidget timeDate = (TimeDateWidget) group.getChildren().get(0).getElement();
                                    float startX = group.getBounds3().centerX();
                                    float startY = group.getBounds3().centerY();

                                    timeDate.setAlignOnLayout(true);
                                    timeDate.setAnchor(3);
                                    timeDate.setStartX(startX);
                                    timeDate.setStartY(startY);
                                    timeDate.requestRefresh();
                                }
                            }

                        } else if (config.targetId == -100) {// 全局
                            String current = diy.getGlobalFont();
                            // The store and editor are touched only when the font actually
                            // changes, though `save` below runs every time.
                            if (!current.equals(config.selectedFont)) {
                                diy.setGlobalFont(config.selectedFont);
                                config.editor.applyGlobalFont(config.selectedFont);
                            }
                        } else if (config.targetId != -1) {
                            String current = diy.getFont(config.targetId);
                            if (!current.equals(config.selectedFont)) {
                                diy.setFont(config.selectedFont, config.targetId);
                                config.editor.textureElement.reloadItem(config.targetId);
                            }
                        }

                        diy.save();

                        StatisticsAgent.reportExit(fileName);
                        changed = true;

                        return changed;
                    }

                    // Without a network connection only a toast is shown and the state stays as it
                    // was.
                    if (NetworkUtils4.isConnected(LockerApp.appContext)) {
                        config.downloadQueue.add(this);
                        // The item is added before the check, so the size includes it: with two
                        // already queued the size becomes 3 and it waits in state 6; with one
                        // queued it becomes 2 and starts at once.
                        if (config.downloadQueue.size() > 2) {// 最多同时下载2个
                            if (fileLabel != null) {
                                fileLabel.setText(LockerApp.appContext.getString(R.string.diy_font_down_wait), textPaint);
                            }
                            if (sizeLabel != null) {
                                sizeLabel.setText("", textPaint);
                            }
                            state = 6;
                        } else {
                            if (fileLabel != null) {
                                fileLabel.setText(LockerApp.appContext.getString(R.string.diy_font_downing), textPaint);
                            }
                            state = 4;
                            ++config.downloadingCount;
                            downloader.start();
                        }
                    } else {
                        ToastUtils.showToast(LockerApp.appContext, R.string.qigame_opennet);
                    }
                    changed = true;
                    return changed;
                } else {
                    // A tap during download pauses it; `downloadingCount` drops later when the
                    // task reports type 4.
                    if (fileLabel != null) {
                        fileLabel.setText(LockerApp.appContext.getString(R.string.diy_font_down_pause), textPaint);
                    }
                    if (sizeLabel != null) {
                        sizeLabel.setText("", textPaint);
                    }
                    state = 5;
                    downloader.pause();
                    removeFromQueue();
                    config.refreshDownloads();
                }
            }

            // Any release clears the press flag, so a later release cannot act without a new press
            // inside the tile.
            if (touchDown) {
                touchDown = false;
                changed = true;
            }
        }

        return changed;
    }

}
