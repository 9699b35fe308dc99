package unnamed

/** The name the view model gives a topic. */
typealias SessionInfo = Session

/**
 * One topic as GET /api/sessions lists it. Kotlin reads the chat id as name, the read-only flag as
 * notifications and the draft flag ("wt-" ids too) as temporary.
 */
data class Session(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val chatId: String,
    @JvmField val readonly: Boolean,
    @JvmField val isDraft: Boolean,
) {
    /** The read-only topic, which newSession keeps out of the saved open ids. */
    @JvmField val active: Boolean = readonly

    val name: String get() = chatId
    val notifications: Boolean get() = readonly
    val temporary: Boolean get() = isDraft
}
