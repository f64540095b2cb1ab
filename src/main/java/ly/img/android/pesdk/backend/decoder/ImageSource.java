/*
 * Wraps one image origin behind a lazily built Decoder: a drawable resource id, a Uri, a
 * CanvasDecoderDrawable class with variant and metadata, a video frame, or a set of per-state
 * sources. sourceType decides the path. getImageFormat first detects the format, either from the
 * resource file extension or from the leading bytes checked against MagicSignature. getDecoder
 * then asks that format for a decoder, and the size, rotation, vector flag and drawable are cached
 * from it on first request. State sets pick a per-state decoder by matching DrawableState arrays.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package ly.img.android.pesdk.backend.decoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import drawable.DrawableState;
import graphics.MagicSignature;

import app.license.AppContextHolder;

import app.transform.MultiRect;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.vector.CanvasDecoder;
import ly.img.android.pesdk.backend.decoder.vector.CanvasDecoderDrawable;
import ly.img.android.pesdk.utils.BitmapResources;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.UriChecks;
import ly.img.android.pesdk.utils.UriHelper;

import app.state.ImageSize;

/**
 * ImageSource is a holder of one or more images or references to images/videos.
 *
 * It can hold references to be:
 * - `android.net.Uri`
 * - `ly.img.android.pesdk.backend.decoder.StateSource` for selected image states.
 * - `ly.img.android.pesdk.backend.decoder.VideoSource` for one frame of a video.
 * - `Class extend from ly.img.android.pesdk.backend.decoder.vector.CanvasDecoderDrawable` for
 *   drawable Decoder.Canvas objects.
 * - `@DrawableRes drawable` resources
 *
 */
public class ImageSource implements Parcelable {
    /**
     * Required by Parcelable; it delegates to the Parcel constructor, so both unparcelling paths
     * share one field order.
     */
    public static final Parcelable.Creator<ImageSource> CREATOR = new Parcelable.Creator<ImageSource>() {
        public ImageSource createFromParcel(Parcel source) {
            return new ImageSource(source);
        }

        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };
    /**
     * Shared by every instance as the fallback context. Each new instance captures the value
     * current at construction, so a later setContextThemeWrapper call only affects sources created
     * after it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context defaultThemeContext = AppContextHolder.getContext();

    /**
     * Decoder for this source.
     */
    private Decoder decoder;
    /**
     * the image size.
     */
    private ImageSize imageSize = null;
    /**
     * Zero selects SOURCE_TYPE.NONE in the int constructor; for other source types the field is
     * left at 0.
     */
    @DrawableRes
    private int resourceId;
    private Uri uri = null;
    private VideoSource videoSource;
    private Class<? extends CanvasDecoderDrawable> canvasClass = null;
    public final SOURCE_TYPE sourceType;
    private HashMap<String, String> metadata;
    private ImageFileFormat imageFormat = null;
    /**
     * Tri-state cache: null means not yet computed. writeToParcel encodes null as 2, true as 1 and
     * false as 0.
     */
    private Boolean isVector = null;
    /**
     * Null means no variant was given, and getVariantIndex then reports 0. For video sources this
     * holds the frame time in microseconds.
     */
    private Integer variant = null;
    /**
     * Stays 1 unless a canvas class declares a static VARIANT_COUNT field; video sources set it to
     * Integer.MAX_VALUE.
     */
    private int variantCount = 1;
    /**
     * -1 is the sentinel for "not yet read from the decoder"; getRotation replaces it on first
     * call.
     */
    private int rotation = -1;
    /**
     * Remembered so the Parcel constructor can reapply the EXIF fix to the freshly built decoder.
     */
    private boolean fixExifRotation = false;
    /**
     * Held weakly so this source does not keep the context from being collected; getContext falls
     * back to defaultThemeContext once the reference is cleared.
     */
    private WeakReference<Context> context;
    /**
     * Parallel to stateSourceList: entry i is stateSourceList[i].drawableState. getStateDecoder
     * maps a matched state back to its source by this index.
     */
    private DrawableState[] stateList;
    private StateSource[] stateSourceList;
    /**
     * Filled by searchProviderField from a static PROVIDER_NAME field and compared in hasProvider.
     */
    private String providerName;
    private Boolean isStaticBitmap = null;
    /**
     * Cached Drawable of this source.
     */
    private Drawable drawable;

    /**
     * Base constructor used by all public constructors. The Parcel constructor sets the same two
     * fields itself.
     */
    private ImageSource(SOURCE_TYPE sourceType) {
        this.context = new WeakReference<>(defaultThemeContext);
        this.sourceType = sourceType;
    }

