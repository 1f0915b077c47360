/*
 * Relays one download's task callbacks to the queue's observers and keeps the queue moving. On
 * completion it moves the temporary file to its final name, unpacks some kinds on a background
 * thread, and reports stat events for themes and fonts. onComplete, onError and onCancel each
 * remove the task from the queue's map and call startNext, so each task must end through exactly
 * one of them for its slot to be reused. onSuccess and onProgress only notify observers.
 */
package unnamed;

import com.norbelor.launcher.component.themes.theme.model.local.DownloadedTheme;

import java.io.File;
import java.io.IOException;

class DownloadTaskListener implements TaskCallback {
    final ResourceType type;
    final DownloadQueue manager;
    final String key;
    private final String url;
    private final String name;
    private final File tempFile;
    
    public DownloadTaskListener(DownloadQueue manager, ResourceType type, String key, File tempFile, String url, String name, boolean silent, Object blob) {
        this.manager = manager;
        this.type = type;
        this.key = key;
        this.tempFile = tempFile;
        this.url = url;
        this.name = name;
    }

    public void notifyQueued() {
        if (this.manager.observers.size() > 0) {
            // Walking from the last observer down lets an observer remove itself during its
            // callback without another one being skipped.
            for(int i = this.manager.observers.size() - 1; i >= 0; --i) {
                this.manager.observers.get(i).onQueued(this.type, this.key);
            }
        }
    }

    @Override
    public void onSuccess() {
        // Theme and font downloads report a stat event carrying the id that stripping the key's
        // prefix yields; when that yields null, nothing is reported.
        if(this.type == ResourceType.THEME) {
            String themeId = DownloadedTheme.stripPrefix(this.key);
            if(themeId != null) {
                StatReporter.reportEvent("JI", themeId);
            }
        } else if(this.type == ResourceType.FONT) {
            String fontId = DownloadedFont.stripPrefix(this.key);
            if(fontId != null) {
                StatReporter.reportEvent("JJ", fontId);
            }
        }

        if(this.manager.observers.size() > 0) {
            for(int i = this.manager.observers.size() - 1; i >= 0; --i) {
                this.manager.observers.get(i).onSuccess(this.type, this.key);
            }
        }

    }

    @Override
    public void onComplete() {
        String tempPath = this.tempFile.toString();
        // The final path is the temp path minus its "-tmp" suffix, so ".../files/dice.zip-tmp"
        // becomes ".../files/dice.zip"; a temp name without that suffix would lose its last four
        // characters instead.
        File finalFile = new File(tempPath.substring(0, tempPath.length() - "-tmp".length()));
        if(this.type == ResourceType.THEME) {
            String themeId = DownloadedTheme.stripPrefix(this.key);
            if(themeId != null) {
                StatReporter.reportEvent("II", themeId);
            }
        } else if(this.type == ResourceType.FONT) {
            String fontId = DownloadedFont.stripPrefix(this.key);
            if(fontId != null) {
                StatReporter.reportEvent("IJ", fontId);
            }
        }

        try {
            // Any older file at the final path is deleted first so the move can replace it. A
            // failed delete or move is swallowed, and the callbacks below still run.
            if(finalFile.exists()) {
                FileUtils2.delete(finalFile);
            }
        	FileUtils2.move(this.tempFile, finalFile);
        } catch (IOException ignored) {
            ;
        }
        
        this.manager.tasks.remove(this.key);
        // Zip keys and theme or icon types are unpacked by their ResourceType on a separate
        // thread. Observers then get onFinished if unpacking succeeds, or onError if it throws.
        if (this.key.startsWith("zip_") || this.type instanceof ThemeResourceType || this.type instanceof IconResourceType) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        DownloadTaskListener.this.type.unpack(DownloadTaskListener.this.key);
                        if (manager.observers.size() > 0) {
                            for (int i = manager.observers.size() - 1; i >= 0; --i) {
                                manager.observers.get(i).onFinished(type, key);
                            }
                        }
                    } catch (IOException e) {
                        // 1 is the code DownloadTask gives a failed read or write
                        for (int i = manager.observers.size() - 1; i >= 0; --i) {
                            manager.observers.get(i).onError(type, key, 1);
                        }
                    }
                }
            }.start();
        }

        // onFileReady is sent without waiting for the unpack thread, so it can arrive before
        // onFinished.
        if(this.manager.observers.size() > 0) {
            for(int i = this.manager.observers.size() - 1; i >= 0; --i) {
                this.manager.observers.get(i).onFileReady(this.type, this.key);
            }
        }

        // The map entry is removed before this call, so isRunning and isQueued already report this
        // key as gone when the next task starts.
        this.manager.startNext();
    }

    @Override
    public void onError(int code) {
        this.manager.tasks.remove(this.key);
        if(this.manager.observers.size() > 0) {
            for(int i = this.manager.observers.size() - 1; i >= 0; --i) {
                this.manager.observers.get(i).onError(this.type, this.key, code);
            }
        }

        this.manager.startNext();
    }

    @Override
    public void onProgress(int progress) {
        if(this.manager.observers.size() > 0) {
            for(int i = this.manager.observers.size() - 1; i >= 0; --i) {
                this.manager.observers.get(i).onProgress(this.type, this.key, progress);
            }
        }

    }

    @Override
    public void onCancel() {
        this.manager.tasks.remove(this.key);
        if(this.manager.observers != null) {
            for(int i = this.manager.observers.size() - 1; i >= 0; --i) {
                this.manager.observers.get(i).onCancel(this.type, this.key);
            }
        }

        this.manager.startNext();
    }
}
