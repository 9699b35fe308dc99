package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The visible answer to a haptic (a highlight or hint): shown for durationMillis after each trigger. */
class FeedbackState(@JvmField val durationMillis: Long) {
    @JvmField val shown = MutableStateFlow(false)

    /** Counts triggers, so only the latest one hides it. */
    @JvmField var triggers = 0
}
