package unnamed

import androidx.compose.runtime.mutableStateOf

/** A Boolean state cell (Compose's MutableState) with the accessors the bodies call. */
class BooleanState(initial: Boolean) {
    private val state = mutableStateOf(initial)

    fun getValue(): Any? = state.value

    fun setValue(value: Any?) {
        state.value = value as Boolean
    }
}
