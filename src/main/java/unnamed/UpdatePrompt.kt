package unnamed

/** Event: the user asked for /update; the activity checks the gateway's app version. */
object UpdatePrompt
