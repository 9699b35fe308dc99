/*
 * A one-argument function reference: i casts its argument to View and passes it to the gd0
 * constructor, and FACTORY is the shared instance created with arity 1.
 */
package unnamed;

import android.view.View;

public final class ViewWrapperFactory extends FunctionReferenceBase implements Lambda1 {
    public static final ViewWrapperFactory FACTORY = new ViewWrapperFactory(1, gd0.class, "<init>", "<init>(Landroid/view/View;)V", 0);

    @Override
    public final Object i(Object obj) {
        return new gd0((View) obj);
    }

    public ViewWrapperFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
