package unnamed

/** A piece of movable content, named by its key, in the composition that holds it. */
class ContentReference(val key: Any?, val composition: TrackedComposition)
