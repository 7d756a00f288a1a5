// Stand-in for Play services' GooglePlayServicesUtilLight state, under the name the app uses.
package availability;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AvailabilityState {
    public static final AtomicBoolean initialized = new AtomicBoolean();
}
