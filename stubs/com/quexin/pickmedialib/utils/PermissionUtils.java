package com.quexin.pickmedialib.utils;

import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.XXPermissions;

/**
 * Stand-in for pickmedialib's permission helper (not served here): asks Android for the
 * permissions and runs onGranted once all are granted (at once when they already are); a refusal
 * shows a toast naming what they are for.
 */
public class PermissionUtils {

    public static void requestPermission(ComponentActivity activity, String name, Runnable onGranted, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            onGranted.run();
            return;
        }
        activity.getActivityResultRegistry().register("permission:" + name, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            if (result.containsValue(false) || result.isEmpty()) {
                Toast.makeText(activity, "未获得" + name + "权限", Toast.LENGTH_SHORT).show();
            } else {
                onGranted.run();
            }
        }).launch(permissions);
    }
}
