package unnamed;

public class WallpaperHelper2 {
}
