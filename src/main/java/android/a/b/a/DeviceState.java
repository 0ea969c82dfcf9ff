/*
 * Two stateless static queries on Android system services, one for an active network connection
 * and one for an installed package's stopped flag; the private constructor keeps the class from
 * being instantiated.
 */
package android.a.b.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceState {
    private DeviceState() {
    }

    /**
     * Whether a connected network is there.
     */
    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network is active, so the null check
        // makes that case read as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Whether the installed package is in the stopped state; false when it is not installed.
     */
    public static boolean isPackageStopped(final Context context, final String packageName) {
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // FLAG_STOPPED is one bit, so masking tests it whatever other flags are set: flags of
            // FLAG_STOPPED give true and flags of 0 give false.
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
