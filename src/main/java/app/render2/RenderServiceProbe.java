/*
 * Checks once, when this class is first used, whether the headless RenderService class can be
 * loaded; isAvailable is true exactly when Class.forName found it.
 */
package app.render2;

public final class RenderServiceProbe {
    public static final Class<?> renderServiceClass;
    public static final boolean isAvailable;

    static {
        Class<?> cls;
        try {
            cls = Class.forName("ly.img.android.pesdk.backend.operator.headless.RenderService");
        } catch (ClassNotFoundException ignored) {
            cls = null;
        }
        renderServiceClass = cls;
        isAvailable = renderServiceClass != null;
    }
}
