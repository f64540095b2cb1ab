/*
 * Decodes XML drawables from a resource id or a URI into bitmaps, sizes and drawable state lists.
 * getDrawable loads and caches one Drawable, reloading it when none is cached or when the theme
 * context's night-mode flag differs from the recorded one. decodeAsBitmap, decodeSize,
 * getStateList and isStateful all go through it. A fair reentrant lock serializes work on the
 * shared drawable, whose state and bounds each call mutates. compatGetDrawable retries a failed
 * resource load after inflating the drawables its XML items reference into the Resources preload
 * cache by reflection. freeUpDrawableCache drops VectorDrawableCompat's cached bitmap, also by
 * reflection.
 */
package ly.img.android.pesdk.backend.decoder.vector;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.Keep;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import drawable.DrawableState;
import app.license.AppContextHolder;
import app.state.ImageSize;

import com.sSmartEdit.proviadeo.eddittor.R;

import compat.ThemeDrawableHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VectorDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@Keep
public class XmlDrawableDecoder extends VectorDecoder {

    /**
     * Read once when the class loads. With density 2.0, maxCacheSize becomes ceil(16384 * 4) =
     * 65536 pixels, which is a 256x256 draw.
     */
    private static float density = AppContextHolder.getResources().getDisplayMetrics().density;
    /**
     * Pixel count above which the drawable's bitmap cache is freed after drawing.
     */
    private static int maxCacheSize = (int) Math.ceil(16384 * density * density);

    private Drawable drawable;
    private boolean isDrawableDarkMode;
    /**
     * Fair, so waiting threads get it in arrival order. It is reentrant because getDrawable takes
     * it again while decodeSize, getStateList and isStateful already hold it.
     */
    private Lock lock = new ReentrantLock(true);
    /**
     * Cached result of getStateList; null until first computed, and recycle does not reset it.
     */
    private DrawableState[] stateList = null;

    @Keep
    public XmlDrawableDecoder(Resources res, int resId) {
        super(res, resId);
    }

    @Keep
    public XmlDrawableDecoder(Resources res, Uri uri) {
        super(res, uri);
    }

