package app.media;

import app.stream.Frame;

/**
 * Implementations carry a frame that setFrame can replace, and report readiness only by overriding
 * isReady.
 */
public interface Playable {

    /**
     * Returns the current position.
     */
    long getPosition();

    /**
     * Returns the current {@link Frame}.
     */
    Frame getFrame();

    /**
     * Sets a new {@link Frame}.
     *
     * @param frame a new Frame.
     */
    void setFrame(Frame frame);

    /**
     * Returns whether this is ready; false unless overridden.
     */
    default boolean isReady() {
        return false;
    }

}
