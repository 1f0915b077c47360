package unnamed;

import com.norbelor.launcher.Launcher;

/**
 * The launcher's wallpaper side: works out the wallpaper's colours (WallpaperColorTask) so the
 * launcher can tint its labels to match.
 */
public class WallpaperController {
    public final Launcher launcher;

    public WallpaperController(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Starts reading the wallpaper's colours; useSecondarySource reads the cached wallpaper. */
    public void updateColors(boolean useSecondarySource) {
        new WallpaperColorTask(this, useSecondarySource).start();
    }
}
