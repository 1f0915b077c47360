package unnamed;

/**
 * Told the dice values once a roll has finished.
 */
public interface ScoreCallback {
    void onRolled(int... values);
}
