/*
 * Runs a headless render of an editor document as a WorkManager job shown as a foreground
 * notification. buildRequest parcels the document settings into bytes under "DocumentSettings",
 * and the constructor unparcels them and hands them to an EditorSession. doWork rejects
 * non-persistent settings, promotes itself to the foreground through getForegroundInfo, then,
 * under a process-wide fair lock, repeatedly runs render steps on the render service's thread
 * until a step stops returning true. Between steps it posts progress to WorkManager and to the
 * notification. On exit it cancels its scope, resets the render thread and releases the settings.
 */
package ly.img.android.pesdk.backend.operator.headless

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.sSmartEdit.proviadeo.eddittor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import app.render2.EditorSession
import app.render2.RenderService
import app.settings.SettingsContainer
import app.settings.SettingsList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.roundToInt

class DocumentRenderWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) :
    /**
     * This is a implementation of a simple [CoroutineWorker] from [WorkManager].
     * It will manage the foreground process of the Worker while the [WorkManager]
     * System will manage the lifecycle.
     *
     * @param appContext the Application Context
     * @param workerParams the [WorkerParameters] for the Worker setup
     */
    CoroutineWorker(appContext, workerParams) {

    private val renderQueue: RenderService = RenderService.instanceHolder.value

    /**
     * The bytes come back from Data as a boxed Array<Byte>, so they are cast and converted. A
     * missing key, another type or a null parcelable makes the trailing !! throw while the worker
     * is being constructed.
     */
    private val documentSettings: SettingsContainer = (
        inputData.keyValueMap["DocumentSettings"]?.let {
            (it as? Array<Byte>)?.toByteArray()
        }?.let {
            val parcel = Parcel.obtain()
            try {
                parcel.unmarshall(it, 0, it.size)
                // unmarshall leaves the position at the end of the data, so it is rewound for
                // readParcelable to read from the start.
                parcel.setDataPosition(0)
                parcel.readParcelable<SettingsContainer>(SettingsList::class.java.classLoader!!)
            } finally {
                // Recycling in finally returns the parcel even when reading throws.
                parcel.recycle()
            }
        })!!

    private val renderer = EditorSession(
        -1,
        documentSettings
    )

    private val notificationHelper = NotificationManagerCompat.from(appContext)

    /**
     * Progress coroutines run on the main thread. doWork's finally cancels this scope, which stops
     * any updates still pending.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main)

    /**
     * Set by getForegroundInfo. While it is null, updateProgress reports progress to WorkManager
     * only and skips the notification.
     */
    var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Coroutine `doWork`. This will execute the rendering process for the registered [WorkSpec].
     *
     * The results and errors will be delivered through the `inputData`.
     */
    override suspend fun doWork(): Result {


        // The check runs before foreground promotion. The failure data echoes the input plus the
        // message under "ErrorLog".
        if (!documentSettings.isPersistent) {
            val error =
                "To use this feature, you need to set SettingsList.saveUriPermissions = true, before passing the SettingsList to the Editor."
            Log.e("DocumentRenderWorker", error)

            return Result.failure(
                Data.Builder()
                    .putAll(inputData.keyValueMap)
                    .put("ErrorLog", error)
                    .build()
            )
        }

        val foregroundInfo = getForegroundInfo()
        // getForegroundInfo also stores notificationBuilder, so it must run before the loop for
        // progress to reach the notification.
        setForeground(foregroundInfo)

        // The lock lives in the companion, so only one worker per process renders at a time.
        // Fairness grants it in request order.
        return renderLock.withLock {
            renderQueue.renderThread.value
            var error: Throwable? = null
            try {
                // Each pass runs one render step synchronously on the render thread. Any result
                // other than true ends the loop, including false from a caught exception, which is
                // kept in error.
                while (renderQueue.renderThread.value.runSync {
                        try {
                            // This is the actual render call
                            renderer.render()
                        } catch (t: Throwable) {
                            error = t
                            false
                        }
                    } == true) {

                    // Waiting until the render thread is done
                    @Suppress("BlockingMethodInNonBlockingContext")
                    Thread.sleep(1)

                    // The coroutine is not awaited, so the loop goes on while a new progress
                    // update is queued for each step.
                    coroutineScope.async {
                        updateProgress(this@DocumentRenderWorker)
                    }
                }

                // A recorded render error becomes a failure carrying its localized message.
                // Otherwise the result is success with the unchanged input data.
                error?.let {
                    it.printStackTrace()
                    val errorString = it.localizedMessage
                    Result.failure(
                        Data.Builder()
                            .putAll(inputData.keyValueMap)
                            .put("ErrorLog", errorString)
                            .build()
                    )
                } ?: Result.success(inputData)
            } catch (t: Throwable) {
                // A throwable raised outside the render callback yields a failure without any
                // "ErrorLog".
                Result.failure(inputData)
            } finally {
                coroutineScope.cancel()
                renderQueue.renderThread.reset()
                documentSettings.release()
            }
        }
    }

    companion object {
        /**
         * One id serves the foreground notification and the progress updates, so each update
         * replaces the same notification.
         */
        var notificationId = 82413123
        /**
         * Used both as the channel id and as its visible name.
         */
        var channelName = "RenderWorker Channel"
        /**
         * Generate a simple [OneTimeWorkRequest] from the registered [SettingsContainer].
         */
        fun buildRequest(document: SettingsContainer) = OneTimeWorkRequestBuilder<DocumentRenderWorker>()
            .addTag("DocumentRenderWorker")
            .apply {
                // If the expedited quota is exhausted, the request is dropped rather than run as
                // regular work.
                setExpedited(
                    OutOfQuotaPolicy.DROP_WORK_REQUEST
                )
            }
            .setInputData(
                workDataOf(
                    "DocumentSettings" to Parcel.obtain().run {
                        try {
                            // The bytes from writeParcelable plus marshall are exactly what the
                            // constructor's readParcelable reads back.
                            writeParcelable(document, 0)
                            marshall()
                        } finally {
                            recycle()
                        }
                    }
                )
            )
            .build()

        val renderLock: ReentrantLock = ReentrantLock(true)

        @JvmStatic suspend fun updateProgress(worker: DocumentRenderWorker) {
            // Progress is read once, so WorkManager and the notification show the same value.
            worker.renderer.progress.also { progress ->
                worker.setProgress(
                    Data.Builder()
                        .put("Progress", progress)
                        .build()
                )

                worker.notificationBuilder?.also {
                    worker.notificationHelper.notify(
                        notificationId,
                        progressAction(it, progress).build()
                    )
                }
            }
        }

        /**
         * Applied to the new builder in getForegroundInfo. The default returns it unchanged.
         */
        private var notificationBuilderAction: (NotificationCompat.Builder) -> NotificationCompat.Builder =
            { notification -> notification }

        var progressAction: (NotificationCompat.Builder, Float) -> NotificationCompat.Builder =
            { builder, progress ->
                builder.apply {
                    // Scales the fraction onto a 0..1000 bar, for example 0.4567 becomes 456.7,
                    // which rounds to 457.
                    setProgress(1000, (progress * 1000).roundToInt(), false)
                }
            }
    }

    /**
     * Creates the [ForegroundInfo] with the progress notification.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val progress = applicationContext.getString(R.string.imgly_worker_notification_title)
        val cancel = applicationContext.getString(R.string.imgly_worker_notification_cancel)

        // Tapping the notification's action cancels this worker by its id.
        val intent = WorkManager.getInstance(applicationContext)
            .createCancelPendingIntent(id)
        // This PendingIntent can be used to cancel the worker
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels only exist from API 26, so older versions post without one.
            NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_LOW)
                .also { channel ->
                    val notificationManager =
                        applicationContext.getSystemService(NotificationManager::class.java)
                    notificationManager?.createNotificationChannel(channel)
                }
        }
        // The notification starts indeterminate until updateProgress sets a determinate bar.
        // setOnlyAlertOnce keeps repeated notify calls silent.
        val notification = NotificationCompat.Builder(applicationContext, channelName)
            .setContentTitle(progress)
            .setTicker(progress)
            .setSmallIcon(R.drawable.imgly_headless_processing_icon)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            // Add the cancel action to the notification which can
            // be used to cancel the worker
            .setProgress(0, 0, true)
            .addAction(
                NotificationCompat.Action(
                    android.R.drawable.ic_delete,
                    cancel, intent
                )
            )
            .let {
                notificationBuilderAction(it)
            }
            .apply {
                // The customized builder is kept so later progress notifications keep its title,
                // icon and cancel action.
                notificationBuilder = this
            }
            .build()

        return ForegroundInfo(notificationId, notification, 2)

    }


}
