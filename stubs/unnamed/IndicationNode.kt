// Stand-in for an indication node (a pressed, focused or hovered highlight) that a component hands in, with
// its interaction source (Compose foundation's MutableInteractionSource, not served here).
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

class IndicationNode(@JvmField val s: InteractionSource) {
    /** The interaction the node draws, or null. */
    @Volatile @JvmField var shown: Interaction? = null
}

class InteractionSource {
    @JvmField val a = MutableSharedFlow<Interaction>(extraBufferCapacity = 16)
}

/** A start of kind PRESS, FOCUS or HOVER, or the end of start. */
class Interaction(@JvmField val kind: Int, @JvmField val start: Interaction? = null) {
    companion object {
        const val PRESS = 0
        const val FOCUS = 1
        const val HOVER = 2
    }
}
