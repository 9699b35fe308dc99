/*
 * Drives press-to-record voice capture as a pointer-input coroutine. It waits for a press, checks
 * the RECORD_AUDIO permission, starts the recorder and tracks the held pointer. When tracking
 * ends, it either discards the recording or sends its bytes to the chat. isRecording and
 * isStopping are state flags, and isStopping is also handed to the AmplitudeListener for the drag.
 * Label 1 marks the press wait, and label 2 marks the drag tracking, with startTime carrying the
 * start time across that wait.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileInputStream
import java.util.Arrays
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

class VoiceRecordingTask(
    @JvmField val appContext: Context,
    @JvmField val permissions: PermissionHandler,
    @JvmField val recorderHolder: RecorderState,
    @JvmField val chat: ChatViewModel,
    @JvmField val isRecording: BooleanState,
    @JvmField val isStopping: BooleanState,
    completion: Continuation<Any?>?,
) : RestrictedCoroutineBody(completion), Lambda2 {
    @JvmField var startTime = 0L
    @JvmField var label = 0
    @JvmField var request: Any? = null

    override fun g(value: Any?, completion: Any?): Any? {
        val params = value as PointerEventScope
        return (l(completion as Continuation<Any?>, params) as VoiceRecordingTask).o(Unit)
    }

    override fun l(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val copy = VoiceRecordingTask(appContext, permissions, recorderHolder, chat, isRecording, isStopping, completion)
        copy.request = value
        return copy
    }

    override fun o(result: Any?): Any? {
        val params = request as PointerEventScope?
        val recorder = recorderHolder
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        val start: Long
        // After the drag wait the local start is gone, so it is restored from startTime; request
        // was cleared before that wait and is not used on this path.
        if (label == 2) {
            start = startTime
            throwOnFailure(result)
        } else {
            val down: Any?
            if (label != 0) {
                if (label != 1) {
                    xa.s("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                throwOnFailure(result)
                down = result
            } else {
                throwOnFailure(result)
                request = params
                label = 1
                // wait for the first press
                down = TapGestureDetector.b(params, this, 3)
                if (down === suspended) {
                    return suspended
                }
            }
            val press = down as PointerInputChange
            // Without the permission, a request is made and this gesture ends without recording.
            if (appContext.checkSelfPermission("android.permission.RECORD_AUDIO") !=
                PackageManager.PERMISSION_GRANTED
            ) {
                permissions.requestPermission("android.permission.RECORD_AUDIO")
                return unit
            }
            start = System.currentTimeMillis()
            val startCoordinate = Offset.d(press.c)
            val holder = Ref.FloatRef()
            // Failures of recorder.start are swallowed, so the recording flags below are set
            // whether or not it started.
            try {
                recorder.start()
            } catch (e: Throwable) {
            }

            isRecording.setValue(true)
            isStopping.setValue(false)

            val pointerId = press.a
            val listener = AmplitudeListener(holder, startCoordinate, isStopping)
            // The scope is not used after the drag call, so request is cleared before suspending.
            request = null
            startTime = start
            label = 2
            // record while the pointer is held down
            if (DragGestureDetector.c(params, pointerId, listener, this) === suspended) {
                return suspended
            }
        }

        isRecording.setValue(false)
        val elapsed = System.currentTimeMillis() - start

        val stoppedByUser = isStopping.getValue() as Boolean
        // A stop flagged in isStopping, or a hold under 400 ms such as a 250 ms tap, discards the
        // take. The recorder is detached, stopped and released with errors ignored, and its file
        // is deleted.
        if (stoppedByUser || elapsed < 400) {
            // cancelled or too short
            val rec = recorder.mediaRecorder
            recorder.mediaRecorder = null
            try {
                rec?.stop()
            } catch (e: Throwable) { }
            try {
                rec?.release()
            } catch (e: Throwable) { }
            recorder.outputFile?.delete()
            recorder.outputFile = null
            isStopping.setValue(false)
            return unit
        }

        val rec = recorder.mediaRecorder
        recorder.mediaRecorder = null
        try {
            rec?.stop()
        } catch (e: Throwable) { }
        try {
            rec?.release()
        } catch (e: Throwable) { }
        var file: File? = recorder.outputFile
        recorder.outputFile = null
        // Only an existing, non-empty file is read; otherwise nothing is sent, although the
        // recorder has already been released.
        val fileChecked = file?.takeIf { it.exists() && it.length() > 0L }

        isStopping.setValue(false)

        if (fileChecked == null) return unit

        val bytes = FileInputStream(fileChecked).use { stream ->
            val length = fileChecked.length()
            if (length > Int.MAX_VALUE) {
                throw OutOfMemoryError("File $fileChecked is too big ($length bytes) to fit in memory.")
            }
            val size = length.toInt()
            var content = ByteArray(size)
            var remaining = size
            var offset = 0
            // read may return fewer bytes than asked, so it loops until the expected length is
            // filled or the stream ends; a 1000-byte file read as 600 then 400 bytes exits with
            // remaining at 0.
            while (remaining > 0) {
                val read = stream.read(content, offset, remaining)
                if (read < 0) {
                    break
                }
                remaining -= read
                offset += read
            }
            // A stream that ends early, say at offset 900, trims the array to the 900 bytes
            // actually read.
            if (remaining > 0) {
                content = Arrays.copyOf(content, offset)
            } else {
                // the file grew while reading: append the rest
                val extra = stream.read()
                if (extra != -1) {
                    val overflow = DirectByteArrayOutputStream(8193)
                    overflow.write(extra)
                    stream.copyTo(overflow)
                    val total = overflow.size() + size
                    // A negative total means the int sum overflowed.
                    if (total < 0) {
                        throw OutOfMemoryError("File $fileChecked is too big to fit in memory.")
                    }
                    val buffer = overflow.b()
                    content = Arrays.copyOf(content, total)
                    buffer.copyInto(content, size, 0, overflow.size())
                }
            }
            content
        }
        // The file is deleted once its bytes are in memory, so the send gets only the byte array.
        fileChecked.delete()

        val list = listOf(AudioFile("voice.m4a", bytes))
        // Sending is launched in the view model's scope rather than in this gesture coroutine.
        ComposeUtils.launch(chat.viewModelScope, null, ContinuationTask(list, chat, null, 7), 3)
        return unit
    }
}
