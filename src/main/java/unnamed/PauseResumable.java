package unnamed;

/**
 * An animation that can be paused and resumed.
 */
public interface PauseResumable {
    void pause();

    void resume();
}
