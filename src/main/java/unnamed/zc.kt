package unnamed

/** Array helpers. */
object zc {
    /** Copies src[start, end) into dest at destOffset (copyInto). */
    @JvmStatic
    fun Z(destOffset: Int, start: Int, end: Int, src: ByteArray, dest: ByteArray): ByteArray =
        src.copyInto(dest, destOffset, start, end)
}
