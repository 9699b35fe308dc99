/*
 * Checks the chat rules through their visible results. Streamed JSON events are fed one at a time
 * into the view model and the message list is read back as role, text and id. The merge, id-list
 * and command-name helpers of CommandUtils are called directly. The last test drives TaggedHolder
 * with two sessions sharing one SocketConnection.
 */
package unnamed

import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.Gateway

/** The rules under the chat jobs: the stream reducer (ApiActionCoroutine case 1), merging, ids, commands. */
@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {
    companion object {
        /**
         * Runs once before any instance is made, so the gateway is up before the first view model
         * field below is built.
         */
        @BeforeClass @JvmStatic
        fun gateway() {
            Gateway.shared()
        }
    }

    private val vm = ChatViewModel(RuntimeEnvironment.getApplication())

    private fun start(vararg messages: ChatMessage) {
        // The expected value is read just before the swap, so it succeeds unless another writer
        // gets in between; messages are replaced and any error is cleared.
        vm.uiState.compareAndSet(vm.uiState.value, vm.state.value.copy(messages = messages.toList(), error = null))
    }

    private fun event(json: String) {
        ApiActionCoroutine(vm, JSONObject(json), null, 1).o(Unit)
    }

    /**
     * Renders a message as role:text and adds #id when the id is not empty, e.g. "assistant:step
     * 2#m1".
     */
    private fun shown() = vm.state.value.messages.map { it.role + ":" + it.text + (if (it.messageId.isEmpty()) "" else "#" + it.messageId) }

    @Test
    fun streamedEventsShapeTheList() {
        start(ChatMessage(1, "user", "hi", ""))
        event("""{"type":"thinking","text":"a"}""")
        event("""{"type":"thinking","delta":"b"}""")
        event("""{"type":"delta","delta":"Hel"}""")
        event("""{"type":"delta","delta":"lo"}""")
        event("""{"type":"tool","name":"grep"}""")
        event("""{"type":"progress","text":"step 1","message_id":"m1"}""")
        event("""{"type":"progress","text":"step 2","message_id":"m1"}""")
        event("""{"type":"assistant","text":"final","message_id":"m2"}""")
        // Traced: thinking "a" plus delta "b" gives one "ab" entry, and the deltas "Hel" and "lo"
        // join to "Hello". The tool gets its own entry, the two m1 progress events share one entry
        // with the latest text, and the m2 reply is appended.
        assertEquals(listOf("user:hi", "thinking:ab", "assistant:Hello", "tool:grep", "assistant:step 2#m1", "assistant:final#m2"), shown())
        // progress finds its message by id even when it is not the last one, and makes it live again
        event("""{"type":"progress","text":"step 3","message_id":"m1"}""")
        assertEquals("assistant-live:step 3#m1", shown()[4])
        // an assistant event without text or id finalises the live reply in place; done closes one
        start(ChatMessage(1, "user", "hi", ""))
        event("""{"type":"delta","delta":"more"}""")
        event("""{"type":"assistant","message_id":""}""")
        event("""{"type":"delta","delta":"x"}""")
        event("""{"type":"done"}""")
        event("""{"type":"done"}""")
        assertEquals(listOf("user:hi", "assistant:more", "assistant:x"), shown())
    }

    @Test
    fun errorEventsSetTheErrorOnly() {
        start(ChatMessage(1, "user", "hi", ""))
        event("""{"type":"error","text":"boom"}""")
        assertEquals("boom", vm.state.value.error)
        // With no text the error falls back to the word "error", and neither error event touches
        // the messages.
        event("""{"type":"error"}""")
        assertEquals("error", vm.state.value.error)
        assertEquals(listOf("user:hi"), shown())
    }

    @Test
    fun mergeKeepsAStreamingReplyUntilTheHistoryHasIt() {
        val question = ChatMessage(1, "user", "q", "")
        val live = ChatMessage(2, "assistant-live", "The answer is forty-two, as computed", "")
        val stored = ChatMessage(2, "assistant", "The answer is forty-two, as computed today", "")
        // While streaming, a live reply missing from the history is kept and a stored copy in the
        // history replaces it. A finished reply that the history lacks is dropped.
        assertEquals(listOf(question, live), CommandUtils.mergeMessages(listOf(question, live), listOf(question), true))
        assertEquals(listOf(question, stored), CommandUtils.mergeMessages(listOf(question, live), listOf(question, stored), true))
        val done = live.copy(role = "assistant")
        assertEquals(listOf(question), CommandUtils.mergeMessages(listOf(question, done), listOf(question), true))
        // not streaming: the longer list wins, a tie keeps what is on screen
        val current = listOf(question, done)
        // Both lists have two entries, so the current list instance itself comes back.
        assertSame(current, CommandUtils.mergeMessages(current, listOf(question, stored), false))
        assertEquals(listOf(question, stored, question), CommandUtils.mergeMessages(current, listOf(question, stored, question), false))
        assertEquals(current, CommandUtils.mergeMessages(null, current, false))
    }

    @Test
    fun openIdsAndCommandNames() {
        // With "c", every copy of it is pulled out and one is placed first, while the repeated "a"
        // stays. With null, repeats are removed and first-seen order is kept.
        assertEquals(listOf("c", "a", "b", "a"), CommandUtils.promoteToFront(arrayListOf("a", "b", "c", "a", "c"), "c"))
        assertEquals(listOf("a", "b", "c"), CommandUtils.promoteToFront(arrayListOf("a", "b", "a", "c"), null))
        // Every "a" is removed, and a null value returns the same list instance.
        assertEquals(listOf("b", "c"), CommandUtils.withoutValue(listOf("a", "b", "a", "c"), "a"))
        val ids = listOf("a", "b")
        assertSame(ids, CommandUtils.withoutValue(ids, null))
        // Leading spaces are skipped and the first word after the slash is lower-cased; text that
        // does not start with a slash gives null.
        assertEquals("title", CommandUtils.parseCommandName("  /Title   New  name "))
        assertEquals("help", CommandUtils.parseCommandName("/help"))
        assertNull(CommandUtils.parseCommandName("hello /help"))
        assertEquals(listOf("/restart"), CommandUtils.commands.filter { !it.local }.map { it.name })
    }

    @Test
    fun onlyTheCurrentConnectionReportsItsEnd() {
        val connection = SocketConnection(OkHttpClient())
        val stale = SocketSession(connection)
        val current = SocketSession(connection)
        connection.currentSocket.set(current)
        connection.connected = true
        // The stale session is not the one held in currentSocket, so neither its release nor its
        // failure clears the slot.
        TaggedHolder(26, connection).releaseIfCurrent(stale, "bye")
        TaggedHolder(26, connection).handleFailure(stale, java.io.EOFException())
        assertSame(current, connection.currentSocket.get())
        TaggedHolder(26, connection).handleFailure(current, java.io.EOFException())
        assertNull(connection.currentSocket.get())
        assertFalse(connection.isOpen)
    }
}
