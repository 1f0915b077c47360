package unnamed;

import android.content.Context;

/** One way of sending a statistics report. */
public interface Protocol {

    long getNetworkId();

    SendResult send(Context context, String body);
}
