/*
 * Runs queued editor jobs one at a time on a shared GL render thread and reports their progress to
 * every registered binder. renderRunnable reads the first entry of jobs under lock, renders one
 * pass on renderThread and posts frameRunnable again while passes remain. A job's first pass
 * acquires the wake lock, and its last pass or a failure removes it and releases the lock.
 */
package app.render2

import android.content.Context
import android.os.PowerManager
import android.util.SparseArray
import app.license.AppContextHolder
import app.render.GlThread
import app.render.GlThreadReleaser
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.utils.ResettableLazy
import ly.img.android.pesdk.utils.RecentList
import ly.img.android.pesdk.utils.u_2
import ly.img.android.pesdk.utils.v_2

class RenderService {
  private val lock = ReentrantLock(true)
  private val jobs = SparseArray<ParcelableEditor>()
  private val availableIds = LinkedList<Int>(LinkedList())
  private val reservedIds = LinkedList<Int>(LinkedList())
  private val jobList = v_2<ParcelableEditor>() // Thread save list for job access
  val binders = RecentList<RendererQueueBinder>()

  private val wakeLockLazy = lazy {
    val wakeLock = (AppContextHolder.getContext()
        .getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RenderService_${System.currentTimeMillis()}")

    // Reference counting makes each job's acquire in renderRunnable undone by its own release.
    wakeLock.setReferenceCounted(true)
    wakeLock
  }
  val wakeLock get() = wakeLockLazy.value

  private var lastState = GlThread.ResourceReleaser()
  /**
   * On reset, the thread's GL objects are queued to a releaser, the thread is released even if
   * queueing throws, and that releaser becomes lastState for the next GlThread.
   */
  val renderThread = ResettableLazy<GlThread>({ it.k().not() }, {
    lastState = try {
      val releaser = it.resourceReleaser ?: GlThread.ResourceReleaser()
      // GlThreadReleaser hands every GL object of the thread to the releaser.
      it.queueEvent(GlThreadReleaser(it, releaser))
      releaser
    } finally {
      it.release()
    }
  }, {
    GlThread(lastState, true).also {
      it.start()
    }
  })


  private var started = AtomicBoolean()
  private val released = AtomicBoolean()

  /**
   * Each callback forwards to the matching consumer of every binder.
   */
  private var jobStartCallback: (ParcelableEditor) -> Unit = {
    binders.forEach { item -> item.editorStateConsumer.invoke(it) }
  }
  private var jobErrorCallback: (ParcelableEditor, Throwable) -> Unit = { job, th ->
    binders.forEach { item -> item.errorHandler.invoke(job, th) }
  }

  private var jobEndCallback: (ParcelableEditor) -> Unit = {
    binders.forEach { item -> item.renderStateConsumer.invoke(it) }
  }

  private var jobListCallback: (u_2<ParcelableEditor>) -> Unit = {
    // Copy the current jobs into the shared job list while holding its lock
    val listLock = jobList.b
    listLock.lock()
    try {
      val list = jobList.a
      list.clear()
      val jbs = jobs
      for (i in 0 until jbs.size()) {
        list.add(jbs.valueAt(i))
      }
    } finally {
      listLock.unlock()
    }
    binders.forEach { item -> item.unitConsumer.invoke(it) }
  }

  private val frameRunnable = Runnable { renderRunnable() }

  /**
   * Renders one pass of the first queued job on the render thread. A job that is done (or fails)
   * leaves the queue; the binders learn of its start, error, end and of the new job list.
   */
  private fun renderRunnable() {
    // The lock guards only this read, so rendering runs without holding it.
    val job = lock.withLock { if (jobs.size() > 0) jobs.valueAt(0) else null } ?: return
    // Only a job's first pass acquires the wake lock and fires the start callback; the flag is
    // cleared when the job leaves.
    if (started.compareAndSet(false, true)) {
      wakeLock.acquire()
      jobStartCallback(job)
    }
    // A thrown error counts as finished, so a failing job is dropped like a completed one.
    // Example: passes returning true, true, false acquire once on the first call and remove,
    // release and report on the third.
    val more = try {
      renderThread.value.runSync { (job as EditorSession).render() } == true
    } catch (t: Throwable) {
      jobErrorCallback(job, t)
      false
    }
    if (more) {
      renderThread.value.post(frameRunnable)
    } else {
      lock.withLock { jobs.removeAt(0) }
      started.set(false)
      wakeLock.release()
      jobEndCallback(job)
      jobListCallback(jobList)
    }
  }

  companion object {
    @JvmField
    val instanceHolder = ResettableLazy<RenderService> { RenderService() }
  }
}
