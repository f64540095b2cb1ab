/*
 * Handles the result of a media pick for one of two owners, chosen by a: 0 means the video library
 * panel, any other value means the video composer view. Each picked uri is cached through cacheUri
 * with the owner's state handler. Only items whose MediaTypeDetector.detect result is 2 are kept,
 * each wrapped in a CompositionPartRef. The panel branch posts the list as a d2 task, which adds
 * the parts and closes the tool. The composer branch runs VideoCompositionReset on the main thread
 * and waits for it.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;

import app.license.AppContextHolder;
import common.MediaTypeDetector;
import app.editor4.VideoCompositionReset;
import app.event.BaseEditorActivity;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.settings.StateHandler;
import app.state.CompositionPartRef;

public final class c2_2 implements BaseEditorActivity.ActivityResultListener {
    /**
     * Selects the branch and how b is cast. Only 0 picks the panel; 1, 5 or -1 all take the
     * composer branch.
     */
    public final int a;
    /**
     * Owner object. It must match the type chosen by a, or the cast in onResult throws
     * ClassCastException.
     */
    public final Object b;

    @Override
    public final void onResult(int resultCode, Intent intent) {
        int type = this.a;
        int index = 0;
        Uri uri = null;
        // Collects the picked items either from a multiple selection or from a single result uri
        switch (type) {
            case 0:
                {
                    VideoLibraryToolPanel panel = (VideoLibraryToolPanel) this.b;
                    // -1 is Activity.RESULT_OK. A cancelled pick or a null intent returns without
                    // posting anything, so the owner sees no change.
                    if (intent != null && resultCode == -1) {
                        ArrayList<CompositionPartRef> list = new ArrayList<>();
                        ClipData clipData = intent.getClipData();
                        // ClipData takes priority. When it is present, getData is never read, even
                        // if it holds a uri.
                        if (clipData != null) {
                            int itemCount = clipData.getItemCount();
                            if (itemCount > 0) {
                                // Walks the indices 0 to itemCount-1 using next as a look-ahead.
                                // With itemCount 3 it visits 0, 1 and 2, then next becomes 3 and
                                // the loop breaks. A count of 0 skips the loop.
                                while (true) {
                                    int next = index + 1;
                                    ClipData.Item itemAt = clipData.getItemAt(index);
                                    Uri itemUri = itemAt.getUri();
                                    Uri resolvedUri;
                                    // An item without a uri is skipped. The multi-select path
                                    // never shows a toast, even when every item is rejected.
                                    if (itemUri == null) {
                                        resolvedUri = null;
                                    } else {
                                        StateHandler stateHandler = panel.getStateHandler();
                                        resolvedUri = ly.img.android.pesdk.utils.UriCacheKt.cacheUri(stateHandler, itemUri);
                                    }
                                    // Rejected items simply drop out of the list. With three picks
                                    // and one of them rejected, list holds two parts in pick
                                    // order.
                                    if (resolvedUri != null && MediaTypeDetector.detect(resolvedUri) == 2) {
                                        list.add(new CompositionPartRef(resolvedUri));
                                    }
                                    if (next >= itemCount) {
                                        break;
                                    }
                                    index = next;
                                }
                            }
                        } else {
                            Uri data = intent.getData();
                            if (data != null) {
                                StateHandler stateHandler = panel.getStateHandler();
                                uri = ly.img.android.pesdk.utils.UriCacheKt.cacheUri(stateHandler, data);
                            }
                            // On the single-result path, a null uri or a detect result other than
                            // 2 shows a long toast (1 is Toast.LENGTH_LONG) and leaves list empty.
                            if (uri != null && MediaTypeDetector.detect(uri) == 2) {
                                list.add(new CompositionPartRef(uri));
                            } else {
                                Toast.makeText(AppContextHolder.getAppContext(), R.string.imgly_unknown_source_from_gallery, 1).show();
                            }
                        }
                        // The task is posted and runs later, so onResult returns before any part
                        // is added. An empty list is still posted, so the tool closes with nothing
                        // added.
                        ThreadUtils.postToMainThread(new d2(list, panel));
                    }
                    return;
                }
            default:
                {
                    // Same gathering steps as case 0. The difference is that cacheUri uses the
                    // composer view's state handler.
                    VideoComposerView composerView = (VideoComposerView) this.b;
                    if (intent != null && resultCode == -1) {
                        ArrayList<CompositionPartRef> list = new ArrayList<>();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            int itemCount = clipData.getItemCount();
                            if (itemCount > 0) {
                                while (true) {
                                    int next = index + 1;
                                    ClipData.Item itemAt = clipData.getItemAt(index);
                                    Uri itemUri = itemAt.getUri();
                                    Uri resolvedUri;
                                    if (itemUri == null) {
                                        resolvedUri = null;
                                    } else {
                                        resolvedUri = ly.img.android.pesdk.utils.UriCacheKt.cacheUri(composerView.getStateHandler(), itemUri);
                                    }
                                    if (resolvedUri != null && MediaTypeDetector.detect(resolvedUri) == 2) {
                                        list.add(new CompositionPartRef(resolvedUri));
                                    }
                                    if (next >= itemCount) {
                                        break;
                                    }
                                    index = next;
                                }
                            }
                        } else {
                            Uri data = intent.getData();
                            if (data != null) {
                                uri = ly.img.android.pesdk.utils.UriCacheKt.cacheUri(composerView.getStateHandler(), data);
                            }
                            if (uri != null && MediaTypeDetector.detect(uri) == 2) {
                                list.add(new CompositionPartRef(uri));
                            } else {
                                // Same toast as the panel branch. The empty list still reaches
                                // VideoCompositionReset afterwards.
                                Toast.makeText(AppContextHolder.getAppContext(), R.string.imgly_unknown_source_from_gallery, 1).show();
                            }
                        }
                        // Same filtering as the panel branch, but the list goes to
                        // VideoCompositionReset through ThreadUtils.runOnMainThreadAndWait instead of g.
                        ThreadUtils.runOnMainThreadAndWait(new VideoCompositionReset(list, composerView));
                    }
                    return;
                }
        }
    }

    /**
     * Stores the owner and branch selector. Nothing here checks that the owner's type fits the
     * selector.
     */
    public c2_2(Object owner, int type) {
        a = type;
        b = owner;
    }
}
