package unnamed

/** A slash command as /help lists it; local ones run in the app, the rest go to the gateway. */
class SlashCommand(
    val name: String,
    val usage: String,
    val description: String,
    val local: Boolean,
    val aliases: List<String>,
) {
    /** Defaults by mask: bit 8 leaves local at false (else true), bit 16 leaves aliases empty. */
    constructor(name: String, usage: String, description: String, mask: Int) :
        this(name, usage, description, mask and 8 == 0, emptyList())
}
