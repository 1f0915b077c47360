/*
 * An icon-pack entry read from the JSON fields "icons" and "samples", with cache paths built from
 * a hash of the icons name. All three path getters share fileKey, so the zip files and the
 * extracted directory of one pack stay together under the app cache dir.
 */
package unnamed;

import org.json.JSONObject;

public class IconPack extends OnlineItem {
    public final String iconsName;
    public final String samplesName;
    private final String fileKey;

    public IconPack(JSONObject object) {
        super(object);
        iconsName = JsonUtils.optString(object, "icons");
        samplesName = JsonUtils.optString(object, "samples");
        // The key depends only on iconsName, so packs with equal "icons" values map to the same
        // files.
        fileKey = UrlHasher.hash(iconsName);
    }

    public String getSamplesZipPath() {
        return StoragePaths.getAppCacheDir() + "/icons/samples/" + fileKey + ".zip";
    }

    public String getSamplesDirPath() {
        return StoragePaths.getAppCacheDir() + "/icons/samples/extracted/" + fileKey;
    }

    public String getIconsZipPath() {
        return StoragePaths.getAppCacheDir() + "/icons/" + fileKey + ".zip";
    }
}