    /**
     * Walks the whole XML document. For each drawable attribute on an item tag, it resolves the
     * referenced resource and inflates it into the preload cache. The value's first character is
     * dropped before the name lookup, and if that finds nothing the raw value is tried. XML parse
     * or IO errors only print and end the walk.
     */
    private void tryToFixVectorDrawableResourceLink(XmlPullParser xml) {
        try {
            if (xml != null) {
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xml.getName().equals("item")) {
                            for (int i = 0; i < xml.getAttributeCount(); i++) {
                                if (xml.getAttributeName(i).equals("drawable")) {
                                    String resId = xml.getAttributeValue(i);
                                    int id = AppContextHolder.getResources().getIdentifier(
                                            resId.substring(1), null,
                                            AppContextHolder.getContext().getPackageName());
                                    if (id == 0) {
                                        id = AppContextHolder.getResources().getIdentifier(
                                                resId, null,
                                                AppContextHolder.getContext().getPackageName());
                                    }
                                    inflateDrawable(id);
                                }
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the resource through the default theme context. On any failure it first walks the
     * resource's XML to preload the drawables its items reference, then retries once. If that
     * retry throws NotFoundException, it returns the broken-or-missing-file graphic instead.
     */
    public Drawable compatGetDrawable(int resourceId) {
        Drawable drawable;
        try {
            drawable = ThemeDrawableHelper.getDrawable(ImageSource.defaultThemeContext, resourceId);
        } catch (Exception e) {
            tryToFixVectorDrawableResourceLink(getResources().getXml(resourceId));
            try {
                drawable = ThemeDrawableHelper.getDrawable(ImageSource.defaultThemeContext, resourceId);
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
                // Let's show a error graphic.
                drawable = ThemeDrawableHelper.getDrawable(ImageSource.defaultThemeContext, R.drawable.imgly_broken_or_missing_file);
            }
        }
        return drawable;
    }

    @Override
    public Bitmap decodeAsBitmap(int width, int height, RectF vectorBounds, DrawableState drawableState) {
        Bitmap bitmap;
        Canvas canvas;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (vectorBounds != null) {
                int w = (int) Math.ceil(vectorBounds.width());
                int h = (int) Math.ceil(vectorBounds.height());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.translate(-vectorBounds.left, -vectorBounds.top);
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }

            // Bitmap allocation stays outside the lock; only the shared drawable's state, bounds
            // and drawing are serialized.
            lock.lock();
            try {

            if (drawableState != null) {
                try {
                    // A malformed selector can throw NullPointerException inside setState. It is
                    // logged, and drawing goes on with whatever state the drawable had before.
                    drawable.setState(drawableState.states);
                } catch (NullPointerException e) {
                    Log.e("PESDK", "Vector drawable xml is not well formed", e);
                }
            }

            drawable.setBounds(0, 0, width, height);
            drawable.setFilterBitmap(true);

            // draw
            drawable.draw(canvas);

            // Release the cached bitmap of large drawables.
            if (width * height > maxCacheSize) {
                freeUpDrawableCache(drawable);
            }

            } finally {
                lock.unlock();
            }
            // Detaches the bitmap from the canvas before it is handed to the caller.
            canvas.setBitmap(null);
        } else bitmap = null;
        return bitmap;

    }

    /**
     * Recycles the bitmap that VectorDrawableCompat keeps in its internal state, reached by
     * reflection through mVectorState and mCachedBitmap. The Field objects are looked up once and
     * kept in static fields. Other Drawable types are left untouched, and a missing field or
     * access failure is only printed.
     */
    public static void freeUpDrawableCache(Drawable damnToThehell) {
        if (damnToThehell instanceof VectorDrawableCompat) {
            VectorDrawableCompat vdw = (VectorDrawableCompat) damnToThehell;
            // Clear the cached bitmap inside the VectorDrawableCompat state via reflection.
            try {
                if (stateField == null) {
                    stateField = vdw.getClass().getDeclaredField("mVectorState");
                    stateField.setAccessible(true);
                }
                Object vdwState = stateField.get(damnToThehell);
                if (vdwState != null) {
                    if (bitmapCacheField == null) {
                        bitmapCacheField = vdwState.getClass().getDeclaredField("mCachedBitmap");
                        bitmapCacheField.setAccessible(true);
                    }
                    Bitmap cacheBitmap = (Bitmap) bitmapCacheField.get(vdwState);
                    if (cacheBitmap != null) {
                        // The field is cleared before recycling, so the next draw finds no cached
                        // bitmap rather than a recycled one.
                        bitmapCacheField.set(vdwState, null);
                        cacheBitmap.recycle();
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException | ClassCastException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Filled on first use by freeUpDrawableCache and shared by all instances.
     */
    private static Field stateField = null;
    private static Field bitmapCacheField = null;

    @SuppressLint("NewApi")
    private void inflateDrawable(int resourceId) {
        TypedValue value = new TypedValue();
        getResources().getValue(resourceId, value, true);

        long key;
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            key = value.data;
        } else {
            key = (((long) value.assetCookie) << 32) | value.data;
        }

        Drawable.ConstantState cs = compatGetDrawable(resourceId).getConstantState();
        try {
            Field field = Resources.class.getDeclaredField("sPreloadedDrawables");
            field.setAccessible(true);
            Object o = field.get(null);
            // The field may hold an array of caches or a single cache. Both shapes get the entry,
            // and any other type is thrown to the warning below.
            if (o instanceof LongSparseArray[]) {
                LongSparseArray[] preloadedDrawables = (LongSparseArray<Drawable.ConstantState>[]) o;
                // add the entry to every preloaded-drawables array
                for (int k = 0; k < preloadedDrawables.length; k++)
                    preloadedDrawables[k].append(key, cs);
            } else if (o instanceof LongSparseArray) {
                LongSparseArray<Drawable.ConstantState> preloadedDrawables = (LongSparseArray<Drawable.ConstantState>) o;
                preloadedDrawables.append(key, cs);
            } else {
                throw new Exception("Unknown type of the field: " + (o != null ? o.getClass() : "null"));
            }
        } catch (Exception e) {
            Log.w("ImageSource", "Unable to intercept VectorDrawable...");
            e.printStackTrace();
        }
    }

    /**
     * Builds one DrawableState per item start tag, in document order. Each attribute found in
     * DrawableState.stateNameMap adds its state id, negated when the value does not parse as true;
     * for example, state_pressed="false" adds the negated pressed id. An item without any known
     * state attribute becomes a single state_empty entry. A parse error ends the walk but keeps
     * the items collected so far.
     */
    private DrawableState[] parseStatesFromXml(XmlPullParser xml) {
        ArrayList<DrawableState> stateList = new ArrayList<>();
        if (xml != null) {
            try {
                for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = xml.getName();
                        ArrayList<Integer> _states = new ArrayList<>();
                        if (name.equals("item")) {
                            for (int i = 0; i < xml.getAttributeCount(); i++) {
                                String attributeName = xml.getAttributeName(i);
                                Integer attributeResId = DrawableState.stateNameMap.get(attributeName);
                                if (attributeResId != null) {
                                    if (!Boolean.parseBoolean(xml.getAttributeValue(i)))
                                        attributeResId = -attributeResId;
                                    _states.add(attributeResId);
                                }
                            }
                            stateList.add(_states.size() > 0 ?
                                    new DrawableState(_states.toArray(new Integer[0])) :
                                    new DrawableState(new int[]{android.R.attr.state_empty})
                            );
                        }
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stateList.toArray(new DrawableState[0]);
    }

    @Override
    public ImageSize decodeSize() {
        lock.lock();
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return ImageSize.ZERO;
            }
            drawable.setState(new int[]{android.R.attr.state_enabled});
            return new ImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = this.drawable;
        lock.lock();
        try {
        final boolean isDarkMode = (ImageSource.defaultThemeContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (drawable == null || isDarkMode != this.isDrawableDarkMode) {
            switch (sourceType) {
                case RESOURCE:
                    this.isDrawableDarkMode = isDarkMode;
                    drawable = ThemeDrawableHelper.getDrawable(ImageSource.defaultThemeContext, resourceId);
                    break;
                case URI:
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        XmlPullParser xml = factory.newPullParser();

                        InputStream inputStream = getInputStream();
                        try {
                            // A null encoding lets the parser detect the encoding from the stream;
                            // the stream is closed whether or not inflation succeeds.
                            xml.setInput(inputStream, null);
                            drawable = Drawable.createFromXmlInner(getResources(), xml, Xml.asAttributeSet(xml));
                        } finally {
                            inputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            if(drawable == null){
                // Fall back to an empty drawable.
                drawable = new Drawable(){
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
            }
            // Cached even when it is the empty fallback, so a failed load is not retried until
            // recycle clears it or the night-mode check forces a reload.
            this.drawable = drawable;
        }
        } finally {
            lock.unlock();
        }
        return drawable;
    }

    @Override
    public DrawableState[] getStateList() {
        DrawableState[] stateList = this.stateList;
        if (stateList == null) {
            lock.lock();
            try {
                stateList = this.stateList;
                if (stateList == null) {
                    Drawable localDrawable = getDrawable();
                    if (localDrawable.isStateful()) {
                        stateList = parseStatesFromSource();
                        this.stateList = stateList;
                    } else {
                        stateList = new DrawableState[0];
                        this.stateList = stateList;
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        return stateList;
    }

    /**
     * URI sources open a fresh stream and parse it, and any failure yields an empty array. All
     * other source types parse the compiled resource XML for resourceId.
     */
    private DrawableState[] parseStatesFromSource() {
        switch (sourceType) {
            case URI:
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xml = factory.newPullParser();
                    InputStream inputStream = getInputStream();
                    try {
                        xml.setInput(inputStream, null);
                        return parseStatesFromXml(xml);
                    } finally {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return new DrawableState[0];
                }
            default:
                return parseStatesFromXml(getResources().getXml(resourceId));
        }
    }

    @Override
    public boolean isStateful() {
        lock.lock();
        try {
            Drawable localDrawable = getDrawable();
            return localDrawable == null ? false : localDrawable.isStateful();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void recycle() {
        lock.lock();
        try {
            // Only the drawable is dropped, so the next getDrawable reloads it; the cached state
            // list is kept.
            drawable = null;
        } finally {
            lock.unlock();
        }
    }


}
