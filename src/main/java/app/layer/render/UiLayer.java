package app.layer.render;

/**
 * A layer whose UI the main thread can redraw: postInvalidateUi draws it again as it is,
 * refreshUi first takes up changed settings.
 */
public interface UiLayer {
    void postInvalidateUi();

    void refreshUi();
}
