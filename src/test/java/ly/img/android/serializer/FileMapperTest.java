/*
 * Tests FileMapper, which turns a tree of Maps, ArrayLists and boxed values into a PESDKFile and
 * back. The helpers map, list and file build such trees in a few lines. The first test reads a
 * full tree with every operation and sprite type, writes it back and compares both ways. The other
 * tests each feed one wrong value to a reader: some values are skipped, some are refused with an
 * exception, and a number under NumberRange is converted without a bounds check. The last test
 * covers parseUri.
 */
package ly.img.android.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ly.img.android.serializer._3._0._0.PESDKFile;
import ly.img.android.serializer._3._0._0.PESDKFileAudioOperation;
import ly.img.android.serializer._3._0._0.PESDKFileAudioOptions;
import ly.img.android.serializer._3._0._0.PESDKFileImage;
import ly.img.android.serializer._3._0._0.PESDKFileObviLixSprite;
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation;
import ly.img.android.serializer._3._0._0.PESDKFileTextSpriteOptions;
import ly.img.android.serializer._3.type.FileMapper;
import ly.img.android.serializer._3.type.IMGLYJsonSemVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FileMapper logs through android.util.Log and parseUri reads the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class FileMapperTest {

    /** A class with a List property, which FileMapper doesn't map. */
    public static class Tagged {
        public List<String> tags;
    }

    /**
     * Arguments alternate key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException at i + 1, and a key that isn't a String throws
     * ClassCastException. LinkedHashMap keeps the keys in the order they were given.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Copies into an ArrayList because the reader takes arrays only from an ArrayList; the test at
     * 536 shows that an immutable List.of is refused.
     */
    private static ArrayList<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * A minimal top-level tree: version "3.0.0" and a 1920 by 1080 JPEG image. operations is
     * passed in untyped, so tests can put a String or a List.of there.
     */
    private static Map<String, Object> file(Object operations) {
        return map("version", "3.0.0", "image", map("type", "image/jpeg", "width", 1920, "height", 1080),
                "operations", operations);
    }

    @Test
    public void fileReadAndWrittenBackGivesTheSameTree() {
        Map<String, Object> position = map("x", 0.5, "y", 0.25);
        Map<String, Object> color = map("rgba", list(1f, 0.5f, 0f, 1f));
        Map<String, Object> tree = file(list(
                map("type", "transform", "options", map("start", map("x", 0.1, "y", 0.2),
                        "end", map("x", 0.9, "y", 0.8), "rotation", 90.0, "identifier", "imgly_crop_4_3",
                        "meta", map("source", "camera"))),
                map("type", "adjustments", "options", map("brightness", 0.2f, "contrast", -0.1f)),
                map("type", "sprite", "options", map("sprites", list(
                        map("type", "sticker", "options", map("identifier", "imgly_sticker_grin",
                                "dimensions", map("width", 0.2, "height", 0.1), "position", position,
                                "flipVertically", false, "flipHorizontally", true, "tintColor", color, "alpha", 0.5f)),
                        map("type", "text", "options", map("text", "Hello", "fontSize", 0.05,
                                "fontIdentifier", "imgly_font_open_sans", "alignment", "left", "color", color,
                                "position", position, "maxWidth", 0.8, "flipHorizontally", false, "flipVertically", false)),
                        map("type", "obvilix", "options", map("text", "Design", "inverted", true, "width", 0.5,
                                "seed", 42L, "identifier", "imgly_text_design_blocks", "color", color,
                                "position", position, "flipHorizontally", false, "flipVertically", false))))),
                map("type", "audio", "options", map("clip", map("identifier", "my_audio", "startTime", 1500L),
                        "volume", 0.5f))));
        // meta is added after file() so that it is part of the tree that writeFrom must reproduce.
        tree.put("meta", map("platform", "android", "version", "1.0"));

        PESDKFile file = FileMapper.INSTANCE.readFrom(tree);

        assertEquals(new IMGLYJsonSemVersion(3, 0, 0), file.getVersion());
        assertEquals(1920, file.getImage().getWidth());
        // The third sprite, index 2, has type "obvilix"; the type string decides the subclass that
        // is made.
        assertTrue(file.getOperation(PESDKFileSpriteOperation.class).getOptions().getSprites()[2]
                instanceof PESDKFileObviLixSprite);
        assertEquals(0.5f, file.getOperation(PESDKFileAudioOperation.class).getOptions().getVolume(), 0f);
        // Map.equals compares each value with equals, and Double.equals(Float) is false. So each
        // number in the tree must come back as the same boxed type: 0.5 stays a Double, 0.5f a
        // Float, 42L a Long.
        assertEquals(tree, FileMapper.INSTANCE.writeFrom(file));
        // The reverse direction needs PESDKFile's equals to compare every field the mapper filled.
        assertEquals(file, FileMapper.INSTANCE.readFrom(FileMapper.INSTANCE.writeFrom(file)));
    }

    @Test
    public void valueOfWrongTypeIsRefused() {
        // A number setter without NumberRange skips a value that isn't a number.
        PESDKFileImage image = FileMapper.INSTANCE.getReader(PESDKFileImage.class)
                .readObjectMap(map("type", "image/png", "width", "wide", "height", 10));
        // "wide" is skipped, not refused, so width keeps the int default 0 while height still
        // reads 10.
        assertEquals(0, image.getWidth());
        assertEquals(10, image.getHeight());
        // A number where an object is needed, text where an array is needed.
        Map<String, Object> badVersion = file(list());
        // version becomes the Integer 3 instead of the String "3.0.0".
        badVersion.put("version", 3);
        assertThrows(RuntimeException.class, () -> FileMapper.INSTANCE.readFrom(badVersion));
        // operations is the String "transform" where an array of operations is needed.
        assertThrows(RuntimeException.class, () -> FileMapper.INSTANCE.readFrom(file("transform")));
    }

    @Test
    public void numberWithNumberRangeIsConvertedStrictly() {
        FileMapper.ObjectReader<PESDKFileAudioOptions> reader = FileMapper.INSTANCE.getReader(PESDKFileAudioOptions.class);
        PESDKFileAudioOptions options = new PESDKFileAudioOptions();
        // With NumberRange a value that isn't a number throws instead of being skipped.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> reader.setValue(options, "volume", "loud"));
        assertTrue(e.getMessage().contains("is not a NumberType"));
        // A Boolean is refused just as a String is; only numbers pass NumberRange.
        assertThrows(IllegalArgumentException.class, () -> reader.setValue(options, "volume", true));
        // from and to reach the conversion, which doesn't check them: a number outside is taken.
        reader.setValue(options, "volume", 2.0);
        // The Double 2.0 is narrowed to the float 2f even though it lies outside the volume range.
        assertEquals(2f, options.getVolume(), 0f);
    }

    @Test
    public void unknownEnumNameIsRefused() {
        FileMapper.ObjectReader<PESDKFileTextSpriteOptions> reader =
                FileMapper.INSTANCE.getReader(PESDKFileTextSpriteOptions.class);
        PESDKFileTextSpriteOptions options = new PESDKFileTextSpriteOptions();
        reader.setValue(options, "alignment", "right");
        // The lowercase name "right" maps to the constant RIGHT.
        assertEquals(PESDKFileTextSpriteOptions.Alignment.RIGHT, options.getAlignment());
        assertThrows(IllegalArgumentException.class, () -> reader.setValue(options, "alignment", "middle"));
    }

    @Test
    public void listWhereAnArrayIsNeededIsRefused() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> FileMapper.INSTANCE.getReader(Tagged.class).setValue(new Tagged(), "tags", list("a")));
        assertTrue(e.getMessage().contains("use Array instead"));
        // An array is read from an ArrayList only.
        assertThrows(RuntimeException.class, () -> FileMapper.INSTANCE.readFrom(file(List.of())));
    }

    @Test
    public void parseUriTurnsResourceNamesIntoResourceUris() {
        // Names that match a resource become android.resource URIs under the app's package, with
        // the resource type as the path's first segment.
        String app = "android.resource://com.sSmartEdit.proviadeo.eddittor/";
        assertEquals(Uri.parse(app + "drawable/ic_delete"), FileMapper.INSTANCE.parseUri("ic_delete"));
        assertEquals(Uri.parse(app + "raw/my_audio"), FileMapper.INSTANCE.parseUri("my_audio"));
        // A name that matches no resource is parsed as a URI unchanged.
        assertEquals(Uri.parse("no_such_name"), FileMapper.INSTANCE.parseUri("no_such_name"));
        // A full URI is also passed through unchanged.
        assertEquals(Uri.parse("https://example.com/a.png"), FileMapper.INSTANCE.parseUri("https://example.com/a.png"));
    }
}
