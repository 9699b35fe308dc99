package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** List helpers of the collections library. */
public final class ml {
    private ml() {}

    /** The list without its last element. */
    public static List p0(List list) {
        return CollectionsKt.dropLast(list, 1);
    }

    public static Object x0(List list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static Object r0(List list) {
        return CollectionsKt.first(list);
    }

    public static ArrayList y0(Collection list, Object element) {
        ArrayList result = new ArrayList(list.size() + 1);
        result.addAll(list);
        result.add(element);
        return result;
    }

    public static ArrayList z0(Collection list, Iterable elements) {
        ArrayList result = new ArrayList(list);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    public static List B0(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
