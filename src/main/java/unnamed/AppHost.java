package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The application as a host of the launcher's shared look: the typeface of icon labels.
 */
public interface AppHost {

    Typeface getTypeface(Context context);
}
