package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** A snapshot state holding one value: compose's mutableStateOf. */
class StateHolder(value: Any?) : MutableState<Any?> by mutableStateOf(value)
