package unnamed;

public class WallpaperController {
}
