package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

/**
 * The video library tool's state: the category last opened, kept while the tool is closed.
 */
public class UiStateVideoLibrary extends ImglyState {

    public int selectedCategory = 0;

    public UiStateVideoLibrary() {
        super();
    }
}
