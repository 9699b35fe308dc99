package unnamed

/** Event: the user asked for /passkey; the activity asks for the setup code. */
object PasskeyPrompt
