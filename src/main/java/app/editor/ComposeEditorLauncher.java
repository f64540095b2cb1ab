/*
 * Section whose start opens PhotoEditorComposeActivity from the host activity with an explicit
 * intent.
 */
package app.editor;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import id.Section;


import ly.img.catalog.examples.getting_started.pesdk.PhotoEditorComposeActivity;

/**
 * An {@link CatalogExample} to start the compose Editor
 */
public final class ComposeEditorLauncher extends Section {
    public ComposeEditorLauncher(AppCompatActivity activity) {
        super(activity);
    }


    @Override
    public final void start() {
        // This is a plain startActivity call, so no result comes back to this section and
        // handleResult plays no part in this launch.
        activity.startActivity(new Intent(activity, PhotoEditorComposeActivity.class));
    }
}
