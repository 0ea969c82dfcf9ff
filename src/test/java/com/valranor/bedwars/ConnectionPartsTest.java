/*
 * Unit tests for the bind guard and the Method body flags, run under Robolectric so the shadow
 * package manager can hold fake packages. The bind test installs one stopped and one running
 * package, binds to those and to a package that does not exist, and counts the connections the
 * shadow application records.
 */
package com.valranor.bedwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.google.android.gms.common.a.ConnectionTracker;

import org.a.Connection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionPartsTest extends AppTest {

    /**
     * The flags set on ApplicationInfo here are the ones getApplicationInfo later returns to the
     * stopped-flag check.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void bindGuardRefusesStoppedPackagesAndBindsOthers() {
        // An empty connection; only the number of bindings made with it is checked.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED);
        install("com.example.running", 0);
        ConnectionTracker guard = ConnectionTracker.getInstance();

        assertFalse(guard.bindService(app(), new Intent().setComponent(new ComponentName("com.example.stopped", "S")), connection, 1));
        // The refused bind leaves no connection recorded.
        assertEquals(0, shadowOf(app()).getBoundServiceConnections().size());
        assertTrue(guard.bindService(app(), new Intent().setComponent(new ComponentName("com.example.running", "S")), connection, 1));
        // The absent package is not installed, which reads as not stopped, so it binds too: two
        // connections in total.
        assertTrue(guard.bindService(app(), new Intent().setComponent(new ComponentName("com.example.absent", "S")), connection, 1));
        assertEquals(2, shadowOf(app()).getBoundServiceConnections().size());
    }

    @Test
    public void onlyPostPutAndPatchCarryABody() {
        for (Connection.Method method : Connection.Method.values()) {
            // The expected flag is built independently of the enum, so changing a constant's flag
            // fails this check.
            boolean body = method == Connection.Method.POST || method == Connection.Method.PUT || method == Connection.Method.PATCH;
            assertEquals(method.name(), body, method.hasBody());
        }
    }
}
