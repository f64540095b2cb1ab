package j4;

import app.operation.OperationChain;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.operator.headless.RenderService;

/**
 * Work that RenderService posts to its GL thread, by kind. Kind 2 starts the export of a
 * background session: it builds the session's headless export chain and runs it.
 */
public final class q0_2 implements Runnable {
    private final Object a;
    private final Object b;
    private final int c;

    public q0_2(Object a, Object b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run() {
        if (c == 2) {
            RenderService.ExportSession session = (RenderService.ExportSession) a;
            ((RenderService) b).notifyBackgroundExportStarted(session.getJob());
            OperationChain chain = new OperationChain(session.getJob().getStateHandler(), true);
            chain.appendOperations(session.getSaveState().getExportOperations(), true);
            session.setOperation(chain);
            session.getProgressState().startExport();
            session.getExportRunnable().run();
        }
    }
}
