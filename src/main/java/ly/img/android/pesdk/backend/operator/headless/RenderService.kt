package ly.img.android.pesdk.backend.operator.headless

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.util.Log

import androidx.appcompat.widget.b1_2

import com.sSmartEdit.proviadeo.eddittor.R

import app.license.AppContextHolder
import app.settings.SettingsContainer
import app.settings.SettingsList
import app.settings.StateChangeListener
import app.settings.StateHandler

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.render.GlThread

import j4.q0_2
import app.operation.OperationChain

import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.utils.ResettableLazy
import results.EditorResult

import kotlin.jvm.internal.TypeIntrinsics

/**
 * Provides a Android.Service to export the engine states.
 *
 * To start a export you have to create a [StateHandler] and pass its id to this service.
 *
 * Note: You can add multiple exports in one service. Background jobs are exported one after another,
 * foreground jobs are only tracked for the progress notification.
 *
 * After every background job a broadcast intent will be sent that indicates the result of the job.
 */
class RenderService : Service(), Handler.Callback {

    companion object {
        /**
         * Used for the broadcast on intent.
         */
        private const val EXTRA_BROADCAST_ACTION = "BROADCAST_ACTION"
        /**
         * Used for the broadcast on intent.
         */
        private const val EXTRA_BROADCAST_PERMISSION = "BROADCAST_PERMISSION"

        /**
         * Defines the id of a registered state handler in this intent.
         */
        private const val EXTRA_STATE_HANDLER_ID = "STATE_HANDLER_ID"

        /**
         * Gives the max update interval of the notification progress. (in ms)
         * For default this is max 2 updates per sec.
         */
        private const val PROGRESS_UPDATE_INTERVAL = 500

        /**
         * Stores all ExportJobs that executes a BackgroundJob.
         */
        private var backgroundJobs: MutableList<ExportJob> = ArrayList()

        /**
         * Stores all ExportJobs that executes a ForegroundJob.
         */
        private var foregroundJobs: MutableList<ExportJob> = ArrayList()

        /**
         * Guards the job lists.
         */
        private val jobsLock = ReentrantReadWriteLock()


        /**
         * One id is shared by the foreground notification, every progress update and the final
         * cancel.
         */
        @JvmField
        var NOTIFICATION_ID = 912371

        /**
         * Channel name of the notification need for the foreground service.
         * You can change this value on runtime.
         */
        @JvmField
        var EXPORT_SERVICE_NAME = "Export RenderService Channel"

        /**
         * Defines how the notification will create an empty notification after create the service.
         * You can change this function on runtime to create your notification style.
         */
        @JvmField
        var createNotification: (NotificationCompat.Builder).() -> NotificationCompat.Builder = { this }

        /**
         * Defines how the notification will update the notification state.
         * You can change this function on runtime to create your notification style.
         */
        @JvmField
        var updateNotification: ((NotificationCompat.Builder, Float) -> NotificationCompat.Builder)? =
            { builder, progress ->
                builder.setProgress(100, (progress * 100).roundToInt(), false)
                builder
            }

    }

    /**
     * Posts and cancels the export notification.
     */
    private lateinit var notificationManager: NotificationManagerCompat
    private lateinit var notificationBuilder: NotificationCompat.Builder

    /**
     * Handler used to run stuff in the ui thread by this Service.
     */
    private lateinit var handler: Handler

    /**
     * Is lazy created when needed at the first time.
     */
    private val glInstance: ResettableLazy<GlThread> = ResettableLazy<GlThread>({ !it.k() }) {
        // The GL thread is started as soon as the instance is created.
        GlThread(GlThread.ResourceReleaser(), false).apply {
            start()
        }
    }

    private var latestProgressUpdate = 0L

    private var totalJobsDone: Int = 0

    private var totalJobsStarted: Int = 0

    private var latestStartID: Int? = null

    private val wakeLock: PowerManager.WakeLock by lazy {
        (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "RenderService_${System.currentTimeMillis()}"
        ).apply {
            // Each acquire must be matched by a release, or by its timeout, before the lock is
            // actually freed.
            setReferenceCounted(true)
        }
    }

    /**
     * Analyse a progress state and update the notification
     */
    private fun handleForegroundJob(job: ExportJob) {
        // Foreground jobs are only observed for progress, never exported here.
        check(!job.background) {
            "registerForegroundJob needs a ForegroundJob"
        }

        // This job runs in foreground, only its progress is shown in the notification. The state
        // holds its callbacks weakly, so the job keeps this one.
        job.progressListener = object : StateChangeListener {
            override fun onStateChangeEvent(event: String) {

                if (event == "ProgressState.EXPORT_PROGRESS") {
                    keepDeviceAwake()
                    updateProgress()
                } else if (event == "ProgressState.EXPORT_FINISH") {
                    // Unregisters this listener so a finished job no longer drives notification
                    // updates.
                    job.stateHandler.get(ProgressState::class).removeCallback(this)
                    foregroundJobs.remove(job)
                    totalJobsDone++
                    // Drops the reference counted when this job was created.
                    job.stateHandler.release()

                    handleServiceShutdown()
                }
            }
        }
        job.progressState.addCallback(job.progressListener!!)
    }

