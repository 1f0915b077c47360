/*
 * Downloads and locates one image whose URL sits under a fixed key (the sub-item) inside the JSON
 * object named by this resource. The file name is built from the resource name, that key and the
 * hex hash of the URL. Because of this, addTasks, getFilePath and collectFiles all agree on the
 * path for a given URL, and a changed URL gets a new file. Readiness is checked by isValid against
 * the icon file in the manager's shared image directory.
 */
package unnamed;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

class AnotherGameResource extends ResourceItem {
    final VendorGameManager manager;
    private String subItemName;

    public AnotherGameResource(VendorGameManager manager, String name, String subItemName) {
        super(name);
        this.manager = manager;
        this.subItemName = subItemName;
    }

    @Override
    public void addTasks(List<DownloadItem> tasks, JSONObject json) {
        JSONObject item = json.optJSONObject(name);
        if (item != null) {
            String url = item.optString(subItemName);
            if (!StringUtils.isEmpty(url)) {
                String imageDir = manager.getImageDir();
                // The task pairs the final file with a "-tmp" sibling path, and passes true as its
                // last flag.
                File file = new File(imageDir, buildFileName(subItemName, url));
                tasks.add(new DownloadItem(file,
                        new File(imageDir, buildFileName(subItemName, url) + "-tmp"), url, true));
            }

        }
    }

    private String buildFileName(String subItemName, String url) {
        // Example: name "another_game", key "icon" and a URL whose hashCode is 255 give
        // "another_game_icon_ff".
        return name + "_" + subItemName + "_" + Integer.toHexString(url.hashCode());
    }

    /**
     * Reads the cached JSON. Returns null when it does not parse, lacks this object, or has an
     * empty URL for the key, since the catch swallows parse errors.
     */
    public String getFilePath(String subItemName) {
        String jsonString = manager.getCachedJsonString();
        try {
            JSONObject item = new JSONObject(jsonString).optJSONObject(name);
            if (item != null) {
                String url = item.optString(subItemName);
                if (!StringUtils.isEmpty(url)) {
                    return manager.getImageDir() + File.separator + buildFileName(subItemName, url);
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    @Override
    public boolean isValid(JSONObject json) {
        try {
            String imageDir = manager.getImageDir();
            // An incomplete another_game entry counts as valid, so its absence does not fail
            // validation.
            if (!manager.isAnotherGameValid(json)) {
                return true;
            }
            String icon = json.getJSONObject("another_game").optString("icon");
            File file = new File(imageDir, buildFileName("icon", icon));
            // Otherwise the icon file must exist and pass BitmapUtils' image check; any exception
            // falls through to false.
            if (file.exists() && BitmapUtils.isValidImageFile(file)) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public void collectFiles(JSONObject json, List<String> validFiles) {
        JSONObject item = json.optJSONObject(name);
        if (item != null) {
            String url = item.optString(subItemName);
            if (!StringUtils.isEmpty(url)) {
                // Listing the path here keeps the manager's stale-file sweep from deleting it.
                validFiles.add(manager.getImageDir() + File.separator + buildFileName(subItemName, url));
            }
        }
    }
}
