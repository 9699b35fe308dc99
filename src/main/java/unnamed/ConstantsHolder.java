/*
 * Holds a zero flags constant; its static initializer touches the class loader when the class
 * loads.
 */
package unnamed;

public abstract class ConstantsHolder {
    static {
        ConstantsHolder.class.getClassLoader();
    }
    public static final int DEFAULT_FLAGS = 0;
}
