package unnamed;

enum LoadState {
    NONE, MORE, DONE;
}