    private fun handleServiceShutdown() { // Handle service shutdown
        val latestStartID = jobsLock.readLock().withLock {
            val job = this.latestStartID
            // The service may stop only when neither list holds a job. Otherwise no start ID is
            // returned and the service keeps running.
            if (backgroundJobs.size == 0 && foregroundJobs.size == 0) {
                job
            } else {
                null
            }
        }

        if (latestStartID != null) {
            // stopSelfResult returns false if a newer start command was delivered after
            // latestStartID. In that case the notification, counter, GL instance and wake lock are
            // all left in place.
            if (stopSelfResult(latestStartID)) {
                notificationBuilder.setProgress(1, 1, true)
                notificationManager.notify(
                    NOTIFICATION_ID,
                    notificationBuilder.build()
                )
                // Passing false keeps the notification after leaving the foreground. It is then
                // cancelled explicitly on the next line.
                stopForeground(false)
                notificationManager.cancel(null, NOTIFICATION_ID)
                // Balances the increment in onCreate, once per service instance.
                RoxSaveOperation.backgroundTaskCount.decrementAndGet()

                glInstance.reset { it.release() }

                releaseWakeLock()
            }
        }
    }


    private fun notifyBackgroundExportDone(job: ExportJob) {
        check(job.background) {
            "notifyExportDone needs a BackgroundJob"
        }

        val stateHandler = job.stateHandler
        val loadSettings = stateHandler.getStateModel(LoadSettings::class.java)
        val saveState = stateHandler.getStateModel(EditorSaveState::class.java)

        val uri = loadSettings.source
        val uri2 = saveState.outputUri

        val intent = Intent().putExtra("IS_IMGLY_RESULT", true)
        val result = EditorResult(intent)
        result.strict = false
        intent.putExtra(result.statusKey.key, EditorResult.Status.EXPORT_DONE)
        if (uri != null) {
            intent.putExtra(result.sourceUriExtra.key, uri)
        }
        if (uri2 != null) {
            intent.putExtra(result.resultUriExtra.key, uri2)
        }
        intent.putExtra(result.productKey.key, stateHandler.settingsMode)
        intent.putExtra(result.settingsKey.key, stateHandler.createSettingsListDump())
        intent.action = job.broadcastAction

        sendBroadcast(intent, job.broadcastPermission)

        // The handler is released only after the result broadcast has been sent.
        stateHandler.release()

        // Removing the finished job and reading the next one happen under one write lock. This
        // keeps the queue and totalJobsDone consistent for updateProgress.
        val nextJob = jobsLock.write {
            // Clear this job
            backgroundJobs.remove(job)
            totalJobsDone++
            // Work on the next job
            backgroundJobs.firstOrNull()
        }
        // Background jobs run strictly one after another. Each completion starts the next queued
        // job, and the last one triggers shutdown.
        if (nextJob == null) {
            handleServiceShutdown()
        } else {
            startBackgroundExport(nextJob)
        }
    }

    fun notifyBackgroundExportStarted(job: ExportJob) {
        check(job.background) {
            "notifyBackgroundExportStarted needs a BackgroundJob"
        }

        val stateHandler = job.stateHandler
        val action = job.broadcastAction
        val permission = job.broadcastPermission
        val settings = stateHandler.getStateModel(LoadSettings::class.java)

        val intent = Intent().putExtra("IS_IMGLY_RESULT", true)
        val result = EditorResult(intent)
        result.strict = false
        intent.putExtra(result.statusKey.key, EditorResult.Status.EXPORT_STARTED)
        intent.putExtra(result.productKey.key, stateHandler.settingsMode)

        val uri = settings.source
        if (uri != null) {
            intent.putExtra(result.sourceUriExtra.key, uri)
        }
        intent.putExtra(result.settingsKey.key, stateHandler.createSettingsListDump())
        intent.action = action


        // Set some specific background export values
        val state = stateHandler.get(EditorSaveState::class)
        state.saving = true
        state.dispatchEvent("EditorSaveState.EXPORT_START", false)
        state.dispatchEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND", false)

        sendBroadcast(intent, permission)
    }

