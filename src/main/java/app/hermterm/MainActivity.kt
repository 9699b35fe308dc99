/*
 * Runs the chat screen with plain views. onCreate gets a ChatViewModel from a ModelStore through a
 * factory, wires the buttons and the text field to it, and starts two collectors on a main-thread
 * scope: one redraws on each state, the other answers passkey and update events. render rebuilds
 * the tabs and message lines on every state and keeps the field in step with the model's draft
 * through shownTopic and shownDraft, which also stop the field's watcher from echoing those writes
 * back. Background work goes through guarded, which turns a failure other than cancellation into
 * the view model's error.
 */
package app.hermterm

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import unnamed.ApiActionCoroutine
import unnamed.ChatViewModel
import unnamed.ComposeUtils
import unnamed.ContinuationTask
import unnamed.CredentialRequester
import unnamed.FeedbackTask
import unnamed.KClassRef
import unnamed.ModelFactory
import unnamed.ModelStore
import unnamed.PasskeyPrompt
import unnamed.PermissionHandler
import unnamed.RecorderState
import unnamed.TaggedHolder
import unnamed.TopicState
import unnamed.UpdatePrompt
import unnamed.VoiceRecordingTask
import unnamed.BooleanState
import unnamed.PointerEventScope

/** The launcher: shows ChatViewModel's state in plain views and hands what the person does to it. */
class MainActivity : Activity() {
    /**
     * SupervisorJob keeps one failed child from cancelling the collectors, and the Main dispatcher
     * lets every child touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val store = ModelStore()
    lateinit var vm: ChatViewModel
    private lateinit var field: EditText
    /**
     * Built on first use, which is the first mic press.
     */
    val recorder by lazy { RecorderState(this) }
    /**
     * Both flags go to each VoiceRecordingTask, and hold reads isRecording to label the mic
     * button.
     */
    private val isRecording = BooleanState(false)
    private val isStopping = BooleanState(false)
    /**
     * The pointer scope of the current or last gesture, null until the first press.
     */
    private var gesture: PointerEventScope? = null
    /**
     * The topic id and draft last put into the field; render and the watcher compare against them
     * to tell the model's changes from typing.
     */
    private var shownTopic: String? = null
    private var shownDraft = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Always builds a ChatViewModel whatever class is asked for, hence the unchecked cast.
        val factory = object : ModelFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ChatViewModel(application) as T
        }
        vm = TaggedHolder(store, factory).getViewModel(KClassRef(ChatViewModel::class.java)) as ChatViewModel
        field = find(R.id.field)
        find<View>(R.id.sign_in).setOnClickListener { FeedbackTask(vm, scope, this).a() }
        find<View>(R.id.send).setOnClickListener {
            // Sends the field's text with no attachments; the field changes only if the model's
            // draft changes.
            vm.send(field.text.toString(), emptyList())
            // a send can end on a state equal to the last one drawn, which the flow does not repeat
            render(vm.state.value)
        }
        find<View>(R.id.attach).setOnClickListener {
            // Asks the system picker for openable documents of any type, several at once; the
            // result comes back to onActivityResult under PICK_FILES.
            val pick = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            startActivityForResult(pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_FILES)
        }
        find<View>(R.id.mic).setOnTouchListener { mic, event -> hold(mic as Button, event) }
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // a draft the screen itself put there is not written back
                if (s.toString() == shownDraft) return
                // Example: typing "hi" with a topic open stores "hi" and shownDraft becomes "hi",
                // so a later render with draft "hi" leaves the field alone.
                vm.setDraft(s.toString())
                shownDraft = vm.state.value.draft // what the model keeps (nothing without an open topic)
            }
        })
        scope.launch { vm.state.collect { render(it) } }
        // Events other than these two are ignored.
        scope.launch { vm.events.collect { if (it == PasskeyPrompt) askSetupCode() else if (it == UpdatePrompt) update() } }
    }

    override fun onDestroy() {
        // Cancelling stops the collectors and any guarded job still running before the store is
        // cleared.
        scope.cancel()
        store.clear()
        super.onDestroy()
    }

    private fun render(s: TopicState) {
        // One text colour, chosen by the dark flag, serves the notice, the message lines and the
        // field.
        val text = getColor(if (s.dark) R.color.dark_text else R.color.light_text)
        find<View>(R.id.root).setBackgroundColor(getColor(if (s.dark) R.color.dark_background else R.color.light_background))
        val signIn = find<View>(R.id.sign_in)
        signIn.visibility = if (s.authenticated) View.GONE else View.VISIBLE
        signIn.isEnabled = !s.busy
        show(R.id.error, s.error, getColor(R.color.error))
        show(R.id.notice, s.notice, text)
        val tabs = find<LinearLayout>(R.id.tabs)
        // Tabs and message lines are rebuilt from scratch on each state, so no view is reused
        // between renders.
        tabs.removeAllViews()
        for (session in s.sessions) {
            val tab = Button(this)
            tab.isAllCaps = false
            // The open topic is bracketed; for example, a topic titled Notes shows as [Notes].
            tab.text = if (session.id == s.current?.id) "[${session.title}]" else session.title
            tab.setOnClickListener { vm.selectSession(session) }
            tabs.addView(tab)
        }
        val list = find<LinearLayout>(R.id.messages)
        list.removeAllViews()
        for (message in s.messages) {
            val line = TextView(this)
            line.text = "${message.role}: ${message.text}"
            line.setTextColor(text)
            list.addView(line)
        }
        val scroll = find<ScrollView>(R.id.scroll)
        // Posted to the view's queue so it runs after render returns and the new lines are in the
        // layout.
        scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
        field.setTextColor(text)
        // the field follows the draft when a topic opens or the model changes it (send, commands)
        if (s.current?.id != shownTopic || s.draft != shownDraft) {
            shownTopic = s.current?.id
            shownDraft = s.draft
            // setText is skipped when the text is equal, so typing is not disturbed; when it does
            // run, the watcher sees text equal to shownDraft and returns.
            if (field.text.toString() != s.draft) field.setText(s.draft)
        }
        // the question is taken off the state as it is asked, so a later /new asks again
        if (s.askName && vm.uiState.compareAndSet(s, s.copy(askName = false))) ask(R.string.topic_name) { vm.newSession(it) }
    }

    /**
     * Throws if the id is not in the layout.
     */
    private fun <T : View> find(id: Int): T = findViewById<T>(id)!!

    private fun show(id: Int, value: String?, color: Int) {
        val view = find<TextView>(id)
        view.text = value
        view.setTextColor(color)
        // A null value hides the view rather than showing empty text.
        view.visibility = if (value == null) View.GONE else View.VISIBLE
    }

    private fun ask(title: Int, answer: (String) -> Unit) {
        val input = EditText(this)
        input.id = R.id.field // the dialog's own text field
        // Only the positive button answers, and the answer is trimmed, so "  abc " arrives as
        // "abc" and a blank entry arrives as empty.
        AlertDialog.Builder(this).setTitle(title).setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> answer(input.text.toString().trim()) }
            .show()
    }

    private fun askSetupCode() = ask(R.string.setup_code, { code ->
        // an empty code is refused before any call
        if (code.isEmpty()) {
            vm.setError(getString(R.string.setup_code_empty))
        } else {
            guarded {
                // Registers a passkey with the entered code; the notice shows only if this returns
                // without throwing.
                CredentialRequester(this@MainActivity, vm.apiClient).createCredential(code)
                vm.showNotice(getString(R.string.passkey_added))
            }
        }
    })

    private fun update() = guarded {
        // The version check runs on IO, and its JSON reply must carry version_code and url.
        val info = withContext(Dispatchers.IO) { vm.apiClient.get("/api/app/version") }
        val pkg = packageManager.getPackageInfo(packageName, 0)
        @Suppress("DEPRECATION")
        val installed = if (Build.VERSION.SDK_INT >= 28) pkg.longVersionCode else pkg.versionCode.toLong()
        // Example: a server code of 42 against an installed 41 starts the download, while 41 or
        // lower only shows the up-to-date notice.
        if (info.getLong("version_code") > installed) {
            val apk = withContext(Dispatchers.IO) { download(info.getString("url")) }
            // The downloaded file is handed to an ApiActionCoroutine body run on the main thread.
            runBody(ApiActionCoroutine(this@MainActivity, apk, null, 5), Dispatchers.Main)
        } else {
            vm.showNotice(getString(R.string.up_to_date))
        }
    }

    /** Launches on the screen's scope; a failure shows as the error. */
    private fun guarded(block: suspend CoroutineScope.() -> Unit) = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope still ends the job instead of showing as an
            // error.
            throw e
        } catch (e: Exception) {
            // Any other failure is shown as the view model's error text.
            vm.setError(vm.errorText(e))
        }
    }

    /** Downloads the APK into the file provider's cache "updates/" folder. */
    private fun download(url: String): File {
        // mkdirs does nothing when the folder exists; the fixed file name means each download
        // overwrites the last.
        val dir = File(cacheDir, "updates").apply { mkdirs() }
        val apk = File(dir, "hermterm.apk")
        // The url from the version reply is resolved against the client's api, and a null result
        // throws here, which guarded reports.
        val request = Request.Builder().url(vm.apiClient.api.resolve(url)!!).build()
        // The call blocks, so it must stay on the IO dispatcher, as update runs it; use closes the
        // response on every path.
        vm.apiClient.httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("download failed: HTTP ${response.code}")
            // Streams the body straight into the file.
            apk.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        return apk
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful PICK_FILES result that carries an intent is handled, so a cancelled
        // picker does nothing.
        if (requestCode != PICK_FILES || resultCode != RESULT_OK || data == null) return
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        // With several picks the URIs arrive in clipData, while a single pick may arrive only in
        // data.
        if (clip != null) for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        // Added only if absent, so a URI present in both places is listed once.
        data.data?.let { if (it !in uris) uris.add(it) }
        guarded {
            // The URIs become files on IO through an ApiActionCoroutine body; a non-empty list
            // starts a ContinuationTask on the view model's own scope rather than the screen's.
            val files = runBody(ApiActionCoroutine(uris, this@MainActivity, null, 4), Dispatchers.IO) as List<*>
            if (files.isNotEmpty()) ComposeUtils.launch(vm.viewModelScope, null, ContinuationTask(files, vm, null, 7), 3)
        }
    }

    /** The mic button: each press starts a voice job fed with the touch events of its gesture. */
    private fun hold(mic: Button, event: MotionEvent): Boolean {
        // Each ACTION_DOWN begins a new gesture: a fresh pointer scope and voice job replace the
        // previous ones.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val pointer = PointerEventScope()
            gesture = pointer
            val job = VoiceRecordingTask(this, PermissionHandler(this), recorder, vm, isRecording, isStopping, null)
            // The continuation only reports failure; a normal end needs nothing.
            job.g(pointer, object : Continuation<Any?> {
                // pointer scope bodies are restricted suspensions: they run with no context of their own
                override val context: CoroutineContext = EmptyCoroutineContext
                override fun resumeWith(result: Result<Any?>) {
                    result.exceptionOrNull()?.let { vm.setError(vm.errorText(it)) }
                }
            })
        }
        // Every event of the gesture, the down included, reaches the current pointer scope.
        gesture?.offer(event)
        // Relabelled on each event, so the label follows isRecording through the gesture.
        mic.setText(if (isRecording.getValue() == true) R.string.recording else R.string.mic)
        // Returning true claims the whole gesture for the button.
        return true
    }

    companion object {
        /**
         * The request code that onActivityResult matches.
         */
        const val PICK_FILES = 1

        /** Runs a coroutine body (a suspend lambda class) on the given dispatcher. */
        @Suppress("UNCHECKED_CAST")
        suspend fun runBody(body: Any, context: CoroutineContext): Any? =
            withContext(context, body as suspend CoroutineScope.() -> Any?)
    }
}
