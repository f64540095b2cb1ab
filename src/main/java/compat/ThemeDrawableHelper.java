/*
 * Resolves color state lists through ResourcesCompat using the context's theme, and drawables
 * through AppCompat's ResourceManagerInternal singleton.
 */
package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.content.ContextCompat;

/**
 * ResourceManagerInternal is restricted AppCompat API, which is why the lint suppression is here.
 */
@SuppressLint("RestrictedAPI")
public final class ThemeDrawableHelper {

    public static ColorStateList getColorStateList(Context context, int resId) {
        Object lock = ContextCompat.class;
        // Passing the theme lets theme attribute references inside the color resource resolve.
        return ResourcesCompat.getColorStateList(context.getResources(), resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
