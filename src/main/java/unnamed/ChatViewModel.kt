/*
 * Keeps the chat screen's whole state in one StateFlow of TopicState, and sends one-off prompts
 * through a small SharedFlow. Network calls run on Dispatchers.IO, and their results are folded
 * back into that state. Start-up runs checkAuth, then loadSessions, which picks a session and
 * hands it to openSession. openSession shows any cached messages at once and then merges in the
 * server history. The object also listens to the socket and to the app-wide lifecycle: onStart and
 * sync reactivate the socket for the open session, and send either runs a local command or writes
 * JSON to the socket. A per-session message cache, the lastId counter and lastSessionKey are
 * shared by all of these paths.
 */
package unnamed

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.hermterm.HermTermApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ChatViewModel(application: Application) : ViewModel(), DefaultLifecycleObserver {
    /**
     * Exposed as a plain field, like uiState, so code outside Kotlin can reach the API client
     * directly.
     */
    @JvmField val apiClient = (application as HermTermApp).api
    private val socket = ChatSocket(apiClient.httpClient)
    /**
     * The theme starts from the "dark" preference, which defaults to true; setTheme writes the
     * same key, so the choice survives restarts.
     */
    private val _state = MutableStateFlow(TopicState(dark = apiClient.uiPrefs.getBoolean("dark", true)))
    val state: StateFlow<TopicState> = _state
    /** The state as the Java coroutine bodies read and swap it. */
    @JvmField val uiState = _state
    /**
     * With no replay, an event emitted while nothing collects is dropped; the four-slot buffer
     * lets tryEmit in send succeed while a slow collector is up to four events behind.
     */
    private val _events = MutableSharedFlow<Any>(extraBufferCapacity = 4)
    val events: SharedFlow<Any> = _events

    // -- Session message cache (survives session switches) --
    private val sessionMessages = LinkedHashMap<String, List<ChatMessage>>()
    /**
     * Id of the session whose history was last loaded; openSession skips reloading when asked for
     * it again, and returnToParentSession clears it to force a reload.
     */
    private var lastSessionKey: String? = null

    /**
     * Highest message id seen so far; nextId pre-increments it, so if the cached messages end at
     * id 41, the next local message gets 42.
     */
    private var lastId = 0L
    /**
     * elapsedRealtime of the last connect attempt, which sync uses to keep attempts at least two
     * seconds apart.
     */
    private var lastConnectTime = 0L
    private var pollJob: Job? = null
    private var reconnectJob: Job? = null
    private var noticeJob: Job? = null

    /**
     * Socket callbacks come to this object, and the observer follows the whole process's
     * foreground state rather than one activity.
     */
    init {
        socket.listener = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        viewModelScope.launch { checkAuth() }
    }

    /**
     * Saves the outgoing session's messages before switching, but only when the id actually
     * changes. The draft comes from draftPrefs keyed by the new id, or an empty string when none
     * is stored.
     */
    suspend fun openSession(session: SessionInfo) {
        val prev = _state.value.current
        if (prev != null && prev.id != session.id) {
            cacheSession(prev, _state.value.messages)
        }
        val key = session.id
        val alreadyOpen = key == lastSessionKey
        _state.update {
            it.copy(error = null, current = session, draft = apiClient.draftPrefs.getString(key, "") ?: "")
        }
        // Reopening the session already loaded only reactivates the socket and keeps the messages
        // on screen.
        if (alreadyOpen) {
            socket.setActive(session.name, false)
            return
        }
        lastSessionKey = key

        // Show cached messages instantly
        val cached = sessionMessages[key] ?: sessionMessages[session.name]
        // lastId is reset from the cached list so that local ids continue after the newest cached
        // message.
        if (cached != null) {
            lastId = cached.maxOfOrNull { it.id } ?: 0L
            _state.update { it.copy(messages = cached) }
        }

        // Fetch from server and merge with the cached copy
        val history = runCatching { withContext(Dispatchers.IO) { apiClient.fetchMessages(session.id) } }
            .getOrElse { e ->
                if (cached == null && _state.value.current?.id == session.id) _state.update { it.copy(error = errorText(e)) }
                // The error is shown only when nothing cached is on screen and this session is
                // still current; otherwise the failed fetch merges as an empty list.
                emptyList()
            }
        val merged = CommandUtils.mergeMessages(cached, history, false)
        cacheSession(session, merged)
        // A fetch that ends after another session was opened only fills its own session's cache.
        if (_state.value.current?.id != session.id) return
        // If the merged list is empty, lastId restarts at 0.
        lastId = merged.maxOfOrNull { it.id } ?: 0L
        _state.update { it.copy(messages = merged) }
        socket.setActive(session.name, false)
    }

    /**
     * The name entry is written only for a non-empty name.
     */
    fun cacheSession(session: SessionInfo, messages: List<ChatMessage>) {
        sessionMessages[session.id] = messages
        if (session.name.isNotEmpty()) sessionMessages[session.name] = messages
    }

    /**
     * Only the loop waiting for the socket to open is stopped; the socket itself stays as it is.
     */
    override fun onStop(owner: LifecycleOwner) {
        reconnectJob?.cancel()
        reconnectJob = null
    }

    /**
     * Runs when the app returns to the foreground, and only with an open session and a signed-in
     * user.
     */
    override fun onStart(owner: LifecycleOwner) {
        val current = _state.value.current ?: return
        val name = current.name
        if (!_state.value.authenticated) return
        // Recording the time here makes a sync call within the next two seconds wait.
        lastConnectTime = SystemClock.elapsedRealtime()
        socket.setActive(name, true)
        viewModelScope.launch { refreshMessages() }
        reconnectJob?.cancel()
        // Polls every 500 ms until the socket is open, then reactivates it for the session current
        // at that moment, which may differ from the one named at the start.
        reconnectJob = viewModelScope.launch {
            while (!socket.isOpen) delay(500)
            socket.setActive(_state.value.current?.name ?: name, false)
        }
    }

    /**
     * The process lifecycle outlives this view model, so the observer is removed here; the
     * listener is cleared before close, so the socket no longer holds a reference to this object.
     */
    override fun onCleared() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        pollJob?.cancel()
        reconnectJob?.cancel()
        socket.listener = null
        socket.close()
    }

    /**
     * Appends inside update, so a concurrent state change is not lost.
     */
    fun addMessage(msg: ChatMessage) {
        _state.update { it.copy(messages = it.messages + msg) }
    }

    // A temporary (worktree) session hands over to the permanent session it belongs to.
    suspend fun returnToParentSession() {
        // Waits two seconds before checking, then acts only when the current session is temporary
        // or its id starts with "wt-".
        delay(2000)
        val current = _state.value.current
        if (current == null || !current.temporary && !current.id.startsWith("wt-")) return
        val snapshot = runCatching { withContext(Dispatchers.IO) { apiClient.listSessions() } }.getOrNull() ?: return
        val refs = snapshot.all.map { SessionRef(it.id, it.name, it.temporary) }
        val id = current.id
        val name = current.name
        // The parent is the first non-temporary session with a different id whose name equals the
        // temporary session's id or name. For example, temporary "wt-7" named "main" hands over to
        // a permanent session named "main".
        val parentRef = if (current.temporary || id.startsWith("wt-")) {
            refs.firstOrNull {
                !it.temporary && it.id != id && (it.name == id || it.name == name || it.id == id)
            }
        } else {
            null
        }
        if (parentRef == null) return
        val parent = snapshot.all.firstOrNull { it.id == parentRef.id } ?: return
        val parentId = parent.id
        // The temporary session's place in the saved order, matched by id or name, passes to the
        // parent.
        val order = _state.value.sessionOrder.map { if (it == current.id || it == name) parentId else it }
        saveOrder(order, parentId)
        // Cleared so that openSession, reached through loadSessions, fetches the parent instead of
        // treating it as already open.
        lastSessionKey = null
        _state.value.current?.let { cacheSession(it, _state.value.messages) }
        // The parent's cache receives the current messages, so the parent shows them immediately
        // while its own history loads.
        sessionMessages[parent.id] = _state.value.messages
        if (parent.name.isNotEmpty()) sessionMessages[parent.name] = _state.value.messages
        // A failed merge is ignored, and the parent is opened anyway.
        runCatching { withContext(Dispatchers.IO) { apiClient.mergeSession(current, parent) } }
        return loadSessions(parent.id)
    }

    /**
     * The previous timer is cancelled so that it cannot clear a newer notice early; each notice
     * gets a full three seconds.
     */
    fun showNotice(text: String) {
        _state.update { it.copy(notice = text) }
        noticeJob?.cancel()
        noticeJob = viewModelScope.launch {
            delay(3000)
            _state.update { it.copy(notice = null) }
        }
    }

    fun startLoading() {
        _state.update { it.copy(busy = true, error = null) }
    }

    /**
     * When the check answers false, only busy and authenticated change; sessions load only on
     * true.
     */
    suspend fun checkAuth() {
        _state.update { it.copy(busy = true) }
        val result = runCatching { withContext(Dispatchers.IO) { apiClient.checkAuth() } }
        val e = result.exceptionOrNull()
        if (e == null) {
            val ok = result.getOrThrow()
            _state.update { it.copy(authenticated = ok, busy = false) }
            if (ok) return loadSessions(null)
        } else {
            _state.update { it.copy(busy = false, error = errorText(e)) }
        }
    }

    fun setError(t: String) {
        _state.update { it.copy(busy = false, error = t) }
    }

    /**
     * The target is chosen in this order: the preferred id matched by id or name, the still-listed
     * current session, the server's active id, the first session without notifications, and then
     * the first session. An empty list clears the current session. On failure, state is kept and a
     * notice is shown.
     */
    suspend fun loadSessions(preferredId: String?) {
        val result = runCatching { withContext(Dispatchers.IO) { apiClient.listSessions() } }
        if (result.isSuccess) {
            val snapshot = result.getOrThrow()
            val target = preferredId?.let { id -> snapshot.sessions.firstOrNull { it.id == id || it.name == id } }
                ?: _state.value.current?.let { cur ->
                    snapshot.sessions.firstOrNull { it.id == cur.id || it.name == cur.id }
                }
                ?: snapshot.sessions.firstOrNull { it.id == snapshot.activeId || it.name == snapshot.activeId }
                ?: snapshot.sessions.firstOrNull { !it.notifications }
                ?: snapshot.sessions.firstOrNull()
            _state.update { it.copy(sessions = snapshot.sessions, sessionOrder = snapshot.order) }
            if (target != null) {
                openSession(target)
            } else {
                _state.update { it.copy(current = null, messages = emptyList()) }
            }
        }
        result.exceptionOrNull()?.let { showNotice(errorText(it)) }
    }

    fun onLoggedIn() {
        _state.update { it.copy(authenticated = true, busy = false, error = null) }
        viewModelScope.launch { loadSessions(null) }
    }

    /**
     * A blank name asks the user for one instead of creating a session.
     */
    fun newSession(name: String) {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) {
            askSessionName()
            return
        }
        viewModelScope.launch {
            // Failures are swallowed; loadSessions(trimmed) then prefers a session whose id or
            // name equals the given name.
            runCatching { withContext(Dispatchers.IO, ApiActionCoroutine(this@ChatViewModel, trimmed, null, 0) as suspend CoroutineScope.() -> Any?) }
            loadSessions(trimmed)
        }
    }

    fun nextId() = ++lastId

    fun refreshSessions() {
        viewModelScope.launch { loadSessions(null) }
    }

    /**
     * A failed save shows only a notice; the local order is not touched.
     */
    suspend fun saveOrder(order: List<String>, activeId: String) {
        runCatching { withContext(Dispatchers.IO) { apiClient.saveUiState(activeId, order) } }
            .exceptionOrNull()?.let { showNotice(errorText(it)) }
    }

    fun askSessionName() {
        _state.update { it.copy(askName = true) }
    }

    /**
     * The fetched history is merged into the messages on screen and the result is cached; lastId
     * keeps its old value when the merged list is empty.
     */
    suspend fun refreshMessages() {
        val session = _state.value.current ?: return
        val fetched = runCatching { withContext(Dispatchers.IO) { apiClient.fetchMessages(session.id) } }.getOrNull()
        // A fetch that ends after another session was opened is dropped.
        if (fetched != null && _state.value.current?.id == session.id) {
            val merged = CommandUtils.mergeMessages(_state.value.messages, fetched, true)
            cacheSession(session, merged)
            lastId = merged.maxOfOrNull { it.id } ?: lastId
            _state.update { it.copy(messages = merged) }
        }
    }

    fun selectSession(session: SessionInfo) {
        if (session.id == _state.value.current?.id) return
        viewModelScope.launch { openSession(session) }
    }

    /**
     * Text and media that are both empty do nothing. A parsed command found in localCommands runs
     * here; anything else goes to the socket.
     */
    fun send(text: String, media: List<String>) {
        val trimmed = text.trim()
        if (trimmed.isEmpty() && media.isEmpty()) return
        if (CommandUtils.localCommands.contains(CommandUtils.parseCommand(trimmed))) {
            addMessage(ChatMessage(nextId(), "user", trimmed, ""))
            val command = CommandUtils.parseCommand(trimmed) ?: return
            // The argument is whatever follows the first whitespace, trimmed, so "title My Chat"
            // gives "My Chat".
            val line = trimmed.trim()
            val space = line.indexOfFirst { it.isWhitespace() }
            val arg = if (space < 0) "" else line.substring(space + 1).trim()
            val state = _state.value
            val current = state.current
            when (command) {
                "logout" -> {
                    socket.close()
                    viewModelScope.launch {
                        runCatching { withContext(Dispatchers.IO) { apiClient.logout() } }
                        _state.update { it.copy(authenticated = false) }
                    }
                }
                "resume" -> if (arg.isEmpty()) {
                    addMessage(ChatMessage(nextId(), "assistant", "resume [id|name]", ""))
                } else {
                    // Each session is tested against all four conditions before the next one, so
                    // an earlier session whose title merely contains the argument wins over a
                    // later exact id match.
                    val match = _state.value.sessions.firstOrNull {
                        it.id == arg || it.name == arg || it.title.equals(arg, ignoreCase = true) ||
                            it.title.contains(arg, ignoreCase = true)
                    }
                    if (match != null) {
                        selectSession(match)
                    } else {
                        addMessage(ChatMessage(nextId(), "assistant", "no session matching $arg", ""))
                    }
                }
                "status" -> {
                    val id = nextId()
                    val report = "session  " + current?.id + "\ntitle    " + current?.title +
                        "\nchat     " + current?.name + "\nsocket   " + (if (socket.isOpen) "open" else "down") +
                        "\ntheme    " + (if (!state.dark) "light" else "dark")
                    addMessage(ChatMessage(id, "assistant", report, ""))
                }
                "update" -> _events.tryEmit(UpdatePrompt)
                "passkey" -> _events.tryEmit(PasskeyPrompt)
                "commands", "help" -> {
                    val id = nextId()
                    val builder = StringBuilder("commands  (* = here, rest go to Hermes)\n")
                    for (spec in CommandUtils.commands) {
                        val mark = if (spec.local) "*" else " "
                        val usage = if (spec.usage.isEmpty()) "" else " " + spec.usage
                        val aliases = if (spec.aliases.isEmpty()) "" else "  (" + spec.aliases.joinToString(", ") + ")"
                        builder.append(mark + " " + spec.name + usage + "  " + spec.description + aliases + "\n")
                    }
                    addMessage(ChatMessage(id, "assistant", builder.toString().trimEnd(), ""))
                }
                "new", "reset" -> newSession(arg)
                "clear" -> _state.update { it.copy(messages = emptyList()) }
                "theme" -> when (arg) {
                    "light" -> setTheme(false)
                    "dark" -> setTheme(true)
                    "" -> setTheme(null)
                    else -> addMessage(ChatMessage(nextId(), "assistant", "theme light|dark", ""))
                }
                "title" -> when {
                    current != null && current.notifications ->
                        addMessage(ChatMessage(nextId(), "assistant", "notifications title is fixed", ""))
                    arg.isEmpty() -> addMessage(ChatMessage(nextId(), "assistant", current?.title ?: "", ""))
                    else -> {
                        val session = _state.value.current
                        if (session != null) {
                            val title = arg.trim()
                            if (title.isNotEmpty()) {
                                viewModelScope.launch {
                                    runCatching { withContext(Dispatchers.IO) { apiClient.renameSession(session.id, title) } }
                                    loadSessions(session.id)
                                }
                            }
                        }
                    }
                }
                "sessions" -> {
                    val id = nextId()
                    val listing = state.sessions.joinToString("\n") { s ->
                        (if (s.id == current?.id) "* " else "  ") + s.title
                    }
                    addMessage(ChatMessage(id, "assistant", listing, ""))
                }
            }
            // After any local command, the draft is cleared both on screen and in storage.
            _state.update { it.copy(draft = "") }
            if (current != null) apiClient.saveDraft(current.id, "")
        } else if (!socket.isOpen) {
            // A closed socket leaves the text unsent and not echoed; it only sets the error and
            // keyLost flags.
            _state.update { it.copy(error = "connection lost", keyLost = true) }
        } else {
            // A media-only message is shown as file names, so "/x/y/pic.jpg" appears as "pic.jpg".
            val shown = if (trimmed.isEmpty()) media.joinToString("\n") { m -> m.split("/").last() } else trimmed
            addMessage(ChatMessage(nextId(), "user", shown, ""))
            val body = JSONObject().put("text", trimmed)
            if (media.isNotEmpty()) body.put("media", JSONArray(media))
            // Only a successful send clears the draft and starts the check for handing over to a
            // parent session.
            if (socket.send(body.toString())) {
                _state.update { it.copy(draft = "") }
                _state.value.current?.let { apiClient.saveDraft(it.id, "") }
                viewModelScope.launch { returnToParentSession() }
                return
            }
            _state.update { it.copy(error = "connection lost", keyLost = true, awaitingReply = false) }
        }
    }

    /**
     * Ignored when no session is open, because drafts are stored per session id.
     */
    fun setDraft(t: String) {
        val current = _state.value.current ?: return
        _state.update { it.copy(draft = t) }
        apiClient.saveDraft(current.id, t)
    }

    /**
     * A null argument toggles the current theme.
     */
    fun setTheme(dark: Boolean?) {
        val next = dark ?: !_state.value.dark
        apiClient.uiPrefs.edit().putBoolean("dark", next).apply()
        _state.update { it.copy(dark = next) }
    }

    /**
     * Falls back to the exception's class name when it has no message.
     */
    fun errorText(e: Throwable): String = e.message ?: e.javaClass.simpleName

    /**
     * After the socket closed or failed: reconnects to the open topic, at most every two seconds,
     * and refreshes its messages.
     */
    fun sync() {
        viewModelScope.launch {
            // If the last connect was at 10000 ms and it is now 10500 ms, this waits 1500 ms; a
            // negative delay returns at once.
            delay(lastConnectTime + 2000 - SystemClock.elapsedRealtime())
            val current = _state.value.current ?: return@launch
            if (!_state.value.authenticated) return@launch
            lastConnectTime = SystemClock.elapsedRealtime()
            socket.setActive(current.name, true)
            refreshMessages()
        }
    }
}
