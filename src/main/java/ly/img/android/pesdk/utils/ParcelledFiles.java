package ly.img.android.pesdk.utils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The files that settings keep on disk when they are written into a parcel. While a
 * SettingsList that keeps its files is written, collectedNames is the set that collects their
 * names (null otherwise); the restored list takes the names over and deletes the files with
 * delete when it is released.
 */
public final class ParcelledFiles {
    public static HashSet<String> collectedNames;

    private ParcelledFiles() {
    }

    /** Deletes the named files; a name whose file is already gone is skipped. */
    public static void delete(Set<String> fileNames) {
        for (String name : fileNames) {
            if (name != null) {
                File file = new File(name);
                if (file.exists() && !file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
    }
}
