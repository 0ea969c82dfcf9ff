/*
 * Guards service binding: a lazily created singleton whose instance method forwards to a static
 * check that reads the target package's stopped flag through DeviceState before calling
 * Context.bindService. The instance holds no state, so getInstance and bind need no call order,
 * and the static bind works without any instance.
 */
package com.google.android.gms.common.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public final class ConnectionTracker {
    private static volatile ConnectionTracker instance;
    /**
     * A private monitor object, so no outside code can hold the lock that getInstance creates the
     * instance under.
     */
    private static final Object lock = new Object();
    
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ConnectionTracker() {
    }
    
    public static ConnectionTracker getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the lock ensures only one instance is ever created.
        if (ConnectionTracker.instance == null) {
            synchronized (ConnectionTracker.lock) {
                if (ConnectionTracker.instance == null) {
                    ConnectionTracker.instance = new ConnectionTracker();
                }
            }
        }
        return ConnectionTracker.instance;
    }
    
    public static boolean bind(final Context context, final Intent intent, final ServiceConnection serviceConnection, final int flags) {
        // An intent with no explicit component skips the package check and goes straight to
        // bindService.
        final ComponentName component = intent.getComponent();
        // Binding is skipped when the target package is in the stopped state
        if (component != null && android.a.b.a.DeviceState.isPackageStopped(context, component.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        // A package that is not installed counts as not stopped, so binding goes ahead for it too;
        // the result is whatever bindService returns.
        return context.bindService(intent, serviceConnection, flags);
    }
    
    /**
     * Returns false without binding when the static check refuses the package.
     */
    public final boolean bindService(final Context context, final Intent intent, final ServiceConnection serviceConnection, final int flags) {
        return bind(context, intent, serviceConnection, flags);
    }
}
