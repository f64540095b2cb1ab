package results;

import android.content.Intent;
import android.net.Uri;

import app.license.SettingsMode;
import app.settings.SettingsList;

/**
 * The result of one editor session, carried in an intent: its status, the product mode, the
 * settings, the source and the exported file.
 */
public class EditorResult {

    /** The status of a session; the activity sends 0 as RESULT_CANCELED, 2 and 4 as RESULT_OK. */
    public enum Status {
        CANCELED,
        CANCELED_BY_SYSTEM,
        DONE_WITHOUT_EXPORT,
        EXPORT_STARTED,
        EXPORT_DONE
    }

    /** The names of the intent extras of a result. */
    public static final class Extras {
        public static final String RESULT_ID = "IS_IMGLY_RESULT";
        public static final String STATUS = "STATUS";
        public static final String PRODUCT = "PRODUCT";
        public static final String SETTINGS_LIST = "SETTINGS_LIST";
        public static final String SOURCE_URI = "SOURCE_URI";
        public static final String RESULT_URI = "RESULT_URI";

        private Extras() {
        }
    }

    /** One extra of the result intent, by its key. */
    public static final class IntentExtra {
        public final String key;

        public IntentExtra(String key) {
            this.key = key;
        }
    }

    public final Intent intent;
    /** When true, reading a result from an intent that is no editor result throws. */
    public boolean strict = true;
    public final IntentExtra statusKey = new IntentExtra(Extras.STATUS);
    public final IntentExtra productKey = new IntentExtra(Extras.PRODUCT);
    public final IntentExtra settingsKey = new IntentExtra(Extras.SETTINGS_LIST);
    public final IntentExtra sourceUriExtra = new IntentExtra(Extras.SOURCE_URI);
    public final IntentExtra resultUriExtra = new IntentExtra(Extras.RESULT_URI);

    /** Reads a result from the intent that an editor sent back; a new intent when null. */
    public EditorResult(Intent intent) {
        this.intent = intent != null ? intent : new Intent();
    }

    private void checkResult() {
        if (strict && !intent.getBooleanExtra(Extras.RESULT_ID, false)) {
            throw new IllegalStateException("The intent is not an editor result");
        }
    }

    public Status getStatus() {
        checkResult();
        Status status = (Status) intent.getSerializableExtra(statusKey.key);
        return status != null ? status : Status.CANCELED_BY_SYSTEM;
    }

    public SettingsMode getProduct() {
        checkResult();
        SettingsMode mode = (SettingsMode) intent.getSerializableExtra(productKey.key);
        return mode != null ? mode : SettingsMode.UNKNOWN;
    }

    public SettingsList getSettingsList() {
        checkResult();
        return intent.getParcelableExtra(settingsKey.key);
    }

    public Uri getSourceUri() {
        checkResult();
        return intent.getParcelableExtra(sourceUriExtra.key);
    }

    public Uri getResultUri() {
        checkResult();
        return intent.getParcelableExtra(resultUriExtra.key);
    }

    /** Builds the result of a session into a new intent. */
    public static class Builder {
        public final EditorResult result = new EditorResult(null);
        public final Intent intent = result.intent;
        public final Status status;

        public Builder(Status status) {
            this.status = status;
            intent.putExtra(Extras.RESULT_ID, true);
            intent.putExtra(result.statusKey.key, status);
        }

        public Builder setMode(SettingsMode mode) {
            intent.putExtra(result.productKey.key, mode);
            return this;
        }

        public Builder setSettings(SettingsList settings) {
            intent.putExtra(result.settingsKey.key, settings);
            return this;
        }

        public Builder setOutputUri(Uri uri) {
            intent.putExtra(result.resultUriExtra.key, uri);
            return this;
        }
    }
}
