package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 (API 36) framework class. Robolectric 4.18.1's
 * ShadowWallpaperManager has fields and methods of this type; the SDK 35 android-all jar lacks it,
 * so without this class WallpaperManager cannot be used at all in a test (NoClassDefFoundError).
 * Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
