package unnamed

/** An Offset: x and y as the float bits of one packed long (x high, y low). */
data class Offset(@JvmField val packed: Long) {
    val x: Float get() = Float.fromBits((packed ushr 32).toInt())
    val y: Float get() = Float.fromBits(packed.toInt())

    companion object {
        /** The offset value of a packed position (the value class's constructor). */
        @JvmStatic
        fun d(packed: Long): Long = packed

        @JvmStatic
        fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }
}
