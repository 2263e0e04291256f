/*
 * Checks and requests the storage write permission for screens built on support-library
 * activities. requestPermission answers at once when the permission is already held or cannot be
 * asked for. Otherwise it adds a RequestFragment with no view, which asks the system in onCreate,
 * passes the answer to the callback and then removes itself.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * The storage permission the downloads screens need.
 */
public final class PermissionHelper {
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** From Android 10 on, storage access no longer goes through this permission. */
    public static boolean hasStoragePermission(Context context) {
        // API level 29 and above report the permission as held without checking it.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, STORAGE[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /** Shows why, then asks for the permission; the callback hears the answer. */
    public static void requestPermission(Context context, String rationale, String source, PermissionCallback callback) {
        // The callback can therefore run synchronously, before requestPermission returns.
        if (hasStoragePermission(context)) {
            callback.onGranted(STORAGE);
            return;
        }
        // Only a FragmentActivity can host the asking fragment, so any other context is denied
        // without a prompt.
        if (!(context instanceof FragmentActivity)) {
            callback.onDenied(STORAGE);
            return;
        }
        Log.i("PermissionHelper", "storage permission asked from " + source);
        if (!TextUtils.isEmpty(rationale)) {
            Toast.makeText(context, rationale, Toast.LENGTH_LONG).show();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Asks for the permission on behalf of its activity and hands the answer on. */
    public static final class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The result handler does not check request code 1.
            requestPermissions(STORAGE, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (callback != null) {
                // Only the first result counts, and an empty result array, as when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(permissions);
                } else {
                    callback.onDenied(permissions);
                }
            }
            // The fragment removes itself even when no callback is set.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