    /**
     * Global set the Default ContextThemeWrapper.
     * If no specific Context is set to an Object.
     * It will take by default the Application Context
     *
     * @param context the context
     */
    public static void setContextThemeWrapper(ContextThemeWrapper context) {
        defaultThemeContext = context;
    }

    /**
     * Get the `Resources` instance of the default theme context.
     *
     * @return the Resources
     */
    public static Resources getResources() {
        return defaultThemeContext.getResources();
    }

    /**
     * Resolves the resource's file path through TypedValue and keeps the lowercase text after the
     * last dot. For example, "res/drawable-nodpi/icon.PNG" gives "png" and maps to PNG. Any other
     * extension falls back to byte sniffing, and a missing resource yields UNSUPPORTED.
     */
    public static ImageFileFormat readFormat(@DrawableRes int resId) throws IOException {
        try {
            TypedValue value = new TypedValue();
            AppContextHolder.getResources().getValue(resId, value, true);
            String ext = value.string.toString().toLowerCase();
            ext = ext.substring(ext.lastIndexOf(".") + 1).toLowerCase();

            switch (ext) {
                case "png":
                    return ImageFileFormat.PNG;
                case "jpg":
                case "jpeg":
                    return ImageFileFormat.JPEG;
                case "xml":
                    return ImageFileFormat.XML_DRAWABLE;
                case "webp":
                    return ImageFileFormat.WEBP;
                case "bmp":
                    return ImageFileFormat.BMP;
                case "gif":
                    return ImageFileFormat.GIF;
            }
            // Extension unknown, so the format is decided from the file's leading bytes via the
            // stream overload.
            return readFormat(Decoder.getInputStream(Decoder.resourceToUri(getResources(), resId)));
        } catch (Resources.NotFoundException e) {/*Nothing to do*/}
        return ImageFileFormat.UNSUPPORTED;
    }

    /**
     * Reads up to the first 12 bytes and closes the stream. It compares them against every
     * MagicSignature in declaration order, and the first match wins. If nothing matches, JPEG is
     * returned as the default, so unknown data never yields UNSUPPORTED through this path.
     */
    public static ImageFileFormat readFormat(InputStream is) throws IOException {

        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }
        // The mark limit is effectively unbounded, so the following reset cannot fail from too
        // many bytes being read.
        int kb = Integer.MAX_VALUE;
        is.mark(kb);

        byte[] sig = new byte[12];

        is.reset();
        // A short stream fills fewer than 12 bytes; the untouched entries stay 0 and still take
        // part in the comparison.
        is.read(sig, 0, sig.length);


        is.reset();
        // The stream is closed here, so callers must not reuse it; getImageFormat opens a fresh
        // stream for every format check.
        is.close();

        MagicSignature current = null;
        for (MagicSignature signature : MagicSignature.values()) {
            // A signature longer than the 12-byte buffer can never match.
            boolean equal = signature.bytes.length <= sig.length;
            if (equal) {
                for (int i = 0; i < signature.bytes.length; i++) {
                    // A null entry in a signature acts as a wildcard that matches any byte at that
                    // position.
                    if (signature.bytes[i] != null && sig[i] != signature.bytes[i].byteValue()) {
                        equal = false;
                        break;
                    }
                }
            }

            if (equal) {
                current = signature;
                break;
            }
        }
        if (current == null) {
            return ImageFileFormat.JPEG; // default image format.
        }

