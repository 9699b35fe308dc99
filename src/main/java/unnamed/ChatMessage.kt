package unnamed

/** One line of a topic's history; role is user, assistant, assistant-live (streaming), thinking or tool. */
data class ChatMessage(
    @JvmField val id: Long,
    @JvmField val role: String,
    @JvmField val text: String,
    @JvmField val messageId: String,
) {
    companion object {
        /**
         * Java's copy: a set mask bit keeps the current value (id 1, role 2, text 4, messageId 8).
         * The id has no slot and is always kept.
         */
        @JvmStatic
        fun copy(msg: ChatMessage, role: String?, text: String?, messageId: String?, mask: Int) = ChatMessage(
            msg.id,
            if (mask and 2 != 0) msg.role else role!!,
            if (mask and 4 != 0) msg.text else text!!,
            if (mask and 8 != 0) msg.messageId else messageId!!,
        )
    }
}
