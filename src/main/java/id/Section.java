package id;

import android.content.Intent;
import android.widget.Toast;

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

    /**
     * An example that starts no activity for a result has none to handle.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Tells the user how the example ended.
     */
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
