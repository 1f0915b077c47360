package unnamed;

import android.app.Service;
import android.os.Binder;

/** Binder that hands a bound client its service. */
public class ServiceBinder extends Binder {

    private final Service service;

    public ServiceBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
