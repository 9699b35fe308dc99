package unnamed;

import androidx.lifecycle.ViewModelProvider;

/** Creates the ViewModels a TaggedHolder lookup (kind 21) does not find in its store. */
public interface ModelFactory extends ViewModelProvider.Factory {
}
