package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Interface for a data provider that declares a versioned set of files to
 * download.
 */
public interface ResourceProvider {

    /**
     * Gets the version of this resource.
     *
     * @return The integer version.
     */
    int getVersion();

    /**
     * Gets the list of downloadable items.
     *
     * @param context The current context, for additional configuration.
     * @return The list of items to download.
     */
    List<DownloadItem> getDownloadItems(Context context);

}
