// Stand-in for the frame clock Compose UI hands the recomposer (Choreographer frames on Android):
// frames come from any compose MonotonicFrameClock, e.g. the runtime's BroadcastFrameClock.
package unnamed

import androidx.compose.runtime.MonotonicFrameClock

class FrameClock(private val clock: MonotonicFrameClock) {
    /** Suspends until the next frame and runs the task in it. */
    suspend fun withFrame(task: FrameTask) {
        clock.withFrameNanos(task)
    }
}
