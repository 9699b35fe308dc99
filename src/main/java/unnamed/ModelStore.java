package unnamed;

import androidx.lifecycle.ViewModelStore;

/** The ViewModel store a TaggedHolder lookup (kind 21) reads and fills. */
public class ModelStore extends ViewModelStore {
}