    fun updateProgress() {
        val update_builder = notificationBuilder
        // With no update function set, progress is never posted and the notification keeps its
        // initial content.
        val update_func = updateNotification ?: return
        val now = System.currentTimeMillis()
        // Updates arrive at most once per 500 ms. The first call always passes because
        // latestProgressUpdate starts at 0.
        if (now - latestProgressUpdate > PROGRESS_UPDATE_INTERVAL) {
            latestProgressUpdate = now

            // Update the notification with the current progression
            val count = jobsLock.readLock().withLock {
                var count = this.totalJobsDone.toFloat()

                // Only the first background job is being exported. Queued jobs behind it add
                // nothing until they move to the front.
                val background = backgroundJobs.firstOrNull()
                if (background != null) {
                    val progressState = background.stateHandler.get(ProgressState::class)
                    val clamp = progressState.getProgress().coerceIn(0.0f, 1.0f)
                    // A non-finite value adds nothing, so it cannot turn the whole ratio into NaN.
                    count += if (clamp.isInfinite() || clamp.isNaN()) 0.0f else clamp
                }

                foregroundJobs.forEach {
                    val clamp = it.stateHandler.get(ProgressState::class).getProgress().coerceIn(0.0f, 1.0f)
                    val added = if (clamp.isInfinite() || clamp.isNaN()) 0.0f else clamp
                    count += added
                }


                // Overall progress is finished jobs plus partial progress, divided by all started
                // jobs. With 1 job done, the running job at 0.5 and 3 started, the result is (1 +
                // 0.5) / 3 = 0.5.
                count / totalJobsStarted
            }
            notificationManager.notify(NOTIFICATION_ID, update_func(update_builder, count).build())
        }
    }

    override fun onCreate() {
        handler = Handler(this@RenderService)
        notificationManager = NotificationManagerCompat.from(this)

        RoxSaveOperation.backgroundTaskCount.incrementAndGet()

        // Notification channels exist only from API 26. EXPORT_SERVICE_NAME serves as both channel
        // id and name, and the builder below uses the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel =
                NotificationChannel(EXPORT_SERVICE_NAME, EXPORT_SERVICE_NAME, importance)
            // Register the channel with the system.
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(mChannel)
        }

        val mBuilder = NotificationCompat.Builder(this, EXPORT_SERVICE_NAME).apply {
            setContentTitle(getString(R.string.imgly_export_title))
            // indeterminate progress
            setProgress(100, 0, true)
            setSmallIcon(R.drawable.imgly_headless_processing_icon)
            setOnlyAlertOnce(true)
        }


        // The customization hook is applied once, to the base builder that all later updates
        // reuse.
        notificationBuilder = createNotification(mBuilder)

        // The service enters the foreground on creation, before any job is queued.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startid: Int): Int {
        if (intent != null) {
            val action = intent.getStringExtra(EXTRA_BROADCAST_ACTION)
            val permission = intent.getStringExtra(EXTRA_BROADCAST_PERMISSION)

            val result: StateHandler =
                try {
                    // A missing extra yields -1, which takes the same path as an unknown or
                    // collected handler.
                    val stateHandlerId: Int = intent.getIntExtra(EXTRA_STATE_HANDLER_ID, -1)
                    (StateHandler.handlersById[stateHandlerId]?.get() ?: throw StateHandler.StateException())
                } catch (e: StateHandler.StateException) {
                    // No job is registered for an unresolved handler, so the default start mode is
                    // returned.
                    return super.onStartCommand(intent, flags, startid)
                }


            val jobToStart = ExportJob(result, action, permission)

            if (jobToStart.background) {
                // Set some specific background export values
                result.get(LayerListSettings::class).detachAllLayers()

                val state = result.get(EditorSaveState::class)
                state.saving = true
                state.dispatchEvent("EditorSaveState.EXPORT_START", false)
                state.dispatchEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND", false)
            }

            // This is counted before the job is queued, so the divisor in updateProgress already
            // includes it.
            totalJobsStarted++

            val shouldStartWork = jobsLock.write {
                if (jobToStart.background) {
                    backgroundJobs.add(jobToStart)
                } else {
                    foregroundJobs.add(jobToStart)
                }

                // Keeps the newest start ID, so a later stopSelfResult cannot stop the service
                // while newer commands are pending.
                this.latestStartID = startid
                // This is true only when the new job is the sole background job, meaning the queue
                // was idle. Otherwise the job waits until the current export completes.
                backgroundJobs.size == 1
            }

            if (jobToStart.background) {
                if (shouldStartWork) {
                    startBackgroundExport(jobToStart)
                }
            } else {
                handleForegroundJob(jobToStart)
            }

            // START_STICKY lets the system restart the service, possibly with a null intent.
            return START_STICKY
        } else {
            // On such a restart the first queued background job is started again.
            val backgroundJob =
                backgroundJobs.firstOrNull()
            if (backgroundJob != null) {
                startBackgroundExport(backgroundJob)
            }
        }

