package com.qigame.lock.object.json;

/**
 * JSON bean of a wallpaper scene's .cfg file (read and written through Gson); kernel is the lock
 * engine version the scene was saved with, current the file name of the wallpaper shown.
 */
public class WallPaperInfo {
    public int kernel;
    public String current;
}
