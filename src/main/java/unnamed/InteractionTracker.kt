package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Variant 2 (the one used): tracks a node's live press, focus and hover interactions in three cells and
 * makes the node draw the most important one (press, then focus, then hover).
 */
class InteractionTracker(
    @JvmField val press: Ref.ObjectRef<Any?>,
    @JvmField val focus: Ref.ObjectRef<Any?>,
    @JvmField val hover: Ref.ObjectRef<Any?>,
    @JvmField val node: IndicationNode,
    @JvmField val variant: Int,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        val start = value.start
        val cell = when ((start ?: value).kind) {
            Interaction.PRESS -> press
            Interaction.FOCUS -> focus
            else -> hover
        }
        if (start == null) {
            cell.element = value
        } else if (cell.element === start) {
            cell.element = null
        }
        node.shown = (press.element ?: focus.element ?: hover.element) as Interaction?
    }
}
