package app.event;

import android.content.Intent;

import ly.img.android.pesdk.ui.activity.VideoEditorActivity;

public final class VideoEditorBuilder extends EditorIntentWrapper {
    public static final int DEFAULT_THEME = 0;

    /**
     * No activity is available for this constructor, so it always fails.
     */
    public VideoEditorBuilder() {
        super(VideoEditorActivity.class);
        throw new NullPointerException();
    }

    /**
     * The only constructor that completes; it wraps the given intent, which withSettings then
     * fills.
     */
    public VideoEditorBuilder(Intent intent) {
        super(intent);
    }
}
