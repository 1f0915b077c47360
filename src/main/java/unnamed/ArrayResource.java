/*
 * Handles a JSON array of image URLs stored under the resource name. Each element becomes one
 * download task and one file named from the name and the hex hash of that URL. isValid requires
 * every expected file to exist and pass a file check, and collectFiles lists the same paths so the
 * manager keeps them. getFilePath and getCount read the manager's cached JSON, so indexes refer to
 * the last saved array. The strict flag decides whether an absent or empty array is simply
 * accepted.
 */
package unnamed;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArrayResource extends ResourceItem {
    final VendorGameManager manager;
    /**
     * Defaults to true; only the four-argument constructor changes it.
     */
    private boolean strict = true;
    /**
     * Passed unchanged to every DownloadItem this resource creates.
     */
    private boolean persist;

    public ArrayResource(VendorGameManager manager, String name, boolean persist) {
        super(name);
        this.manager = manager;
        this.persist = persist;
    }

    public ArrayResource(VendorGameManager manager, String name, boolean persist, boolean strict) {
        this(manager, name, persist);
        this.strict = strict;
    }

    @Override public void addTasks(List<DownloadItem> tasks, JSONObject json) {
        try {
            // A missing or non-array entry throws here, and the outer catch leaves the task list
            // unchanged.
            JSONArray array = json.getJSONArray(name);
            String imageDir = manager.getImageDir();
            for (int i = 0; i < array.length(); ++i) {
                File file = new File(imageDir, buildFileName(json, name, i));
                try {
                    tasks.add(new DownloadItem(
                            file, new File(imageDir, buildFileName(json, name, i) + "-tmp"), array.getString(i), persist));
                } catch (JSONException e) {
                }
            }
        } catch (JSONException e) {
        }
    }

    private String buildFileName(JSONObject json, String name, int index) {
        try {
            // Example: name "boost_bg" and a URL with hashCode 4096 give "boost_bg_1000". An
            // out-of-range index becomes an IllegalStateException.
            return name + "_" + Integer.toHexString(json.getJSONArray(name).getString(index).hashCode());
        } catch (JSONException e) {
            throw new IllegalStateException("json format error");
        }
    }

    /**
     * Throws IllegalStateException when no cached JSON parses, or via buildFileName when the index
     * is outside the cached array.
     */
    public String getFilePath(int index) {
        JSONObject json = manager.getCachedJson();
        if (json != null) {
            return manager.getImageDir() + File.separator + buildFileName(json, name, index);
        }
        throw new IllegalStateException("no json or json format error");
    }

    @Override
    public boolean isValid(JSONObject json) {
        try {
            String imageDir = manager.getImageDir();
            // With strict on, an absent or empty array skips file checks and returns true. With
            // strict off the array is read anyway: a missing one throws and yields false, while an
            // empty one loops zero times and yields true.
            if (!strict || hasItems(json)) {
                JSONArray array = json.getJSONArray(name);
                FileUtils2.ensureDirectory(new File(imageDir));
                for (int i = 0; i < array.length(); ++i) {
                    File file = new File(imageDir, buildFileName(json, name, i));
                    // One missing or invalid file fails the whole array.
                    if (!file.exists()) {
                        return false;
                    } else if (!FileUtils2.isValidFile(file)) {
                        return false;
                    }
                }
                return true;
            }
            // an empty entry counts as valid when strict
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    private boolean hasItems(JSONObject json) {
        return json.optJSONArray(name) != null && json.optJSONArray(name).length() > 0;
    }

    @Override public void collectFiles(JSONObject json, List<String> validFiles) {
        // countItems gives -1 for no JSON or no array, so this guard covers that as well as an
        // empty array.
        int count = countItems(json);
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                validFiles.add(manager.getImageDir() + File.separator + buildFileName(json, name, i));
            }
        }
    }

    private int countItems(JSONObject json) {
        // Returns -1 when the JSON or the array is absent, as opposed to 0 for an empty array.
        return json != null && json.optJSONArray(name) != null ? json.optJSONArray(name).length() : -1;
    }

    public int getCount() {
        return countItems(manager.getCachedJson());
    }
}
