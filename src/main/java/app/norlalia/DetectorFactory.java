/*
 * Creates an OnDeviceTextRecognizer for a ReflectionBuilder key, taking the Context from the
 * ServiceRegistry given at construction. The inner Detector is chosen from the installed Google
 * Play services version code together with whether the builder is thick, and the builder's name
 * selects the EventLogger shared by the detector and recognizer.
 */
package app.norlalia;

import legacy.LegacyDetector;

import lazyvalue.LazyValue;

import vision.ServiceRegistry;

import app.core.EventLogger;
import app.core.ListHelper;

import reflect.ReflectionBuilder;

import availability.AvailabilityChecker;

import detectors.MlKitDetector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class DetectorFactory extends LazyValue {
    public final ServiceRegistry serviceRegistry;

    public DetectorFactory(ServiceRegistry serviceRegistry) {
        super(3);
        this.serviceRegistry = serviceRegistry;
    }

    /**
     * Builds an OnDeviceTextRecognizer for the ReflectionBuilder passed in as key.
     */
    @Override
    public final Object create(Object key) {
        Detector detector;
        ReflectionBuilder reflectionBuilder = (ReflectionBuilder) key;
        EventLogger eventLogger = ListHelper.forName(reflectionBuilder.getName());
        Context context = this.serviceRegistry.getContext();
        AvailabilityChecker.INSTANCE.getClass();
        // versionCode stays 0 when the services package is not installed, which counts as an old
        // version in the check below.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("GooglePlayServicesUtil", "Google Play services is missing.");
        }
        // Old Play services versions fall back to the legacy detector unless the thick model is used
        if (versionCode < 204700000 && !reflectionBuilder.isThick()) {
            // Example: version code 204600000 with a thin builder picks LegacyDetector, while
            // 204700000 or higher, or any thick builder, picks MlKitDetector.
            detector = new LegacyDetector(context);
        } else {
            detector = new MlKitDetector(context, reflectionBuilder, eventLogger);
        }
        // The recognizer wraps whichever detector was chosen and is given the same EventLogger and
        // builder, so its logged events match the model variant.
        return new OnDeviceTextRecognizer(eventLogger, detector, reflectionBuilder);
    }
}
