/*
 * A continuation that carries DocumentRenderWorker.updateProgress across a suspension, keeping the
 * worker, a progress value and the resume result in fields between steps.
 */
package app.render2;

import kotlin.coroutines.Continuation;

import coroutines.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import ly.img.android.pesdk.backend.operator.headless.DocumentRenderWorker;

@DebugMetadata(c = "ly.img.android.pesdk.backend.operator.headless.DocumentRenderWorker", f = "HeadlessRendererQueue.kt", l = 607, m = "updateProgress")
public final class UpdateProgressContinuation extends ContinuationImpl {
    public float savedProgress;
    public DocumentRenderWorker savedWorker;
    public Object result;
    public final DocumentRenderWorker owner;
    public int label;

    public UpdateProgressContinuation(DocumentRenderWorker documentRenderWorker, Continuation<? super UpdateProgressContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = documentRenderWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its low bits, marking that updateProgress is
        // being resumed through this continuation so it can continue from the saved fields.
        this.label |= Integer.MIN_VALUE;
        return DocumentRenderWorker.updateProgress(this.owner, this);
    }
}
