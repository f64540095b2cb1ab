/*
 * Stand-in for the analytics SDK's user settings: keeps the settings in memory, sends nothing.
 */
package sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only the first initializeIfNeeded call caches autoLogSetting, because the static initialized
 * flag is shared by every instance; later calls do nothing.
 */
public final class UserSettings {
    public static final UserSettings instance = new UserSettings();
    public static final Setting autoLogSetting = new Setting("auto_log_app_events_enabled");
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    private final Map<String, Setting> cache = new HashMap<>();

    public void writeSettingToCache(Setting setting) {
        cache.put(setting.key, setting);
    }

    public void initializeIfNeeded() {
        if (initialized.compareAndSet(false, true)) {
            writeSettingToCache(autoLogSetting);
        }
    }

    public static final class Setting {
        public final String key;
        public Boolean value;
        public long lastUpdated;

        public Setting(String key) {
            this.key = key;
        }
    }
}
