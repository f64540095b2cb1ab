package ly.img.android.pesdk.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import java.util.ArrayList;

import app.license.AppContextHolder;

/** Loads the classes that a string-array resource lists by name. */
public final class ClassLoadUtils {
    private ClassLoadUtils() {
    }

    /**
     * The classes named in the array, in order; an item that refers to another array stands for
     * that array's classes. A name that is not a class of the given type throws.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T>[] recursiveClassArrayLoad(int arrayRes, Class<T> type) {
        ArrayList<Class<? extends T>> classes = new ArrayList<>();
        load(AppContextHolder.getResources(), arrayRes, type, classes);
        return classes.toArray(new Class[0]);
    }

    private static <T> void load(Resources resources, int arrayRes, Class<T> type, ArrayList<Class<? extends T>> classes) {
        TypedArray array = resources.obtainTypedArray(arrayRes);
        try {
            TypedValue value = new TypedValue();
            for (int i = 0; i < array.length(); i++) {
                if (array.getValue(i, value) && value.type == TypedValue.TYPE_REFERENCE) {
                    load(resources, value.resourceId, type, classes);
                    continue;
                }
                String name = array.getString(i);
                if (name == null) {
                    continue;
                }
                try {
                    classes.add(Class.forName(name.trim()).asSubclass(type));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Class " + name + " of the array can't be loaded", e);
                }
            }
        } finally {
            array.recycle();
        }
    }
}
