/*
 * Concrete splash activity that adds nothing to NativeSplashActivity.
 */
package app.brivilin;

public final class PlainNativeSplashActivity extends NativeSplashActivity {
}
