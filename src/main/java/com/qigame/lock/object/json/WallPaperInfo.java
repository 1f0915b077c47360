package com.qigame.lock.object.json;

/**
 * JSON bean of a wallpaper scene's .cfg file (read and written through sq); kernel is the lock
 * engine version the scene was saved with.
 */
public class WallPaperInfo {
    public int kernel;
}
