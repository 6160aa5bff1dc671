package com.solvivan.rocketclean.pro;

import android.os.Parcel;

public interface MainBackLauncherCloser extends android.os.IInterface {
    void closeMainBackLauncher() throws android.os.RemoteException;

    public static abstract class MainBackLauncherCloserStub extends android.os.Binder implements com.solvivan.rocketclean.pro.MainBackLauncherCloser {
        public MainBackLauncherCloserStub() {
            this.attachInterface(this, "com.bridazo.test.main.IMainBackLauncherCloseAidlInterface");
        }

        public static com.solvivan.rocketclean.pro.MainBackLauncherCloser fromBinder(android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface("com.bridazo.test.main.IMainBackLauncherCloseAidlInterface");
            if (((iInterface != null) && (iInterface instanceof com.solvivan.rocketclean.pro.MainBackLauncherCloser))) {
                return ((com.solvivan.rocketclean.pro.MainBackLauncherCloser) iInterface);
            }
            return new MainBackLauncherCloser.MainBackLauncherCloserStub.MainBackLauncherCloserProxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int n, android.os.Parcel data, android.os.Parcel ret, int flags) throws android.os.RemoteException {
            switch (n) {
                case 1598968902: {
                    ret.writeString("com.bridazo.test.main.IMainBackLauncherCloseAidlInterface");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.bridazo.test.main.IMainBackLauncherCloseAidlInterface");
                    this.closeMainBackLauncher();
                    ret.writeNoException();
                    return true;
                }
            }

            return super.onTransact(n, data, ret, flags);
        }

        static final class MainBackLauncherCloserProxy implements com.solvivan.rocketclean.pro.MainBackLauncherCloser {
            private android.os.IBinder remote;

            MainBackLauncherCloserProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void closeMainBackLauncher() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.main.IMainBackLauncherCloseAidlInterface");
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
