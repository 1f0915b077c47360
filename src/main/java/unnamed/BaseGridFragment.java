package unnamed;

public abstract class BaseGridFragment<T> extends android.support.v4.app.Fragment {
}
