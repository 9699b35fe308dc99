package unnamed

import androidx.compose.runtime.mutableFloatStateOf
import kotlinx.coroutines.delay
import kotlin.coroutines.cancellation.CancellationException

/**
 * A float animated linearly to a target over durationMillis, one step per frame on the coroutine's
 * delay (a small Animatable: animation-core is not on the class path). A newer animateTo cancels
 * the running one.
 */
class AnimatedValue(initial: Float, private val durationMillis: Long = 150L) {
    private val state = mutableFloatStateOf(initial)

    @Volatile
    private var generation = 0

    val value: Float get() = state.floatValue

    suspend fun animateTo(target: Float) {
        val id = synchronized(this) { ++generation }
        val start = state.floatValue
        val begin = System.nanoTime()
        while (true) {
            if (generation != id) throw CancellationException("animateTo superseded")
            val fraction = ((System.nanoTime() - begin) / 1_000_000f / durationMillis).coerceAtMost(1f)
            state.floatValue = if (fraction >= 1f) target else start + (target - start) * fraction
            if (fraction >= 1f) return
            delay(FRAME_MILLIS)
        }
    }

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
