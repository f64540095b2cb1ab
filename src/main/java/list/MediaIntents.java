package list;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that pick media from the gallery.
 */
public final class MediaIntents {

    private MediaIntents() {
    }

    /** An ACTION_PICK intent on the given collection for the given MIME type. */
    public static Intent createIntent(Uri collection, String mimeType, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(collection, mimeType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        return intent;
    }
}
