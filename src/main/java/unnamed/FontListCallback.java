package unnamed;

import com.telmerex.flocker.api.dtd.font.FontData;

import java.util.List;

/**
 * Gets the font library list, or null when it could not be loaded.
 */
public interface FontListCallback {
    void onFontsLoaded(List<FontData> fonts);
}
