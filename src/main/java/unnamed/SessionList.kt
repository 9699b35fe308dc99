package unnamed

/**
 * What GET /api/sessions gives: every topic, the open tabs (sessions), the open ids (order), the
 * active id and the read-only default topic.
 */
class SessionList(
    val all: List<Session>,
    val sessions: List<Session>,
    val order: List<String>,
    val activeId: String,
    val defaultSession: Session?,
)
