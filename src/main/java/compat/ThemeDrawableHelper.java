package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.q0_2;

import color.ResourceColors;

import content.ContextHelper;

@SuppressLint("RestrictedAPI")
public final class ThemeDrawableHelper {

    /**
     * The color state list is resolved against the context's current theme, so theme-dependent
     * colors follow the caller's theme.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        Object lock = ContextHelper.LOCK;
        return ResourceColors.getColorStateList(context.getResources(), resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return q0_2.c().e(context, resId);
    }
}
