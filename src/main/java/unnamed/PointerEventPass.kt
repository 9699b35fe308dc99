package unnamed

/** A pointer event pass (Compose's PointerEventPass); the scope stand-in has the main pass only. */
enum class PointerEventPass { Main }
