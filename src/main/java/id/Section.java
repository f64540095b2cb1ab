package id;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One example of the catalog: MainActivity creates it with itself, starts it on a tap and passes
 * it the results of the activities it started.
 */
public abstract class Section {
    public final AppCompatActivity activity;

    public Section(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract void start();

    public abstract void handleResult(int requestCode, int resultCode, Intent data);
}
