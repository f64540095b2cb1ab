/*
 * Builds and owns two singly linked chains of Operation objects, one for preview and one for
 * export, from arrays of Operation classes. operationCache keeps one instance per class, so a
 * class used by both chains is the same object, linked through separate next pointers. Each new
 * instance is bound to the StateHandler, given this chain as its callback, set to the headless
 * flag and registered. onRebound registers every cached instance again, and onRelease frees GL
 * resources and unregisters them. render walks the chain picked by its argument, and a change in
 * any operation reaches the single listener.
 */
package app.operation;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import gl.EditorContext;
import app.render.GlThread;
import app.settings.StateHandler;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class OperationChain extends EditorContext implements Operation.OperationCallback {
    /**
     * Passed to an operation only when it is first created; cached instances keep the value they
     * got then.
     */
    public final boolean headless;
    public Operation exportHead;
    public OperationListener listener;
    public final StateHandler stateHandler;
    /**
     * Insertion order is kept, so onRebound and onRelease visit operations in the order they were
     * first created.
     */
    public final LinkedHashMap<Class<? extends Operation>, Operation> operationCache;
    public Operation previewHead;
    @Override
    public void onOperationChanged(Operation operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        OperationListener operationListener = this.listener;
        if (operationListener != null) {
            operationListener.onChanged();
        }
    }
    @Override
    public void onRebound() {
        super.onRebound();
        Iterator it = operationCache.entrySet().iterator();
        while (it.hasNext()) {
            stateHandler.register(((Map.Entry) it.next()).getValue());
        }
    }
    @Override
    public void onRelease() {
        // On the GL thread the contexts are released inline. Elsewhere the release is posted to
        // the GL render thread if one exists and is skipped if none does. A posted release
        // therefore runs after the unregister loop below has already finished.
        if (Thread.currentThread() instanceof GlThread) {
            for (Operation operation : operationCache.values()) {
                operation.releaseGlContext();
            }
        }
        else {
            GlThread glThread = ThreadUtils.getGlRenderIfExists();
            if (glThread != null) {
                glThread.post(() -> {
                    for (Operation operation : operationCache.values()) {
                        operation.releaseGlContext();
                    }
                });
            }
        }
        // Every cached operation is notified and unregistered here, yet stays in operationCache,
        // so a later onRebound can register the same instances again.
        Iterator it2 = operationCache.values().iterator();
        while (it2.hasNext()) {
            Operation operation2 = (Operation) it2.next();
            operation2.onOperatorReleased();
            stateHandler.unregister(operation2);
        }
    }
    public OperationChain(StateHandler stateHandler, boolean headless) {
        super(null, 1, null);
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        this.stateHandler = stateHandler;
        this.headless = headless;
        this.operationCache = new LinkedHashMap<Class<? extends Operation>, Operation>();
    }
    /**
     * Rebuilds one chain from scratch in array order; for example [A, B, C] with export false
     * gives previewHead A, then B, then C, and leaves the export chain as it was.
     */
    public void appendOperations(Class<? extends Operation>[] operationClasses, boolean export) {
        try {
            int length = operationClasses.length;
            int i = 0;
            if (export) {
                // Clearing the head first makes the loop start a new chain instead of extending
                // the old one.
                this.exportHead = null;
            }
            else {
                this.previewHead = null;
            }
            while (i < length) {
                final Class<? extends Operation> key = operationClasses[i];
                ++i;
                final Operation operation = this.operationCache.get(key);
                Object p2;
                if (operation == null) {
                    // A class seen for the first time is built through its no-argument
                    // constructor. Reflection failures are rethrown unchanged through sneakyThrow
                    // in the catch below.
                    p2 = key.newInstance();
                    Intrinsics.checkNotNullExpressionValue(p2, "operationClass.newInstan\u2026istener(it)\n            }");
                    final Operation e = (Operation) p2;
                    e.bindStateHandler(this.stateHandler);
                    e.setCallback(this);
                    e.setHeadlessRendered(this.headless);
                    this.stateHandler.register(e);
                    this.operationCache.put(key, e);
                }
                else {
                    p2 = operation;
                }
                final Operation operation2 = (Operation)p2;
                if (export) {
                    Operation operation3;
                    // The tail link is cleared so a reused instance brings no link from an earlier
                    // build into the new chain's end.
                    operation2.nextExportOperation = null;
                    if ((operation3 = this.exportHead) != null) {
                        // The new operation is attached after the current tail, found by walking
                        // from the head, so each append walks the whole chain built so far.
                        operation3.lastAtExport().setNextExportOperation(operation2);
                    }
                    else {
                        operation3 = operation2;
                    }
                    this.exportHead = operation3;
                }
                else {
                    Operation operation5;
                    operation2.nextOperation = null;
                    if ((operation5 = this.previewHead) != null) {
                        operation5.last().setNextOperation(operation2);
                    }
                    else {
                        operation5 = operation2;
                    }
                    this.previewHead = operation5;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void render(boolean b) {
        Unit unit;
        // true renders the preview chain with true, false renders the export chain with false.
        if (b) {
            final Operation previewHead = this.previewHead;
            if (previewHead != null) {
                previewHead.render(true);
                unit = Unit.INSTANCE;
            }
            else {
                unit = null;
            }
        }
        else {
            final Operation exportHead = this.exportHead;
            if (exportHead != null) {
                exportHead.render(false);
                unit = Unit.INSTANCE;
            }
            else {
                unit = null;
            }
        }
        // An empty chain, for instance when appendOperations was never called for this mode or was
        // given an empty array, raises a RuntimeException instead of rendering nothing.
        if (unit == null) {
            throw new RuntimeException("Operator can't render, because it has no Operations");
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OperationListener {
        void onChanged();
    }
}
