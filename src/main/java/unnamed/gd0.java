package unnamed;

import android.view.View;

/** Holds either a header field (kind 25, see HeaderFields) or a wrapped View (kind 0). */
public final class gd0 {

    public final int kind;
    public final Header header;
    public final View view;

    public gd0(int kind, String name, String value) {
        this.kind = kind;
        this.header = new Header(name, value);
        this.view = null;
    }

    public gd0(View view) {
        this.kind = 0;
        this.header = null;
        this.view = view;
    }
}
