/*
 * Compose content for a button's row slot. invoke unpacks the receiver, the composer and the
 * change flags, then either skips the group or emits StartButtonText. One shared instance is made
 * at class initialization, and StartButtonContent wraps it.
 */
package app.editor;

import ly.img.catalog.examples.getting_started.pesdk.PhotoEditorComposeActivityKt;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.graphics.Color;

import androidx.compose.foundation.layout.RowScope;

public final class StartButtonLambda extends Lambda implements Function3 {
    public static final StartButtonLambda instance;

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        RowScope rowScope = (RowScope) receiver;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Fails at once if the RowScope receiver is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
        // Skip recomposition when nothing relevant changed.
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Color.Companion companion = Color.Companion;
            // Otherwise the button text is composed through the same composer.
            PhotoEditorComposeActivityKt.StartButtonText(composer, 0);
        }

        // Returns Unit because the Function3 contract needs an Object result.
        return kotlin.Unit.INSTANCE;
    }

    public StartButtonLambda() {
        // Arity 3 matches invoke's receiver, composer and change-flags arguments.
        super(3);
    }

    static {
        StartButtonLambda lambda = new StartButtonLambda();
        instance = lambda;
    }
}
