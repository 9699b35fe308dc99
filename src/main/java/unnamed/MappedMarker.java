package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

/** Marks a Java collection type that Kotlin maps to its own collection interfaces. */
public interface MappedMarker extends KMappedMarker {
}
