package unnamed

import android.content.Context
import android.media.MediaRecorder
import java.io.File

/** The voice recorder of a hold: AAC in MPEG-4 written to cache/voice.m4a. */
class RecorderState(private val context: Context) {
    @JvmField var mediaRecorder: MediaRecorder? = null
    @JvmField var outputFile: File? = null

    fun start() {
        val file = File(context.cacheDir, "voice.m4a")
        file.delete()
        @Suppress("DEPRECATION")
        val recorder = MediaRecorder()
        // kept before prepare so the stop path releases it and deletes the file on any failure
        mediaRecorder = recorder
        outputFile = file
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setOutputFile(file.path)
        recorder.prepare()
        recorder.start()
    }
}
