package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A coroutine body. Case 7: upload the files (List of Pair of name and bytes) and send their paths as media. Case 20:
 * feed every interaction of a source to its indication instance.
 */
class ContinuationTask(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    completion: Continuation<Any?>?,
    @JvmField val caseIndex: Int,
) : CoroutineBody(2, completion), CoroutineBlock {
    @JvmField var label = 0

    override fun g(first: Any?, second: Any?): Any? = (l(second as Continuation<Any?>, first) as ContinuationTask).o(Unit)

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> = ContinuationTask(receiver, argument, completion, caseIndex)

    override fun o(result: Any?): Any? = step(label++, result) {
        if (caseIndex == 20) {
            (receiver as InteractionStream).interactions.collect { (argument as IndicationInstance).onInteraction(it) }
        } else {
            uploadAndSend(receiver as List<*>, argument as ChatViewModel)
        }
    }

    private suspend fun uploadAndSend(files: List<*>, chat: ChatViewModel) {
        // ApiActionCoroutine case 2 posts each file and returns the gateway's replies in order
        @Suppress("UNCHECKED_CAST")
        val upload = ApiActionCoroutine(files, chat, null) as suspend CoroutineScope.() -> Any?
        val replies = try {
            withContext(Dispatchers.IO, upload) as List<*>
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            chat.setError(chat.errorText(e))
            return
        }
        chat.send("", replies.map { (it as JSONObject).getString("path") })
    }
}
