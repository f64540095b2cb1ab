package app.editor;

public final class StartButtonContent {
    public static final StartButtonContent instance;
    public static n0.b_2 startButtonComposable;

    static {
        StartButtonContent content = new StartButtonContent();
        instance = content;
        // Built once at class initialisation and reused by every caller.
        startButtonComposable = (n0.b_2) z4.e_2.q(1340739525, false, StartButtonLambda.instance);
    }
}
