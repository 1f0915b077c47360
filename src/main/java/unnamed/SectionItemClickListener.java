package unnamed;

import com.norbelor.launcher.features.privacyace.widget.SectionSeekBar;

/**
 * Told which section of a SectionSeekBar the user tapped.
 */
public interface SectionItemClickListener {
    void onItemClick(SectionSeekBar seekBar, int checked);
}
