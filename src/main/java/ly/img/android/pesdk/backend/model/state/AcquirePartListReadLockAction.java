/*
 * Function object bound to one VideoCompositionSettings: invoking it takes that receiver's
 * part-list read lock through acquirePartListReadLock and returns Unit. The settings constructor
 * passes it to the part list's delegate property.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AcquirePartListReadLockAction extends FunctionReferenceImpl
    implements Function0 {
    @Override
    public final Object invoke() {
      ((VideoCompositionSettings) this.receiver).acquirePartListReadLock();
      return Unit.INSTANCE;
    }

    public AcquirePartListReadLockAction(Object receiver) {
      super(0, receiver, VideoCompositionSettings.class, "acquirePartListReadLock", "acquirePartListReadLock()V", 0);
    }
}
