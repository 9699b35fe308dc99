package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The view model's state as the Java bodies hold it: getValue reads it, h is compareAndSet. */
class th1(private val flow: MutableStateFlow<TopicState>) {
    fun getValue(): Any = flow.value

    fun h(expected: Any?, update: Any?): Boolean = flow.compareAndSet(expected as TopicState, update as TopicState)
}
