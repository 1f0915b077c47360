package unnamed;

/** The name the boost code gives StoragePaths. */
public class PathUtils extends StoragePaths {
}
