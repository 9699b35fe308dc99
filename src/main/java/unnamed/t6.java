package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.CoroutineScope;

/** Scope lookups. */
public final class t6 {
    private t6() {}

    public static CoroutineScope Q(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /** The frame clock of a coroutine context (throws when it has none). */
    public static androidx.compose.runtime.MonotonicFrameClock M(kotlin.coroutines.CoroutineContext context) {
        return androidx.compose.runtime.MonotonicFrameClockKt.getMonotonicFrameClock(context);
    }
}
