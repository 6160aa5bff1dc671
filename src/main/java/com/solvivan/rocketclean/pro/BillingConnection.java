/*
 * Binds to the store's billing service by explicit package and reports the outcome once through
 * the Listener: the binder on success, or unavailability when binding is refused, throws, or
 * yields a null binder.
 */
package com.solvivan.rocketclean.pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * One binding to the store's billing service. The listener hears exactly one of onConnected or
 * onUnavailable per bind.
 */
public class BillingConnection {
    static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";

    public interface Listener {
        void onConnected(IBinder binder);

        void onUnavailable();
    }

    private Context context;
    private ServiceConnection connection;

    public void bind(Context context, final Listener listener) {
        this.context = context;
        Intent intent = new Intent(ACTION_BIND).setPackage(STORE_PACKAGE);
        connection = new ServiceConnection() {
            // Set by the first onServiceConnected; a later reconnection after the service restarts
            // is ignored, so the listener never hears twice from one bind.
            private boolean answered;

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (answered) {
                    return;
                }
                answered = true;
                if (binder == null) {
                    listener.onUnavailable();
                } else {
                    listener.onConnected(binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            // Nothing was bound, so the connection is cleared to make a later unbind do nothing;
            // the listener hears onUnavailable before bind returns.
            connection = null;
            listener.onUnavailable();
        }
    }

    public void unbind() {
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // Already unbound.
            }
            connection = null;
        }
    }
}
