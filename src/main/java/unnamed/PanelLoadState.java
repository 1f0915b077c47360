package unnamed;

/**
 * How far the add panel has loaded its widget list: nothing yet, more to add, or done.
 */
enum PanelLoadState {
    NONE, MORE, DONE;
}
