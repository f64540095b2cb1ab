/*
 * Function object bound to one VideoCompositionSettings: invoking it locks the write lock of that
 * receiver's partLock directly, blocking until no other thread holds a read or write lock, and
 * returns Unit.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AcquirePartListWriteLockAction extends FunctionReferenceImpl
    implements Function0 {
    @Override
    public final Object invoke() {
      ((VideoCompositionSettings) this.receiver).partLock.writeLock().lock();
      return Unit.INSTANCE;
    }

    public AcquirePartListWriteLockAction(Object receiver) {
      super(0, receiver, VideoCompositionSettings.class, "acquirePartListWriteLock", "acquirePartListWriteLock()V", 0);
    }

}
