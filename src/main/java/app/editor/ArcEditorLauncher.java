package app.editor;

import android.content.Intent;

import app.example.CatalogExample;

import ly.img.catalog.examples.getting_started.pesdk.PhotoEditorArcActivity;

/**
 * Catalog entry whose launch targets PhotoEditorArcActivity.
 */
public final class ArcEditorLauncher extends CatalogExample {
    @Override
    public final void launch() {
         new Intent(null, PhotoEditorArcActivity.class);
         throw null;
    }
}
