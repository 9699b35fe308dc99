/*
 * Wraps a Java Class and fills a shared table from Java class names to Kotlin names once, when the
 * class loads. Each primitive is reached both by its keyword and by its boxed class name. Other
 * common Java types map to their Kotlin equivalents.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A Java class seen from Kotlin: classNames maps mapped Java names to their Kotlin names. */
public final class KClassRef {

    /**
     * A plain HashMap filled only in the static block; looking up a name not listed returns null.
     */
    public static final Map<String, String> classNames = new HashMap<>();

    static {
        // Each row is keyword, Kotlin simple name, wrapper class; e.g. the int row maps both "int"
        // and "java.lang.Integer" to "kotlin.Int".
        String[][] primitives = {
            {"boolean", "Boolean", "java.lang.Boolean"}, {"char", "Char", "java.lang.Character"},
            {"byte", "Byte", "java.lang.Byte"}, {"short", "Short", "java.lang.Short"},
            {"int", "Int", "java.lang.Integer"}, {"float", "Float", "java.lang.Float"},
            {"long", "Long", "java.lang.Long"}, {"double", "Double", "java.lang.Double"},
        };
        for (String[] p : primitives) {
            classNames.put(p[0], "kotlin." + p[1]);
            classNames.put(p[2], "kotlin." + p[1]);
        }
        // Nested classes are keyed by binary name with '$' (java.util.Map$Entry) but named in
        // Kotlin with a dot.
        String[][] mapped = {
            {"java.lang.Object", "kotlin.Any"}, {"java.lang.String", "kotlin.String"},
            {"java.lang.CharSequence", "kotlin.CharSequence"}, {"java.lang.Throwable", "kotlin.Throwable"},
            {"java.lang.Cloneable", "kotlin.Cloneable"}, {"java.lang.Number", "kotlin.Number"},
            {"java.lang.Comparable", "kotlin.Comparable"}, {"java.lang.Enum", "kotlin.Enum"},
            {"java.lang.annotation.Annotation", "kotlin.Annotation"},
            {"java.lang.Iterable", "kotlin.collections.Iterable"}, {"java.util.Iterator", "kotlin.collections.Iterator"},
            {"java.util.Collection", "kotlin.collections.Collection"}, {"java.util.List", "kotlin.collections.List"},
            {"java.util.Set", "kotlin.collections.Set"}, {"java.util.ListIterator", "kotlin.collections.ListIterator"},
            {"java.util.Map", "kotlin.collections.Map"}, {"java.util.Map$Entry", "kotlin.collections.Map.Entry"},
        };
        for (String[] m : mapped) classNames.put(m[0], m[1]);
    }

    public final Class<?> jClass;

    public KClassRef(Class<?> jClass) {
        this.jClass = jClass;
    }
}
