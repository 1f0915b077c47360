package unnamed;

/** The launcher's name for AsyncTask2: the same background task with its executors. */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask2<Params, Progress, Result> {
}
