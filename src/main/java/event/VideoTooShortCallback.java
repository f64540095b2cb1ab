package event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;

/**
 * The answer to the alert that the video is shorter than the shortest export: a video that cannot
 * be exported ends the editing once the user confirms.
 */
public final class VideoTooShortCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final EditorActivity activity;

    public VideoTooShortCallback(EditorActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Boolean confirmed) {
        if (confirmed) {
            activity.cancelEditing();
        }
        return Unit.INSTANCE;
    }
}
