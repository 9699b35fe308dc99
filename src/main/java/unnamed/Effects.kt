package unnamed

import kotlinx.coroutines.Job

object Effects {
    /**
     * LaunchedEffect(key1, key2): runs block in the composer's scope, cancelling and relaunching it
     * when a key changes; the running job is remembered in the composer's slot.
     */
    @JvmStatic
    fun launchedEffect(key1: Any?, key2: Any?, block: CoroutineBlock, composer: Composer) {
        val changed = composer.changed(key1) or composer.changed(key2)
        val remembered = composer.rememberedValue()
        if (changed || remembered === ComposerConsts.EMPTY) {
            (remembered as? Job)?.cancel()
            composer.updateRememberedValue(ComposeUtils.launch(composer.scope, null, block, 3))
        }
    }
}
