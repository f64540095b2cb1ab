package ly.img.android.pesdk.backend.views;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import editor.preview.GlPreviewView;

public final class EditorPreview extends GlPreviewView {
    public EditorPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Passes the view's position on screen and its new size on to the show state
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // getLocationOnScreen fills x then y into this two-slot array.
        int[] location = new int[2];
        getLocationOnScreen(location);
        getShowState().setViewRect(location[0], location[1], width, height);
        // fitToView comes after setViewRect so the new position and size are what gets applied.
        getShowState().fitToView(false);
    }
}
