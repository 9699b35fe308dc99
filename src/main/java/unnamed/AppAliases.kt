package unnamed

/** A float holder (the compiler's captured-variable cell). */
typealias o51 = kotlin.jvm.internal.Ref.FloatRef

/** The channel a press reports its release or cancel to. */
typealias n21 = kotlinx.coroutines.channels.Channel<Any?>

/** A named byte payload to upload. */
typealias AudioFile = ny0
