package unnamed;

/**
 * A model change (a package added, changed or removed) that AppDataLoader runs on its background
 * thread once the first load has finished.
 */
public abstract class PendingTask implements Runnable {
}
