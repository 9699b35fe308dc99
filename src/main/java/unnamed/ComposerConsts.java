package unnamed;

import androidx.compose.runtime.Composer;

/** Compose's marker for a slot that holds nothing yet. */
public final class ComposerConsts {
    private ComposerConsts() {}

    public static final Object EMPTY = Composer.Companion.getEmpty();
}
