/*
 * Holds a single integer constant, which a static initializer sets to 0.
 */
package app.core;

public abstract class ConstantsHolder {
    public static final int DEFAULT_VALUE;

    static {
        ConstantsHolder.class.getClassLoader();
        DEFAULT_VALUE = 0;
    }
}
