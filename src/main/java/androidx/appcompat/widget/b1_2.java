package androidx.appcompat.widget;

import app.operation.OperationChain;
import ly.img.android.pesdk.backend.operator.headless.RenderService;

/**
 * Work of RenderService by kind. Kind 8 runs a background session's export chain on the GL thread
 * until the save state stops saving, releases the chain and hands the result to the session's
 * callback.
 */
public final class b1_2 implements Runnable {
    private final Object a;
    private final int b;

    public b1_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        if (b == 8) {
            RenderService.ExportSession session = (RenderService.ExportSession) a;
            OperationChain chain = session.getOperation();
            do {
                chain.render(false);
            } while (session.getSaveState().saving);
            chain.onRelease();
            session.getCallback().onSaveComplete(session.getJob().getStateHandler(),
                    session.getLoadSettings().getSource(), session.getSaveState().outputUri);
        }
    }
}
