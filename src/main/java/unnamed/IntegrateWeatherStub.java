package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder side of IWeatherService. The weather service runs in the app's own process, so a
 * bound client gets the service's binder itself and calls it directly.
 */
public abstract class IntegrateWeatherStub extends Binder implements IWeatherService {
    static final String DESCRIPTOR = "unnamed.IWeatherService";

    public IntegrateWeatherStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IWeatherService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return (IWeatherService) local;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
