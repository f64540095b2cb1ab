package app.list;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.event.EditorIntentWrapper;

/**
 * Asks for runtime permissions on behalf of the editor. A request whose permissions are all held
 * is answered at once; otherwise it waits under its request code until the activity hands the
 * answer back from onRequestPermissionsResult.
 */
public final class PermissionRequester {

  /**
   * From API 33 the export's notification needs this permission.
   */
  public static final String[] PERMISSIONS = {"android.permission.POST_NOTIFICATIONS"};

  /**
   * Requests waiting for their answer, by request code.
   */
  public static final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<>();

  private static final AtomicInteger nextRequestCode = new AtomicInteger(0x4200);

  private PermissionRequester() {
  }

  public static void request(EditorIntentWrapper.ActivityHolder holder, String[] permissions, Callback callback) {
    Activity activity = holder.activity;
    boolean granted = true;
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(holder.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
        granted = false;
        break;
      }
    }
    if (granted) {
      callback.onGranted();
    } else {
      int requestCode = nextRequestCode.getAndIncrement() & 0xFFFF;
      pendingRequests.put(requestCode, new PendingRequest(callback));
      ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
  }

  public interface Callback {
    void onGranted();

    void onDenied();
  }

  public static final class PendingRequest {
    public final Callback callback;

    public PendingRequest(Callback callback) {
      this.callback = callback;
    }
  }
}
