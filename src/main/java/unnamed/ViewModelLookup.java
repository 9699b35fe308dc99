package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Kind 21's payload: returns the store's instance for a key, else creates one through the
 * factory and keeps it in the store.
 */
public class ViewModelLookup extends ViewModelProvider {

    public ViewModelLookup(ModelStore store, ModelFactory factory, CreationExtras extras) {
        super(store, factory, extras);
    }

    @SuppressWarnings("unchecked")
    public ViewModel get(KClassRef classRef, String key) {
        return get(key, (Class<ViewModel>) classRef.jClass);
    }
}
