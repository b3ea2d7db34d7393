package android.app.wallpaper;

/**
 * Host workaround, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class in its signatures, and android-all 35 has none, so WallpaperManager cannot load on SDK 35
 * without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
