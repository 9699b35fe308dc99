package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewLookup {
    private ViewLookup() {}

    /** The view itself when it is a group, else its nearest ancestor that is. */
    public static ViewGroup nearestViewGroup(View view) {
        while (!(view instanceof ViewGroup)) {
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                throw new IllegalArgumentException("Couldn't find a valid parent for " + view);
            }
            view = (View) parent;
        }
        return (ViewGroup) view;
    }
}
