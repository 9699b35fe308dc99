package unnamed

object AnimatedValues {
    /** A value at rest at 0. */
    fun create(): AnimatedValue = AnimatedValue(0f)
}
