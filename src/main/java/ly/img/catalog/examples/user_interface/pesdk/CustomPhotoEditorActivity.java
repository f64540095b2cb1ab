package ly.img.catalog.examples.user_interface.pesdk;

import android.os.Bundle;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor4.ViewClickHandler;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;

/**
 * Example: the photo editor in a layout of its own, with a view of its own (ImglyCustomView) over
 * the editor and a banner below it that answers a click with a message.
 */
public class CustomPhotoEditorActivity extends PhotoEditorActivity {
    @Override
    public int getLayoutId() {
        return R.layout.custom_photo_editor_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.banner).setOnClickListener(new ViewClickHandler(this, 1));
    }
}
