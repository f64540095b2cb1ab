package app.event;

import android.content.Intent;

import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;

public final class PhotoEditorBuilder extends RalteVexIntent {

    public static final int DEFAULT_THEME = 0;

    /**
     * No activity is available for this constructor, so it always fails.
     */
    public PhotoEditorBuilder() {
        super(PhotoEditorActivity.class);
        throw new NullPointerException();
    }

    /**
     * The only constructor that completes; it wraps the given intent, which withSettings then
     * fills.
     */
    public PhotoEditorBuilder(Intent intent) {
        super(intent);
    }
}
