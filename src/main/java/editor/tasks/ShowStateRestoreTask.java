/*
 * Main-thread runnable that refits an EditorShowState to its own rectangle. It copies the
 * rectangle into a pooled MultiRect, passes that to animateToFit with the state's current layer
 * scale and false, and then returns the MultiRect to the pool.
 */
package editor.tasks;

import app.transform.MultiRect;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ShowStateRestoreTask extends ThreadUtils.MainThreadRunnable {
    public final EditorShowState state;

    public ShowStateRestoreTask(EditorShowState editorShowState) {
        this.state = editorShowState;
    }

    @Override
    public final void run() {
        EditorShowState showState = this.state;
        MultiRect clipRect = MultiRect.obtain();
        showState.getRect(clipRect);
        EditorShowState currentState = this.state;
        currentState.animateToFit(clipRect, currentState.getLayerScale(), false);
        // The rectangle is recycled only after animateToFit returns; using clipRect after this
        // line would touch a pooled object.
        clipRect.recycle();
    }
}
