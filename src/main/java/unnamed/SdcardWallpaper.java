/*
 * Wallpaper scene whose record and folder use the sdcard manager type.
 */
package unnamed;

/**
 * Sdcard = 用户自编程
 *
 */
public class SdcardWallpaper extends WallpaperScene{

	/**
	 * @hide
	 */
	public SdcardWallpaper(String name) {
		super(name, "sdcard");
	}
}
