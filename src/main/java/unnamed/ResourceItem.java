/*
 * Base for resources keyed by a JSON name: subclasses queue downloads, validate downloaded files,
 * and list files to keep.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

abstract class ResourceItem {
    protected String name;

    public ResourceItem(String name) {
        this.name = name;
    }

    public abstract void addTasks(List<DownloadItem> tasks, JSONObject json);

    public abstract boolean isValid(JSONObject json);

    public abstract void collectFiles(JSONObject json, List<String> validFiles);
}
