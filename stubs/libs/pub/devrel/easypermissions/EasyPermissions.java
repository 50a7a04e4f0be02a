// Stand-in for pub.devrel EasyPermissions (served only as AndroidX here): checks and asks for runtime permissions through the support library and reports the answer to PermissionCallbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Asks for the permissions that are missing. When the system says the user should see a reason, the
     * rationale is shown first; declining it reports the permissions as denied.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, String... perms) {
        final List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) missing.add(perm);
        }
        if (missing.isEmpty()) {
            if (activity instanceof PermissionCallbacks) ((PermissionCallbacks) activity).onPermissionsGranted(requestCode, Arrays.asList(perms));
            return;
        }
        final String[] ask = missing.toArray(new String[0]);
        boolean showRationale = false;
        for (String perm : ask) showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, ask, requestCode);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                .setPositiveButton("确定", (d, w) -> ActivityCompat.requestPermissions(activity, ask, requestCode))
                .setNegativeButton("取消", (d, w) -> {
                    if (activity instanceof PermissionCallbacks) ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, missing);
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            if (!granted.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
        }
    }

    /** A denied permission whose rationale the system no longer offers was denied with "don't ask again". */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) return true;
        }
        return false;
    }
}
