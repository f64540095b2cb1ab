package app.editor.options;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;

/**
 * A clip of the video library. Picking it adds its video source to the composition.
 */
public class ListOptionVideo extends IdentifiedItem {
  public final VideoSource videoSource;

  public ListOptionVideo(String id, String name, ImageSource thumbnail, VideoSource videoSource) {
    super(id, name, thumbnail);
    this.videoSource = videoSource;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }
}
