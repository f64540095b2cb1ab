/*
 * Section whose start opens PhotoEditorArcActivity from the host activity.
 */
package app.editor;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import id.Section;


import ly.img.catalog.examples.getting_started.pesdk.PhotoEditorArcActivity;

public final class ArcEditorLauncher extends Section {
    public ArcEditorLauncher(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final void start() {
         // This is a plain startActivity call rather than a launch for a result, so the editor
         // reports nothing back to this section.
         activity.startActivity(new Intent(activity, PhotoEditorArcActivity.class));
    }
}
