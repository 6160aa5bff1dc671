/*
 * Carries the progress and outcome callbacks of a clarity run across a Binder boundary. Proxy
 * turns each call into a Parcel transaction on a remote IBinder. Stub, extended on the receiving
 * side, checks the interface token, reads the arguments back in the same order and invokes the
 * abstract method. Both ends must agree on DESCRIPTOR and on each transaction code, because the
 * code alone selects which method runs.
 */
package com.solvivan.rocketclean.pro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridazo.test.module.photomanager.model.ImageInfo;

public interface ImageClarityCalcListener extends IInterface {
    void onStart() throws RemoteException;

    /**
     * index is the 0-based position of the delivered result and total the count of valid images,
     * as ImageClarityRunnable passes them; imageInfo may be null and travels behind a presence
     * flag.
     */
    void onImageProcessed(int index, int total, ImageInfo imageInfo) throws RemoteException;

    /**
     * Reasons seen in this package are 2 from StopRunningScanTask, 4 from ImageClarityRunnable's
     * catch, or the errorCode a failing work task reports.
     */
    void onFailed(int reason, String message) throws RemoteException;

    void onSucceeded() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ImageClarityCalcListener {
        /**
         * Interface token written first by Proxy and checked by Stub through enforceInterface,
         * which throws on a mismatch, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.bridazo.test.module.photomanager.worker.task.IImageClarityCalcListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; onSucceeded takes +2 and onFailed +3, so
         * it is the values, not the declaration order, that sender and receiver must share.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onImageProcessed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onSucceeded = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // can return it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers an interface query with the descriptor, without reading anything from
                // data.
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
                case TRANSACTION_onImageProcessed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    ImageInfo _arg2;
                    // A leading int marks presence: non-zero means a parcelled ImageInfo follows,
                    // zero means null was sent; this mirrors the flag Proxy writes.
                    if ((0) != (data.readInt())) {
                        _arg2 = ImageInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.onImageProcessed(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSucceeded: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSucceeded();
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
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * proxy实现
         */
        public static final class Proxy implements ImageClarityCalcListener {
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
                // Each call takes two pooled Parcels and recycles them in finally, so they go back
                // to the pool even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the Stub side wrote into the reply.
                    this.remote.transact(TRANSACTION_onStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onImageProcessed(int index, int total, ImageInfo imageInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments go in the exact order Stub reads them: index, total, presence
                    // flag, then the ImageInfo itself.
                    _data.writeInt(index);
                    _data.writeInt(total);
                    if ((imageInfo != null)) {
                        _data.writeInt(1);
                        imageInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onImageProcessed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onSucceeded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onSucceeded, _data, _reply, 0);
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
                    // reason then message, matching the Stub's readInt followed by readString.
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
