package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager keeps static fields of this
 * API 36 type, which the SDK 35 android-all jar lacks, so WallpaperManager could not initialize.
 * Nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
