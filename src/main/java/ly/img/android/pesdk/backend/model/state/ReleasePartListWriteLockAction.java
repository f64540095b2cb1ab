/*
 * Function object bound to one VideoCompositionSettings: invoking it unlocks the write lock of
 * that receiver's partLock and returns Unit. The calling thread must hold that write lock, or
 * ReentrantReadWriteLock throws IllegalMonitorStateException.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ReleasePartListWriteLockAction extends FunctionReferenceImpl
    implements Function0 {

    @Override
    public final Object invoke() {
      ((VideoCompositionSettings) this.receiver).partLock.writeLock().unlock();
      return Unit.INSTANCE;
    }

    public ReleasePartListWriteLockAction(Object receiver) {
      super(0, receiver, VideoCompositionSettings.class, "releasePartListWriteLock", "releasePartListWriteLock()V", 0);
    }
}
