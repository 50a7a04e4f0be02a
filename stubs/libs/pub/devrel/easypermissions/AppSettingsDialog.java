// Stand-in for pub.devrel EasyPermissions (served only as AndroidX here): a dialog that sends the user to this app's system settings page.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        title = builder.title;
        rationale = builder.rationale;
    }

    /** OK opens the settings page for result DEFAULT_SETTINGS_REQ_CODE; cancel only closes the dialog. */
    public void show() {
        // The settings page always reports back with DEFAULT_SETTINGS_REQ_CODE here; this stub
        // offers no way to choose another code, unlike the library's Builder.setRequestCode.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(rationale).setCancelable(false)
                .setPositiveButton("确定", (d, w) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)),
                        DEFAULT_SETTINGS_REQ_CODE))
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title = "需要权限";
        private String rationale = "没有所需的权限，应用可能无法正常工作。请打开应用设置页面修改权限。";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
