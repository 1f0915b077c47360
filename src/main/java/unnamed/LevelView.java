package unnamed;

/** A view showing a level (the memory in use, 0 to 100) that a ContentCard draws. */
public interface LevelView {

    void applyLevel(int level);

    void updateMaxLevel(int level);

    void resetLevel();

    int getLevel();

    /** The level to show, in percent. */
    default int getUsagePercent() {
        return getLevel();
    }

    /** Whether cards may keep the bitmaps they draw with. */
    default boolean isBitmapCacheEnabled() {
        return true;
    }
}