        return super.onStartCommand(intent, flags, startid)
    }

    /**
     * This executes a function on the service thread.
     */
    fun executeFromServiceThread(function: () -> Unit) {
        // The function travels as the message object and is run by handleMessage on the handler's
        // thread.
        val msg = Message.obtain(handler, 0, 0, 0, function)
        if (!handler.sendMessage(msg)) {
            Log.w("RenderService", "Message lost")
        }
    }

    /**
     * Keeps the device awake for 10 seconds.
     * The wake lock is reference counted, so a lock that was already held is released once again.
     */
    fun keepDeviceAwake() {
        // A repeated acquire would raise the reference count, so an extra release keeps the count
        // at one while the new acquire still resets the 10 second timeout.
        val wasHeld = wakeLock.isHeld
        wakeLock.acquire(10 * 1000L)
        if (wasHeld)
            wakeLock.release()
    }

    /**
     * Renders are completed so we can release all wake locks.
     */
    private fun releaseWakeLock() {
        if (wakeLock.isHeld)
            wakeLock.release()
    }

    private fun startBackgroundExport(job: ExportJob) {
        val session =
            ExportSession(
                job,
                object : EditorSaveState.SaveResultListener {
                    override fun onSaveComplete(
                        stateHandler: StateHandler,
                        uri: Uri?,
                        secondUri: Uri?,
                    ) {
                        notifyBackgroundExportDone(job)
                    }
                })

        // The export itself runs on the GL thread. Its completion callback then continues the
        // queue.
        runWithGlContext(q0_2(session, this, 2))
    }

    override fun handleMessage(msg: Message): Boolean {
        val obj = msg.obj
        val last =
            (if (TypeIntrinsics.isFunctionOfArity(
                    obj,
                    0,
                )
            ) obj
            else null) as? Function0<*>
        if (last != null) {
            last()
            return true
        }
        // Returning false leaves messages that carry no function to default handling.
        return false
    }

    override fun onBind(intent: Intent?) = null

    /**
     * This executes a function on the [GlThread].
     */
    fun runWithGlContext(runnable: Runnable) {
        glInstance.value.post(runnable)
    }


    /**
     * Holds all information about a single job the [RenderService] handle.
     *
     * @property broadcastPermission Permission required to receive the broadcasts of this job.
     * @property background Export the job in background, set when a broadcast action is given.
     * @property broadcastAction Action of the broadcasts for this job.
     */
    class ExportJob constructor(
        stateHandler0: StateHandler,
        broadcastAction: String?,
        broadcastPermission: String?,
    ) {
        val broadcastPermission = broadcastPermission
        /** The foreground job's progress listener, held here as the progress state holds it weakly. */
        var progressListener: StateChangeListener? = null
        /**
         * A job counts as background exactly when a broadcast action was given. Foreground jobs
         * get an empty action string.
         */
        val background = broadcastAction != null
        /**
         * Background jobs export from a duplicated state. Foreground jobs share the caller's
         * handler, adding one to its reference count.
         */
        val stateSource: SettingsContainer = if (background) {
            // Duplicate the state from the application so we can export all stuff in background
            stateHandler0.createSettingsListDump()
        } else {
            // Reuse the state handler and count the additional reference
            stateHandler0.refCount.incrementAndGet()
            stateHandler0
        }

        // Created on first use; a duplicated settings list gets its own prepared state handler.
        val stateHandler: StateHandler by lazy<StateHandler> {
            (stateSource as? StateHandler) ?: StateHandler(AppContextHolder.getContext(), (stateSource as SettingsList).source, stateSource).also { stateHandler ->
                val loadState = stateHandler.get(LoadState::class)
                // When stateSource is already a handler it is returned unchanged, and none of this
                // preparation runs.
                loadState.loadSource()
                stateHandler.get(EditorShowState::class).setViewRect(
                    0,
                    0,
                    loadState.sourceSize.width,
                    loadState.sourceSize.height
                )

                stateHandler.get(EditorSaveState::class).apply {
                    createOutputUri()
                    saving = true
                }
            }
        }
        val broadcastAction: String = broadcastAction ?: ""
        /**
         * Read from the handler passed in, not from the possibly duplicated stateHandler.
         */
        val progressState = stateHandler0.get(ProgressState::class)
    }

    /**
     * Holds the states and the callback of a single background export.
     */
    inner class ExportSession(val job: ExportJob, val callback: EditorSaveState.SaveResultListener) {
        val saveState: EditorSaveState = job.stateHandler.get(EditorSaveState::class)
        val loadSettings: LoadSettings = job.stateHandler.get(LoadSettings::class)
        val progressState = job.progressState
        var operation: OperationChain? = null
        val exportRunnable: b1_2 = b1_2(this, 8)
    }

}
