package unnamed

/** One pointer change (Compose's PointerInputChange): id a, packed position c, pressed now and before. */
class PointerInputChange(
    @JvmField val a: Long,
    @JvmField val c: Long,
    @JvmField val pressed: Boolean,
    @JvmField val previousPressed: Boolean,
) {
    @JvmField
    var consumed = false

    /** Consumes the change. */
    fun a() {
        consumed = true
    }
}
