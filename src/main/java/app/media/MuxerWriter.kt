/*
 * Wraps a MediaMuxer that writes to a target uri and starts it once as many tracks have been added
 * as tracks holds entries. On API 26 and later the muxer writes straight through a file descriptor
 * opened on the uri. On older versions the uri is turned into a file path, and when none is found
 * the muxer writes to a temp file that release() copies to the uri. Callers add tracks, write
 * samples only once started is true, and finally call release(), which stops the muxer and
 * finishes the copy.
 */
package app.media

import android.content.ContentUris
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import app.license.AppContextHolder
import com.google.android.gms.internal.mlkit_vision_mediapipe.q0_2
import java.io.File
import java.nio.ByteBuffer

class MuxerWriter(val outputUri: Uri, format: Int) {

    @JvmField
    val tracks: ArrayList<Any> = ArrayList()

    val muxer: MediaMuxer
    var addedTrackCount = 0

    @Volatile
    @JvmField
    var started = false

    /**
     * Set only when no writable path was found. Its contents are copied to outputUri in release().
     */
    var tempFile: File? = null

    @Suppress("DEPRECATION")
    fun release() {
        // A muxer that never started (export cancelled or ended before all tracks were added) has
        // no output: stop() would throw, so it is only released.
        if (!started) {
            muxer.release()
            tempFile?.delete()
            return
        }
        // stop() must precede release(). Any exception skips the remaining steps, including the
        // copy, removes the temp file and is rethrown to the caller.
        try {
            muxer.stop()
            muxer.release()

            // Copy the temporary output into the target uri
            tempFile?.let { src ->
                val destUri = outputUri
                AppContextHolder.getAppContext().contentResolver.openOutputStream(destUri).use { dst ->
                    src.inputStream().use { input ->
                        input.copyTo(dst)
                    }

                }

                src.delete()
            }

        } catch (error: Exception) {
            tempFile?.delete()
            throw IllegalStateException(error)
        }
    }

    init {
        muxer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If openFileDescriptor returns null, this line throws a NullPointerException.
            MediaMuxer(AppContextHolder.getAppContext().contentResolver.openFileDescriptor(outputUri, "rw")?.fileDescriptor!!, format)
        } else {
            @Suppress("DEPRECATION")
            val output = when {
                DocumentsContract.isDocumentUri(AppContextHolder.getAppContext(), outputUri) -> {
                    when (outputUri.authority) {
                        "com.android.externalstorage.documents" -> {
                            val docId = DocumentsContract.getDocumentId(outputUri)
                            val split = docId.split(":")
                            // Only the primary volume maps to a path: primary:Movies/a.mp4 becomes
                            // the storage directory plus Movies/a.mp4. Other volumes fall back to
                            // the temp file.
                            if ("primary" == split[0]) {
                                Environment.getExternalStorageDirectory().toString() + File.separator + split[1]
                            } else {
                                null
                            }
                        }
                        "com.android.providers.downloads.documents" -> {
                            val docId = DocumentsContract.getDocumentId(outputUri)
                            val contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId))
                            q0_2.e(AppContextHolder.getAppContext(), contentUri, null, null)
                        }
                        "com.android.providers.media.documents" -> {
                            val docId = DocumentsContract.getDocumentId(outputUri)
                            val split = docId.split(":").toTypedArray()
                            val type = split[0]

                            // Media document ids have the form type:id, and the id part is used as
                            // the _id selection argument.
                            val contentUri = when (type) {
                                "image" -> { MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
                                "video" -> { MediaStore.Video.Media.EXTERNAL_CONTENT_URI }
                                "audio" -> { MediaStore.Audio.Media.EXTERNAL_CONTENT_URI }
                                else -> throw IllegalArgumentException("Type not supported.")
                            }

                            val selection = "_id=?"
                            val selectionArgs = arrayOf(split[1])
                            q0_2.e(AppContextHolder.getAppContext(), contentUri, selection, selectionArgs)
                        }
                        else -> null
                    }
                }
                "content" == outputUri.scheme -> q0_2.e(AppContextHolder.getAppContext(), outputUri, null, null)
                "file" == outputUri.scheme || outputUri.scheme == null -> {
                    outputUri.path
                }
                else -> null
            }

            // Without a writable path, write into a temp file that release() copies to the target
            if (output == null) {
                Log.e("MediaMuxer", "No write permission. The copy mode is active now and export needs more time.")
                // With a null suffix, File.createTempFile names the file video_ followed by random
                // characters and .tmp, in the default temp directory.
                MediaMuxer(File.createTempFile("video_", null).also { tempFile = it }.path, format)
            } else {
                // Removes any existing file at the path before the muxer writes there.
                File(output).delete()
                MediaMuxer(output, format)
            }
        }
    }

    @Throws(IllegalStateException::class)
    fun addTrack(mediaFormat: MediaFormat): Int {
        return try {
            val index = muxer.addTrack(mediaFormat)
            addedTrackCount++
            if (addedTrackCount == tracks.size) {
                muxer.start()
                started = true
            }
            index
        } catch (e: IllegalStateException) {
            throw IllegalStateException()
        }
    }

    fun setOrientationHint(degree: Int) {
        muxer.setOrientationHint(degree)
    }

    @Throws(IllegalStateException::class)
    fun writeSampleData(trackIndex: Int, byteBuf: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        try {
            // This is valid only after start. Any failure is printed and rethrown as
            // IllegalStateException.
            muxer.writeSampleData(trackIndex, byteBuf, bufferInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            throw IllegalStateException()
        }

    }

}
