/*
 * create always returns RuntimePermissionHelper. Below Android 6 its hasPermission reports every
 * permission as held, so requestPermissions answers each one at once through onGranted. Missing
 * permissions go to a headless RequestFragment added to the activity; it asks the system in
 * onCreate, reports each result in onRequestPermissionsResult, then removes itself. Its fields are
 * set before it is added and are not saved with the fragment's state.
 */
package com.cyvenor.android.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Makes the PermissionHelper: the system grants all permissions at install time before Android 6. */
public final class PermissionHelperFactory {
    private static final String FRAGMENT_TAG = "cyvenor_permission_request";
    /**
     * Tags this fragment's system request; results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x5a1;

    private PermissionHelperFactory() {
    }

    public static PermissionHelper create() {
        return new RuntimePermissionHelper();
    }

    private static boolean runtime() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static final class RuntimePermissionHelper implements PermissionHelper {
        @Override
        public boolean hasPermission(Context context, String permission) {
            // Short-circuits before checkSelfPermission, which does not exist below API 23.
            return !runtime() || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
            List<String> pending = new ArrayList<>();
            for (String permission : permissions) {
                if (hasPermission(activity, permission)) {
                    if (callback != null) {
                        callback.onGranted(permission, false);
                    }
                } else {
                    pending.add(permission);
                }
            }
            // Every permission was already held: the callback got them all synchronously and no
            // fragment is added.
            if (pending.isEmpty()) {
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = pending.toArray(new String[0]);
            fragment.callback = callback;
            // commitAllowingStateLoss does not throw if the activity has already saved its state;
            // results for the pending permissions arrive later, from the fragment.
            activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    /** Headless fragment that asks the system and receives the answer on the activity's behalf. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to report to
                remove();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (names.length == 0) {
                // the request was interrupted: count every permission as denied
                names = permissions;
                // With an empty results array the index check below fails for every name, so
                // requested permissions A and B both reach onDenied.
                results = new int[0];
            }
            for (int i = 0; i < names.length; i++) {
                // Without a callback nothing is reported, but the fragment is still removed.
                if (callback == null) {
                    break;
                }
                // The bound check keeps a shorter results array from throwing; names past its end
                // count as denied.
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(names[i], true);
                } else {
                    callback.onDenied(names[i], shouldShowRequestPermissionRationale(names[i]), true);
                }
            }
            remove();
        }

        private void remove() {
            FragmentManager manager = getFragmentManager();
            // A detached fragment has no manager, so there is nothing to remove it from.
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
