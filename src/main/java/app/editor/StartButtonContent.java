/*
 * Holds a singleton and a composable lambda that wraps StartButtonLambda.instance, both built once
 * at class initialization.
 */
package app.editor;

public final class StartButtonContent {
    public static final StartButtonContent instance;
    public static androidx.compose.runtime.internal.ComposableLambda startButtonComposable;

    static {
        StartButtonContent content = new StartButtonContent();
        instance = content;
        // Reading StartButtonLambda.instance here initializes that class first, so the wrapped
        // function is already set.
        startButtonComposable = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1340739525, false, StartButtonLambda.instance);
    }
}
