package ly.img.android.pesdk.utils;

/** The shared list that its owner fills; readers see it as a u_2. */
public final class v_2<T> extends u_2<T> {
}
