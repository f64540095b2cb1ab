package app.editor;

import android.content.Intent;

import app.example.CatalogExample;

import ly.img.catalog.examples.getting_started.pesdk.PhotoEditorComposeActivity;

/**
 * An {@link CatalogExample} to start the compose Editor
 */
public final class ComposeEditorLauncher extends CatalogExample {

    @Override
    public final void launch() {
        // The Intent gets a null context and names only the target activity class.
        new Intent(null, PhotoEditorComposeActivity.class);
        throw null;
    }
}
