/*
 * Function object bound to one VideoCompositionSettings: invoking it calls releasePartListReadLock
 * on that receiver and returns Unit. It must follow a matching acquire on the same thread, or the
 * unlock throws IllegalMonitorStateException.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ReleasePartListReadLockAction extends FunctionReferenceImpl
    implements Function0 {

    @Override
    public final Object invoke() {
      ((VideoCompositionSettings) this.receiver).releasePartListReadLock();
      return Unit.INSTANCE;
    }

    public ReleasePartListReadLockAction(Object receiver) {
        super(0, receiver, VideoCompositionSettings.class, "releasePartListReadLock", "releasePartListReadLock()V", 0);
    }

}
