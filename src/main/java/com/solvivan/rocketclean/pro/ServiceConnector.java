package com.solvivan.rocketclean.pro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds one service on the app context and hands its binder to a callback once connected.
 */
public final class ServiceConnector {
    public interface Callback {
        void onServiceConnected(IBinder binder);
    }

    private ServiceConnection connection;

    public void bind(Intent intent, final Callback callback) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                callback.onServiceConnected(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        AppContext.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (connection != null) {
            AppContext.getContext().unbindService(connection);
            connection = null;
        }
    }
}
