package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject

/**
 * One live connection of the chat socket. Each text frame is one chat event, applied on the main
 * thread in arrival order; closing and failure go through the holder's staleness guard.
 */
class SocketSession(private val connection: SocketConnection) : WebSocketListener() {
    @JvmField @Volatile var webSocket: WebSocket? = null

    override fun onOpen(webSocket: WebSocket, response: Response) {
        this.webSocket = webSocket
        if (connection.currentSocket.get() === this) connection.connected = true else webSocket.close(1000, null)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (connection.currentSocket.get() !== this) return
        val viewModel = connection.viewModel ?: return
        val event = try {
            JSONObject(text)
        } catch (e: JSONException) {
            return
        }
        ComposeUtils.launch(viewModel.viewModelScope, Dispatchers.Main, ApiActionCoroutine(viewModel, event, null, 1), 0)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
        TaggedHolder(KIND, connection).releaseIfCurrent(this, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        TaggedHolder(KIND, connection).releaseIfCurrent(this, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        TaggedHolder(KIND, connection).handleFailure(this, t)
    }

    private companion object {
        /** The holder kind whose payload is the socket connection. */
        const val KIND = 26
    }
}
