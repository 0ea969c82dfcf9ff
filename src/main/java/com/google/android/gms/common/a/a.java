package com.google.android.gms.common.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public final class a {
    private static volatile a b;
    private static final Object a_4;
    
    static  {
        a_4 = new Object();
    }
    
    private a() {
        final List emptyList = Collections.EMPTY_LIST;
        final List emptyList2 = Collections.EMPTY_LIST;
        final List emptyList3 = Collections.EMPTY_LIST;
        final List emptyList4 = Collections.EMPTY_LIST;
    }
    
    public static a a() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the lock ensures only one instance is ever created.
        if (a.b == null) {
            synchronized (a.a_4) {
                if (a.b == null) {
                    a.b = new a();
                }
            }
        }
        return a.b;
    }
    
    public static boolean a(final Context context, final Intent intent, final ServiceConnection serviceConnection, final int flags) {
        // An intent with no explicit component skips the package check and goes straight to
        // bindService.
        final ComponentName component = intent.getComponent();
        // Binding is skipped when the target package is in the stopped state
        if (component == null ? false : android.a.b.a.a_2.b(context, component.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        return context.bindService(intent, serviceConnection, flags);
    }
    
    /**
     * Returns false without binding when the static check refuses the package.
     */
    public final boolean b(final Context context, final Intent intent, final ServiceConnection serviceConnection, final int flags) {
        context.getClass().getName();
        return a(context, intent, serviceConnection, flags);
    }
}
