package unnamed

import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import okhttp3.OkHttpClient
import okhttp3.Request

/** The view model's name for the chat socket. */
typealias ChatSocket = SocketConnection

/**
 * The chat socket: at most one live connection (a SocketSession), to the chat of the open topic.
 * Its events go to the view model (listener); a closed or failed connection makes it sync.
 */
class SocketConnection(private val httpClient: OkHttpClient) {
    @JvmField @Volatile var viewModel: ChatViewModel? = null
    @JvmField @Volatile var connected = false
    @JvmField val currentSocket = AtomicReference<SocketSession?>()
    @JvmField val shutDown = AtomicBoolean()
    private var activeName: String? = null

    var listener: ChatViewModel?
        get() = viewModel
        set(value) {
            viewModel = value
        }

    val isOpen: Boolean get() = connected

    /** Connects to this chat unless a connection to it is already up or coming; force reconnects. */
    @Synchronized
    fun setActive(name: String, force: Boolean) {
        if (!force && name == activeName && currentSocket.get() != null) return
        drop()
        activeName = name
        shutDown.set(false)
        val session = SocketSession(this)
        currentSocket.set(session)
        val url = "ws" + HermTermRepository.BASE.removePrefix("http") + "/ws?chat=" + URLEncoder.encode(name, "UTF-8")
        session.webSocket = httpClient.newWebSocket(Request.Builder().url(url).build(), session)
    }

    /** False when no connection is open. */
    fun send(text: String): Boolean = connected && currentSocket.get()?.webSocket?.send(text) == true

    /** Closes the connection; its callbacks no longer reach the view model. */
    @Synchronized
    fun close() {
        shutDown.set(true)
        activeName = null
        drop()
    }

    private fun drop() {
        connected = false
        currentSocket.getAndSet(null)?.webSocket?.close(1000, null)
    }
}
