package unnamed

/** A holder the gesture code fills with the press (field f). */
class r51 {
    @JvmField
    var f: Any? = null
}
