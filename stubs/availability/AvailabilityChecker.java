// Stand-in for Play services' GoogleApiAvailabilityLight, under the name the app uses.
package availability;

public final class AvailabilityChecker {
    public static final AvailabilityChecker INSTANCE = new AvailabilityChecker();
}
