package unnamed

/**
 * Everything the chat screen shows. The constructor order is the slot order of the Java copy:
 * slot n carries mask bit n.
 */
data class TopicState(
    val dark: Boolean = false,
    val authenticated: Boolean = false,
    val error: String? = null,
    val notice: String? = null,
    val busy: Boolean = false,
    val current: Session? = null,
    val draft: String = "",
    @JvmField val sessions: List<Session> = emptyList(),
    @JvmField val messages: List<ChatMessage> = emptyList(),
    val askName: Boolean = false,
    val sessionOrder: List<String> = emptyList(),
    val keyLost: Boolean = false,
    val awaitingReply: Boolean = false,
) {
    /** The saved open ids, as Java reads them. */
    @JvmField val sessionIds: List<String> = sessionOrder

    companion object {
        /** Java's copy: a set mask bit keeps the current value; bit 0 has no slot. */
        @JvmStatic
        fun copy(
            state: TopicState, dark: Boolean, authenticated: Boolean, error: String?, notice: String?,
            busy: Boolean, current: Session?, draft: String?, sessions: List<Session>?,
            messages: List<ChatMessage>?, askName: Boolean, sessionOrder: List<String>?, keyLost: Boolean,
            awaitingReply: Boolean, mask: Int,
        ): TopicState {
            fun keep(slot: Int) = mask and (1 shl slot) != 0
            return TopicState(
                if (keep(1)) state.dark else dark,
                if (keep(2)) state.authenticated else authenticated,
                if (keep(3)) state.error else error,
                if (keep(4)) state.notice else notice,
                if (keep(5)) state.busy else busy,
                if (keep(6)) state.current else current,
                if (keep(7)) state.draft else draft!!,
                if (keep(8)) state.sessions else sessions!!,
                if (keep(9)) state.messages else messages!!,
                if (keep(10)) state.askName else askName,
                if (keep(11)) state.sessionOrder else sessionOrder!!,
                if (keep(12)) state.keyLost else keyLost,
                if (keep(13)) state.awaitingReply else awaitingReply,
            )
        }
    }
}
