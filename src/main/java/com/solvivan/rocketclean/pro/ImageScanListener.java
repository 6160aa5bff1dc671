/*
 * Carries scan events across a Binder boundary: a start notice, one call for each scanned image, a
 * finish notice and a failure with a reason code and message. Proxy packs each call into a Parcel
 * with the interface token and sends it with a blocking transact; Stub, which the receiving side
 * extends, checks the token, unpacks the arguments in the same order and dispatches on the
 * transaction code. Unlike the two calc listeners, image calls carry no index or total, only the
 * ImageInfo.
 */
package com.solvivan.rocketclean.pro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridazo.test.module.photomanager.model.ImageInfo;

public interface ImageScanListener extends IInterface {
    void onStart() throws RemoteException;

    /**
     * imageInfo may be null; it travels behind a 0/1 presence flag.
     */
    void onImageScanned(ImageInfo imageInfo) throws RemoteException;

    void onFinished() throws RemoteException;

    void onFailed(int reason, String message) throws RemoteException;

    abstract class Stub extends Binder implements ImageScanListener {
        /**
         * Interface token both sides must share; enforceInterface rejects a call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.bridazo.test.module.photomanager.worker.task.IImageScanListener";

        /**
         * Codes run +0 to +3 in declaration order; changing them on one side only makes calls land
         * on the wrong method.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onImageScanned = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFinished = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 3;


        public Stub() {
            // Registers this object so a caller in the same process gets it back from
            // queryLocalInterface rather than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Interface queries are answered with the descriptor and no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onImageScanned: {
                    data.enforceInterface(DESCRIPTOR);
                    ImageInfo _arg0;
                    // Non-zero flag: an ImageInfo follows and is rebuilt by its CREATOR; zero:
                    // null was sent.
                    if (0 != data.readInt()) {
                        _arg0 = ImageInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onImageScanned(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onFailed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default.
            return super.onTransact(code, data, reply, flags);
        }

        public static final class Proxy implements ImageScanListener {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onStart() throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, whatever transact
                // does.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 blocks until the receiver returns; readException then rethrows
                    // anything the Stub side wrote as an exception.
                    this.remote.transact(TRANSACTION_onStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onImageScanned(ImageInfo image) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag goes first so the Stub knows whether to read an object.
                    if ((image != null)) {
                        _data.writeInt(1);
                        image.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onImageScanned, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onFailed(int reason, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    // message is written after reason to match the Stub's read order; a null
                    // message comes back as null.
                    _data.writeString(message);
                    this.remote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
