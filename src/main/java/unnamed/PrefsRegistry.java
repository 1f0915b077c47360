package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The preference files that other processes read too; PreferenceHelper opens them through
 * PrefsFactory, whose values come from PreferenceProvider ("launcher_preferences" is the file it
 * serves by default).
 */
public class PrefsRegistry {
    public static final Set<String> names = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("launcher_preferences")));
}
