package unnamed

/** A named byte payload to upload. */
typealias AudioFile = Pair<Any?, Any?>
