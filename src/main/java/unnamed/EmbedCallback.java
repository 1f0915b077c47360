package unnamed;

/**
 * What a DIY unlock embed reports to (DiyUnlockEmbed.setCallback).
 */
public interface EmbedCallback {
    void onPressedChanged(boolean pressed);
}
