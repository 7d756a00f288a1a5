// Stand-in for the Firebase encoders ObjectEncoder bundled in ML Kit's logging, under the name
// the app uses: encodes the first argument into the second (the encoder context).
package handlers;

public interface PairHandler {
    void accept(Object value, Object context);
}
