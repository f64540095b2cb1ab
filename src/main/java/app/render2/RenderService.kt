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
import ly.img.android.pesdk.utils.ResettableLazy
import ly.img.android.pesdk.utils.g
import ly.img.android.pesdk.utils.u_2
import ly.img.android.pesdk.utils.v_2

class RenderService {
  /**
   * Fair lock: waiting threads get it in arrival order.
   */
  private val lock = ReentrantLock(true)
  private val jobs = SparseArray<QueuedRenderJob>()
  private val availableIds = LinkedList<Int>(LinkedList())
  private val reservedIds = LinkedList<Int>(LinkedList())
  private val jobList = v_2<RenderJob>() // Thread save list for job access
  private val listeners = g<RendererQueueBinder>()

  /**
   * Lazy, so the power service is looked up only on first access.
   */
  private val wakeLockLazy = lazy {
    val wakeLock = (AppContextHolder.get()
        .getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RenderService_${System.currentTimeMillis()}")

    // With reference counting, each acquire needs its own release, and the lock is held until the
    // count returns to zero.
    wakeLock.setReferenceCounted(true)
    wakeLock
  }
  val wakeLock get() = wakeLockLazy.value

  private var lastState = GlThread.ResourceReleaser()
  private val renderThread = ResettableLazy<GlThread>({ it.k().not() }, {
    // If any release step throws, the assignment is skipped and lastState keeps its old value; the
    // finally block still releases the thread.
    lastState = try {
      val releaser = it.resourceReleaser ?: GlThread.ResourceReleaser()
      it.queueEvent(GlThreadReleaser(it, releaser))
      it.renderers.release()
      it.textures.release()
      it.frameBuffers.release()
      releaser
    } finally {
      it.release()
    }
  }, {
    // A replacement thread starts from the releaser kept by the last release.
    GlThread(lastState, true).also {
      it.start()
    }
  })

  init {
    { listeners.forEach { item -> item.callback.invoke() } }
  }

  private var started = AtomicBoolean()
  private val released = AtomicBoolean()

  private var jobStartCallback: (RenderJob) -> Unit = {
    listeners.forEach { item -> item.startAction.invoke(it) }
  }
  private var jobErrorCallback: (RenderJob, Throwable) -> Unit = { job, th ->
    listeners.forEach { item -> item.errorCallback.invoke(job, th) }
  }

  private var jobEndCallback: (RenderJob) -> Unit = {
    listeners.forEach { item -> item.releaseCallback.invoke(it) }
  }

  private var jobListCallback: (u_2<RenderJob>) -> Unit = {
    // Copy the current jobs into the shared job list while holding its lock
    val listLock = jobList.b
    listLock.lock()
    try {
      val list = jobList.a
      // Cleared first so the shared list mirrors jobs with no stale entries.
      list.clear()
      val jbs = jobs
      for (i in 0 until jbs.size()) {
        list.add(jbs.valueAt(i))
      }
    } finally {
      listLock.unlock()
    }
    listeners.forEach { item -> item.updateCallback.invoke(it) }
  }

  private val frameRunnable = Runnable { renderRunnable() }

  companion object {
    var instance = ResettableLazy<RenderService> { RenderService() }
  }
}