        // cases follow the declaration order of MagicSignature
        switch (current.ordinal()) {
            case 0:
                return ImageFileFormat.BMP;
            case 1:
                return ImageFileFormat.PNG;
            case 2:
            case 3:
            case 4:
            case 5:
                return ImageFileFormat.JPEG;
            case 6:
            case 7:
                return ImageFileFormat.GIF;
            case 10:
                return ImageFileFormat.WEBP;
            case 11:
                return ImageFileFormat.XML_DRAWABLE;
            case 12:
                return ImageFileFormat.HEIC;
            // Ordinals 8 and 9, and any ordinal above 12, land here as UNSUPPORTED.
            default:
                return ImageFileFormat.UNSUPPORTED;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side requires the
     * same change on the other. The context is not parcelled and is reset to defaultThemeContext,
     * and a parcelled sourceType of -1 becomes null.
     */
    public ImageSource(Parcel in) {
        int tmpSOURCE_TYPE = in.readInt();
        sourceType = tmpSOURCE_TYPE == -1 ? null : SOURCE_TYPE.values()[tmpSOURCE_TYPE];
        context = new WeakReference<Context>(defaultThemeContext);
        Uri uri = in.readParcelable(android.net.Uri.class.getClassLoader());
        this.uri = null == uri ? null : UriHelper.resolvePath(uri);
        this.resourceId = in.readInt();
        this.imageSize = in.readParcelable(ImageSize.class.getClassLoader());
        this.imageFormat = (ImageFileFormat) in.readSerializable();
        this.rotation = in.readInt();
        this.fixExifRotation = in.readInt() != 0;
        int tmpI = in.readInt();
        // Decodes the tri-state written by writeToParcel: 2 becomes null, 1 becomes true and 0
        // becomes false.
        this.isVector = (tmpI == 2 ? null : tmpI == 1);
        int tmpStatic = in.readInt();
        this.isStaticBitmap = tmpStatic == 2 ? null : tmpStatic == 1;
        this.canvasClass = (Class) in.readSerializable();
        this.metadata = (HashMap<String, String>) in.readSerializable();
        providerName = in.readString();
        Parcelable[] parcelledStates = in.readParcelableArray(StateSource.class.getClassLoader());
        // Arrays.copyOf converts the generic Parcelable[] into StateSource[]. stateList is then
        // rebuilt so the two arrays stay index-parallel.
        stateSourceList = parcelledStates == null ? null : Arrays.copyOf(parcelledStates, parcelledStates.length, StateSource[].class);
        if (stateSourceList != null) {
            stateList = new DrawableState[stateSourceList.length];
            for (int i = 0; i < stateSourceList.length; i++) {
                stateList[i] = stateSourceList[i].drawableState;
            }
        }
        videoSource = (VideoSource) in.readParcelable(VideoSource.class.getClassLoader());

        // Reapplying the flag builds the decoder immediately, which also triggers format detection
        // during unparcelling.
        if (fixExifRotation) {
            getDecoder().fixExifRotation();
        }
    }

    /**
     * Resource id 0 produces a NONE source instead of a RESOURCE source.
     */
    public ImageSource(@DrawableRes int resourceId) {
        this(resourceId == 0 ?
                SOURCE_TYPE.NONE :
                SOURCE_TYPE.RESOURCE);
        this.resourceId = resourceId;

        runInfoPreCache();
    }

    public ImageSource(Uri uri) {
        this(SOURCE_TYPE.URI);
        this.uri = uri;
        runInfoPreCache();
    }

    /**
     * VARIANT_COUNT is read reflectively as a static int. A class without the field keeps
     * variantCount at 1, and an access failure is only printed.
     */
    public ImageSource(Class<? extends CanvasDecoderDrawable> drawableClass, Integer drawableVariant) {
        this(SOURCE_TYPE.CANVAS);

        this.variant = drawableVariant;
        try {
            this.variantCount = drawableClass.getDeclaredField("VARIANT_COUNT").getInt(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            // this field is optional
        }

        this.providerName = searchProviderField(drawableClass);

        canvasClass = drawableClass;
        runInfoPreCache();
    }

    /**
     * Copies a canvas source but uses new metadata, copied into its own HashMap so the caller's
     * later changes do not leak in. The state arrays are shared by reference, while the decoder
     * and cached values start empty.
     */
    public ImageSource(ImageSource source, Map<String, String> metaData) {
        this(SOURCE_TYPE.CANVAS);
        if (source.sourceType != SOURCE_TYPE.CANVAS) {
            throw new IllegalArgumentException(
                    "ImageSource constructor with another ImageSource and metadata " +
                            "only allowed for `CanvasDecoderDrawable`."
            );
        }

        this.variant = source.variant;
        this.variantCount = source.variantCount;
        this.providerName = source.providerName;

        this.stateSourceList = source.stateSourceList;
        this.stateList = source.stateList;

        this.canvasClass = source.canvasClass;
        this.metadata = new HashMap<>(metaData);
        runInfoPreCache();
    }

    /**
     * Create an ImageSource object to display video frames from.
     *
     * @param videoSource the video source that refer to the video
     * @param timeInUs    the variant of the frame to grab
     */
    public ImageSource(VideoSource videoSource, int timeInUs) {
        // Any microsecond time can be requested as a variant, so the count is set to
        // Integer.MAX_VALUE.
        this(SOURCE_TYPE.VIDEO);
        variant = timeInUs;
        variantCount = Integer.MAX_VALUE;

        this.videoSource = videoSource;
    }

    /**
     * Builds stateList index-parallel to the given sources; the array is kept, not copied.
     */
    public ImageSource(StateSource... sources) {
        this(SOURCE_TYPE.STATE_SET);

        stateSourceList = sources;
        stateList = new DrawableState[sources.length];
        for (int i = 0; i < sources.length; i++) {
            stateList[i] = sources[i].drawableState;
        }
    }

    public static ImageSource create(@DrawableRes int resourceId) {
        return new ImageSource(resourceId);
    }

    /**
     * Presetting isStaticBitmap skips the extension-based test in isStaticImage.
     */
    public static ImageSource create(@DrawableRes int resourceId, boolean staticContent) {
        ImageSource source = new ImageSource(resourceId);
        source.isStaticBitmap = staticContent;
        return source;
    }

    public static ImageSource create(Uri uri) {
        return new ImageSource(uri);
    }

    public static ImageSource create(File file) {
        // The File becomes a file-scheme Uri and is handled like any URI source.
        return create(Uri.fromFile(file));
    }

    public static ImageSource create(Class<? extends CanvasDecoderDrawable> canvas) {
        return new ImageSource(canvas, null);
    }

    public static ImageSource create(Class<? extends CanvasDecoderDrawable> drawableClass, int drawableVariant) {
        return new ImageSource(drawableClass, drawableVariant);
    }

    public static ImageSource create(ImageSource source, Map<String, String> metaData) {
        return new ImageSource(source, metaData);
    }

    public static ImageSource create(VideoSource videoSource) {
        // Time 0 selects the frame at the start of the video.
        return new ImageSource(videoSource, 0);
    }

    public static ImageSource create(VideoSource videoSource, int timeInUs) {
        return new ImageSource(videoSource, timeInUs);
    }

    public static ImageSource create(StateSource... source) {
        return new ImageSource(source);
    }

    public static ImageSource createFromBase64String(String base64String) {
        // The string is turned into a Uri by UriChecks.fromBase64, so the result is an ordinary
        // URI source.
        return new ImageSource(UriChecks.fromBase64(base64String));
    }

    /**
     * Worker half of getSize. It stores the value before setting ready, the order the waiting loop
     * relies on to read a filled holder.
     */
    private void fetchSizeInto(ThreadUtils.ResultHolder holder) {
        holder.value = getDecoder().getSize();
        holder.ready.set(true);
    }

    /**
     * Hook for pre-caching image info; currently empty.
     */
    private void runInfoPreCache() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only VIDEO, RESOURCE and URI sources compare content. CANVAS and STATE_SET sources equal
     * only themselves via the identity check. Video sources compare videoSource by reference plus
     * the variant.
     */
    @Override
    public boolean equals(Object arg) {
        if (this == arg) {
            return true;
        }
        if (arg == null || getClass() != arg.getClass()) {
            return false;
        }
        ImageSource that = (ImageSource) arg;

        if (this.sourceType != that.sourceType) {
            return false;
        }
        if (this.sourceType == SOURCE_TYPE.VIDEO) {
            return this.videoSource == that.videoSource && (this.variant != null ? this.variant.equals(that.variant) : that.variant == null);
        } else if (this.sourceType == SOURCE_TYPE.RESOURCE) {
            return this.resourceId == that.resourceId;
        } else if (this.sourceType == SOURCE_TYPE.URI) {
            return this.uri != null ?
                    this.uri.equals(that.uri)
                    :
                    that.uri == null;
        } else if (this.sourceType == SOURCE_TYPE.CANVAS) {
            return false;
        } else if (this.sourceType == SOURCE_TYPE.STATE_SET) {
            return false;
        }
        return false;
    }

    /**
     * The flag is kept so it survives parcelling; calling this builds the decoder if it does not
     * exist yet.
     */
    public void fixExifRotation() {
        fixExifRotation = true;
        getDecoder().fixExifRotation();
    }

    /**
     * JPEG, PNG, GIF and UNSUPPORTED formats copy the raw bytes from the decoder's Uri in 16 KiB
     * chunks. Every other format is decoded to a bitmap and re-encoded as PNG. An IOException
     * yields an empty string, and NO_WRAP keeps the result on one line.
     */
    public String getAsBase64() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            switch (getImageFormat()) {
                default:
                    Bitmap bitmap = getBitmap();
                    //compress image
                    if (bitmap != null)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                    break;
                case JPEG:
                case PNG:
                case GIF:
                case UNSUPPORTED:
                    InputStream inputStream = Decoder.getInputStream(getDecoder().getUri());
                    int read;
                    byte buffer[] = new byte[16384];

                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        baos.write(buffer, 0, read);
                    }
                    break;
            }
            String base64 = Base64.encodeToString(baos.toByteArray(), android.util.Base64.NO_WRAP);
            baos.close();
            return base64;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Asks the decoder for its native size and requests a bitmap of exactly that size with no
     * drawable state.
     */
    public Bitmap getBitmap() {
        Decoder decoder = getDecoder();
        ImageSize info = decoder.getSize();
        return decoder.getBitmap(info.width, info.height, true, null);
    }

    public Bitmap getBitmap(int width, int height, boolean fill) {
        return getBitmap(width, height, fill, (DrawableState) null);
    }

    /**
     * For state sets the state chooses which source's decoder renders; other types use the main
     * decoder.
     */
    public Bitmap getBitmap(int width, int height, boolean fill, DrawableState state) {
        return getStateDecoder(state).getBitmap(width, height, fill, state);
    }

    public Bitmap getBitmap(int width, int height, boolean fill, @Nullable int[] state) {
        // The raw state array is wrapped so the DrawableState overload can pick the matching
        // decoder.
        return getBitmap(width, height, fill, new DrawableState(state));
    }

    /**
     * Get a bitmap for the area described by a MultiRect.
     *
     * @param multiRect        the MultiRect instance
     * @param maxTextureSizePx the biggest texture size to use.
     * @return the bitmap
     * @see MultiRect
     */
    public Bitmap getBitmap(MultiRect multiRect, int maxTextureSizePx) {
        return getDecoder().getBitmap(multiRect, maxTextureSizePx);
    }

    /**
     * @param sourceRect coordinates from original image
     * @param viewPort   the full bounds of the result
     * @return Bitmap the wanted bitmap
     */
    public Bitmap getBitmap(Rect sourceRect, Rect viewPort) {
        return getDecoder().getBitmap(new RectF(sourceRect), new RectF(viewPort));
    }

    /**
     * @param viewPort   the full bounds of the result
     * @param sourceRect coordinates from original image
     * @return Bitmap
     */
    public Bitmap getBitmap(Rect sourceRect, RectF viewPort) {
        return getDecoder().getBitmap(new RectF(sourceRect), viewPort);
    }

    /**
     * @param sourceRect coordinates from original image
     * @param viewPort   the full bounds of the result
     * @return Bitmap
     */
    public Bitmap getBitmap(RectF sourceRect, Rect viewPort) {
        return getDecoder().getBitmap(sourceRect, new RectF(viewPort));
    }

    /**
     * @param sourceRect coordinates from original image
     * @param viewPort   the full bounds of the result
     * @return Bitmap
     */
    public Bitmap getBitmap(RectF sourceRect, RectF viewPort) {
        return getDecoder().getBitmap(sourceRect, viewPort);
    }

    public Bitmap getBitmap(DrawableState state) {
        Decoder decoder = getDecoder();
        ImageSize info = decoder.getSize();
        return decoder.getBitmap(info.width, info.height, true, state);
    }

    public Context getContext() {
        // The weak reference may have been cleared, in which case the shared default context is
        // used.
        Context context = this.context.get();
        if (context == null) {
            return defaultThemeContext;
        }
        return context;
    }

    /**
     * Get a `Decoder` for the source of this ImageSource.
     *
     * @return the Decoder
     */
    public Decoder getDecoder() {
        // Created once and cached; the image format is resolved first because the format object
        // builds the decoder. A STATE_SET source uses its first state's Uri as the main decoder. A
        // null Uri fails in checkNotNull, and a null sourceType leaves decoder null.
        if (decoder == null) {
            switch (sourceType) {
                case STATE_SET:
                    decoder = getImageFormat().getDecoder(getContext().getResources(), UriChecks.checkNotNull(stateSourceList[0].uri));
                    break;
                case RESOURCE:
                    decoder = getImageFormat().getDecoder(getContext().getResources(), resourceId);
                    break;
                case CANVAS:
                    decoder = getImageFormat().getDecoder(getContext(), canvasClass, variant, metadata);
                    break;
                case URI:
                    uri = UriChecks.checkNotNull(uri);
                    decoder = getImageFormat().getDecoder(getContext().getResources(), uri);
                    break;
                case VIDEO:
                    decoder = getImageFormat().getDecoder(getContext(), videoSource, variant);
                    break;
                case NONE:
                    decoder = new NullDecoder(getContext().getResources(), 0);
                    break;
                default:
                    break;
            }
        }
        return decoder;
    }

    /**
     * Detected once and cached. IO and security errors are printed and cached as UNSUPPORTED, so a
     * failed check is not retried.
     */
    public ImageFileFormat getImageFormat() {
        if (imageFormat == null) {
            try {
                switch (sourceType) {
                    case RESOURCE:
                        imageFormat = readFormat(resourceId);
                        break;
                    case CANVAS:
                        imageFormat = ImageFileFormat.CANVAS;
                        break;
                    case URI:
                        uri = UriChecks.checkNotNull(uri);
                        // Opens a new stream each time; readFormat closes it after sniffing.
                        imageFormat = readFormat(Decoder.getInputStream(uri));
                        break;
                    case VIDEO:
                        imageFormat = ImageFileFormat.VIDEO;
                        break;
                    case NONE:
                        imageFormat = ImageFileFormat.UNSUPPORTED;
                        break;
                    // State sets take the format of the first state's image.
                    case STATE_SET:
                        imageFormat = readFormat(Decoder.getInputStream(UriChecks.checkNotNull(stateSourceList[0].uri)));
                        break;
                }
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                imageFormat = ImageFileFormat.UNSUPPORTED;
            }
        }

        return imageFormat;
    }

    /**
     * Returns a copy, so callers cannot modify this source's metadata.
     */
    public Map<String, String> getMetadata() {
        if (metadata == null) {
            return null;
        }
        return new HashMap<>(metadata);
    }

    /**
     * Only RESOURCE and URI sources have a Uri; for every other type this returns null instead of
     * a stream.
     */
    public InputStream getRawStream() throws FileNotFoundException {
        Uri uri = getUri();
        if (uri != null) {
            uri = UriChecks.checkNotNull(uri);
            return new BufferedInputStream(Decoder.getInputStream(uri));
        } else {
            return null;
        }
    }

    /**
     * Get the current used android.graphics.drawable.Drawable Resource Id.
     *
     * @return the resource id
     */
    public int getResourceId() {
        // Throws for any non-RESOURCE source, including NONE; callers should check hasResourceId
        // first.
        if (!hasResourceId()) {
            throw new NonStaticResourceException();
        }
        return resourceId;
    }

    /**
     * Get the image rotation reported by the decoder.
     *
     * @return Rotation direction
     */
    public int getRotation() {
        // Queried from the decoder once, then served from the field; writeToParcel carries the
        // value across.
        if (rotation == -1) {
            rotation = getDecoder().getRotation();
        }
        return rotation;
    }

    /**
     * get a decoder for a StateSource in this ImageSource, not limited to state set.
     *
     * @param source  The state source to get the decoder for (not used if the ImageSource is not a state set)
     *
     * @return a matching decoder (if not a state set, this returns the main decoder)
     */
    public Decoder getStateDecoder(StateSource source) {
        // For state sets a new decoder is built on every call and not cached.
        if (sourceType == SOURCE_TYPE.STATE_SET) {
            return getImageFormat().getDecoder(getResources(), UriChecks.checkNotNull(source.uri));
        } else {
            return getDecoder();
        }
    }

    public DrawableState[] getStateList() {
        // Without explicit states, the decoder's own state list is used.
        if (stateList == null) {
            return getDecoder().getStateList();
        }
        return stateList;
    }

    public Uri getUri() {
        switch (sourceType) {
            case RESOURCE:
                // Resource ids are turned into a Uri with the default context's resources.
                return Decoder.resourceToUri(getResources(), resourceId);
            case URI:
                return uri;
            default:
                return null;
        }
    }

    /**
     * Only CANVAS and VIDEO sources use newVariant. For example, getVariant(500000) on a video
     * gives the frame at 500000 µs. Other types rebuild an equivalent source and ignore the
     * argument. The new instance carries none of this instance's caches, and a canvas copy drops
     * the metadata.
     */
    public ImageSource getVariant(int newVariant) {
        switch (sourceType) {
            case RESOURCE:
                return ImageSource.create(resourceId);
            case CANVAS:
                return ImageSource.create(canvasClass, newVariant);
            case URI:
                return ImageSource.create(uri);
            case VIDEO:
                return ImageSource.create(videoSource, newVariant);
            case STATE_SET:
                return ImageSource.create(stateSourceList);
            case NONE:
                return ImageSource.create(0);
            default:
                throw new RuntimeException("unhandled source");
        }
    }

    public int getVariantCount() {
        return variantCount;
    }

    /**
     * 0, the only variant, for a source created without one.
     */
    public int getVariantIndex() {
        return variant != null ? variant : 0;
    }

    /**
     * Static images are never stateful, and short-circuiting avoids building a decoder for them.
     */
    public boolean isStateful() {
        return !isStaticImage() && (sourceType == SOURCE_TYPE.STATE_SET || getDecoder().isStateful());
    }

    /**
     * Computed once. Only RESOURCE sources whose file is not xml, and not gif when a GIF decoder
     * exists, count as static. So a .png resource gives true and any URI source gives false.
     */
    public boolean isStaticImage() {
        if (this.isStaticBitmap == null) {
            this.isStaticBitmap = this.sourceType == SOURCE_TYPE.RESOURCE &&
                    !BitmapResources.hasExtension(this.resourceId, "xml") &&
                    !(ImageFileFormat.hasGifDecoder && BitmapResources.hasExtension(this.resourceId, "gif"));
        }
        return this.isStaticBitmap;
    }

    public boolean hasProvider(String name) {
        // A null name throws NullPointerException; a source without providerName returns false.
        return name.equals(this.providerName);
    }

    public boolean hasResourceId() {
        return this.sourceType == SOURCE_TYPE.RESOURCE;
    }

    @Override
    public int hashCode() {
        // Mixes resourceId, videoSource and uri with the usual multiplier 31; sourceType and
        // variant do not contribute.
        int result = resourceId;
        result = 31 * result + (videoSource != null ?
                videoSource.hashCode()
                :
                0);
        result = 31 * result + (uri != null ?
                uri.hashCode()
                :
                0);
        return result;
    }

    /**
     * Invalidates an already created CanvasDecoder and resets the cached size.
     */
    public void invalidate() {
        // Only canvas decoders are invalidated. Clearing imageSize makes the next getSize ask the
        // decoder again.
        if (decoder instanceof CanvasDecoder) {
            CanvasDecoder decoder = (CanvasDecoder) this.decoder;
            decoder.invalidate();
            imageSize = null;
        }
    }

    /**
     * Return true if the uri is no VESDK uri and the image size is not empty.
     */
    public boolean isSupportedImage() {
        // Rejects Uris with that one scheme; otherwise it calls getSize, which may decode the
        // image and blocks when called on the main thread.
        return
                (uri == null || !"VESDK".equals(uri.getScheme()))
                &&
                        (
                                !getSize().isEmpty()
                        );
    }

    public boolean isVector() {
        if (isVector == null) {
            isVector = getDecoder().isVector();
        }
        return isVector;
    }

    public void logErrorIfScaledResource() {
        // Warns when a non-xml resource sits in a density-qualified drawable folder, for example
        // "res/drawable-xhdpi/a.png". Paths under drawable-nodpi or raw are never reported. Any
        // failure while looking up the path is swallowed.
        if (sourceType == SOURCE_TYPE.RESOURCE) {
            try {
                TypedValue value = new TypedValue();
                getResources().getValue(resourceId, value, true);
                String ext = value.string.toString();
                if (!ext.contains("/drawable-nodpi") && !ext.contains("/raw")) {
                    if (ext.contains("/drawable") && !ext.endsWith(".xml")) {
                        Log.e("ImageSource", "Critical Warning: Please put your image resource \"" + ext + "\" into the \"res/drawable-nodpi/\" folder! https://developer.android.com/guide/practices/screens_support.html#DensityConsiderations");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Renders one BitmapDrawable per state at the given size with fill enabled. An empty or
     * missing state list gives a single entry with an empty state array, which matches every
     * state.
     */
    public StateListDrawable createStateListDrawable(ImageSize size) {
        StateListDrawable drawable = new StateListDrawable();
        DrawableState[] states = getStateList();
        if (states != null && states.length > 0) {
            for (DrawableState state : states) {
                drawable.addState(
                        state.states,
                        new BitmapDrawable(
                                AppContextHolder.getResources(),
                                getBitmap(
                                        size.width,
                                        size.height,
                                        true,
                                        state
                                )
                        )
                );
            }
        } else {
            drawable.addState(
                    new int[0],
                    new BitmapDrawable(
                            AppContextHolder.getResources(),
                            getBitmap(
                                    size.width,
                                    size.height,
                                    true
                            )
                    )
            );
        }
        return drawable;
    }

    /**
     * Get the base Drawable of the ImageSource.
     *
     * @return base Drawable instance
     */
    public Drawable getDrawable() {
        // Built once and cached. CANVAS and VIDEO sources produce no drawable, and since null is
        // not cached the switch runs again on each call.
        if (drawable == null) {
            Drawable drawable = null;
            switch (sourceType) {
                case NONE:
                    // NONE sources get a drawable that draws nothing and reports itself
                    // transparent.
                    drawable = new Drawable() {
                        @Override
                        public void draw(Canvas canvas) {

                        }

                        @Override
                        public void setAlpha(int alpha) {

                        }

                        @Override
                        public void setColorFilter(ColorFilter colorFilter) {

                        }

                        @Override
                        public int getOpacity() {
                            return PixelFormat.TRANSPARENT;
                        }
                    };
                    break;
                case RESOURCE:
                case URI:
                    drawable = getDecoder().getDrawable();
                    break;
                case STATE_SET:
                    StateListDrawable state = new StateListDrawable();
                    for (StateSource stateSource : stateSourceList) {
                        DrawableState drawableState = stateSource.drawableState;
                        // Each state gets its own decoder's drawable, registered in
                        // stateSourceList order.
                        state.addState(drawableState.states, getStateDecoder(stateSource).getDrawable());
                    }
                    drawable = state;
                    break;
            }
            this.drawable = drawable;
        }

        return drawable;
    }

    /**
     * Cached after the first call. Off the main thread the decoder is asked directly. On the main
     * thread a worker thread decodes while the caller polls every millisecond, so the UI thread
     * stays blocked until the size arrives.
     */
    public ImageSize getSize() {
        if (imageSize == null) {
            if (!ThreadUtils.isMainThread()) {
                imageSize = getDecoder().getSize();
            } else {
                // decode the size on a worker thread while the UI thread waits for it
                ThreadUtils.ResultHolder holder = new ThreadUtils.ResultHolder();
                holder.ready.set(false);
                new Thread(() -> fetchSizeInto(holder)).start();
                while (!holder.ready.get()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        // The interruption is rethrown unchanged as an unchecked throw, so getSize
                        // needs no throws clause.
                        throw sneakyThrow(e);
                    }
                }
                Object result = holder.value;
                // The holder's reference is dropped once the size is copied into the cache.
                holder.value = null;
                imageSize = (ImageSize) result;
            }
        }

        return imageSize;
    }

    /**
     * Non-state-set sources return the main decoder. Otherwise every entry matched by
     * StateSet.stateSetMatches is visited, and the last match wins. For example, with stateList
     * [{}, {pressed}] the state {pressed} selects the second source and {} selects the first. A
     * null state throws for state sets.
     */
    public Decoder getStateDecoder(DrawableState state) {
        if (this.sourceType != SOURCE_TYPE.STATE_SET) {
            return getDecoder();
        }

        DrawableState[] stateList = this.stateList;
        DrawableState base = null;

        for (DrawableState available : stateList) {
            if (StateSet.stateSetMatches(available.states, state.states)) {

                for (int availableState : available.states) {
                    boolean included = false;
                    for (int actualState : state.states) {
                        if (actualState == availableState) {
                            included = true;
                            break;
                        }
                    }
                    if (!included) {
                        break;
                    }
                }
                base = available;
            }
        }

        // The index lookup relies on stateList and stateSourceList being parallel; a new decoder
        // is built for each call.
        if (base != null && stateSourceList.length > 0) {
            StateSource source = stateSourceList[Arrays.asList(stateList).indexOf(base)];
            return getImageFormat().getDecoder(getResources(), UriChecks.checkNotNull(source.uri));
        }

        // No entry matched, so the first state's source is the fallback.
        return getImageFormat().getDecoder(getResources(), UriChecks.checkNotNull(stateSourceList[0].uri));
    }

    /**
     * The field order here must match the Parcel constructor. UriHelper.takePermission is called
     * for the Uri before it is written. The decoder, drawable, context, variant and variantCount
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sourceType == null ? -1 : this.sourceType.ordinal());
        Uri newUri = this.uri;
        if (newUri != null) {
            UriHelper.takePermission(newUri);
        }
        dest.writeParcelable(newUri, flags);
        dest.writeInt(this.resourceId);
        dest.writeParcelable(this.imageSize, flags);
        dest.writeSerializable(this.imageFormat);
        dest.writeInt(this.rotation);
        dest.writeInt(this.fixExifRotation ? 1 : 0);
        dest.writeInt(this.isVector == null ? 2 : this.isVector ? 1 : 0);
        dest.writeInt(this.isStaticBitmap == null ? 2 : this.isStaticBitmap ? 1 : 0);
        dest.writeSerializable(this.canvasClass);
        dest.writeSerializable(this.metadata);
        dest.writeString(providerName);
        dest.writeParcelableArray(stateSourceList, flags);
        dest.writeParcelable(videoSource, flags);
    }

    /**
     * Only an already created decoder is recycled; this never builds one.
     */
    public void recycle() {
        if (decoder != null) {
            decoder.recycle();
        }
    }

    /**
     * Looks for a static PROVIDER_NAME field on the class, then recursively on each superclass. It
     * returns null once the chain runs out.
     */
    public String searchProviderField(Class<?> currentClazz) {
        try {
            return (String) currentClazz.getDeclaredField("PROVIDER_NAME").get(null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Class superClass = currentClazz.getSuperclass();
            if (superClass != null) {
                return searchProviderField(superClass);
            }
        }

        return null;
    }

    /**
     * Later lookups use this context, but a decoder already built keeps the resources it was
     * created with.
     */
    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the original throwable propagates as is.
        // The return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Ordinals are written to parcels, so reordering constants would misread parcelled sources.
     */
    public enum SOURCE_TYPE {
        STATE_SET, RESOURCE, CANVAS, VIDEO, URI, NONE
    }

    /**
     * Thrown by getResourceId for any source that is not RESOURCE.
     */
    public static final class NonStaticResourceException extends RuntimeException {
        public NonStaticResourceException() {
            super("Can't get resource id from a Non-Resource-ImageFile please check hasResourceId()");
        }
    }

    @Deprecated
    public static final class UnsupportedFormatException extends RuntimeException {
        public UnsupportedFormatException() {
            super("Unsupported Format");
        }
    }

    public static final class UnsupportedSourceException extends RuntimeException {
        public UnsupportedSourceException() {
            super("Unsupported Input-Source Type");
        }
    }


}
