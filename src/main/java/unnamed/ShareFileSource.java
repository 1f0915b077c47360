/*
 * Supplies the file to attach when content is shared.
 */
package unnamed;

import java.io.File;

public interface ShareFileSource {
    File getFile();
}
