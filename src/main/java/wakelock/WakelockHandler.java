/*
 * Contract the wakelock channels call: set the keep-screen-on state, then query it.
 */
package wakelock;

/**
 * The wakelock_plus Pigeon host API: the plugin turns the screen wakelock on or off and reports
 * whether it is held.
 */
public interface WakelockHandler {
    void toggle(ToggleMessage msg);

    IsEnabledMessage isEnabled();
}
