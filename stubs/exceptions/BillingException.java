// Stand-in for ML Kit's MlKitException (code 14 = UNAVAILABLE), under the name the app uses.
package exceptions;

public class BillingException extends Exception {
    public final int code;

    public BillingException(String message, int code) {
        super(message);
        this.code = code;
    }
}
