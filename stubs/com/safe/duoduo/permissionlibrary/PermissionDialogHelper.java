// Stand-in for the permission library's PermissionDialogHelper: opens this app's settings page.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionDialogHelper {
    final Context context;
    public PermissionDialogHelper(Context c) { context = c; }
    public void openSettings() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
