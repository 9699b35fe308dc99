/*
 * Holds animation state for a draggable toggle. animateToTarget animates three values to 1 at
 * once, sets isDragging once all of them finish, then suspends on the animatable deferred and
 * finally animates scale to 0.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ToggleStateHolder(
    var state: StateValue,
    val threshold: Float,
    val enabled: Boolean
) {
    var offset: Float? = null
    var pointerState: StateValue? = null
    val offsetX: AnimatedValue = AnimatedValues.create()
    val offsetY: AnimatedValue = AnimatedValues.create()
    val scale: AnimatedValue = AnimatedValues.create()
    val animatable: CompletableDeferred<Unit> = CompletableDeferred()
    val isDragging: MutableState<Boolean> = mutableStateOf(false)
    val isAnimating: MutableState<Boolean> = mutableStateOf(false)

    /**
     * If the coroutine is cancelled while it waits on the deferred, scale is not animated back.
     */
    suspend fun animateToTarget() {
        coroutineScope {
            launch { offsetX.animateTo(1f) }
            launch { offsetY.animateTo(1f) }
            launch { scale.animateTo(1f) }
        }
        isDragging.value = true
        // Wait until the deferred is completed elsewhere
        animatable.await()
        coroutineScope {
            launch { scale.animateTo(0f) }
        }
    }
}
