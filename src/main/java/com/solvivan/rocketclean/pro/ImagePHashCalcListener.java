/*
 * Carries the same four progress and outcome callbacks as ImageClarityCalcListener across a Binder
 * boundary, under its own DESCRIPTOR. Proxy writes the interface token and arguments into a Parcel
 * and makes a blocking transact; Stub checks the token, reads the arguments in the same order and
 * calls the abstract method. Here onTransact switches on literal codes rather than the named
 * constants, so the two must be kept equal by hand.
 */
package com.solvivan.rocketclean.pro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridazo.test.module.photomanager.model.ImageInfo;

public interface ImagePHashCalcListener extends IInterface {
    public static abstract class Stub extends Binder implements com.solvivan.rocketclean.pro.ImagePHashCalcListener {
        /**
         * Token written by Proxy and checked by enforceInterface; it differs from the clarity and
         * scan listeners' tokens, so a Proxy of one cannot drive a Stub of another.
         */
        private static final java.lang.String DESCRIPTOR = "com.bridazo.test.module.photomanager.worker.task.IImagePHashCalcListener";
        /**
         * onFailed is +3 and onSucceeded +2; with FIRST_CALL_TRANSACTION equal to 1 these are 4
         * and 3, the literals onTransact switches on.
         */
        static final int TRANSACTION_onFailed = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onImageProcessed = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSucceeded = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public static final class Proxy implements com.solvivan.rocketclean.pro.ImagePHashCalcListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onStart() throws RemoteException {
                // Pooled Parcels are recycled in finally, including when transact or readException
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.DESCRIPTOR);
                    // Flag 0 waits for the reply; readException rethrows an exception the
                    // receiving side recorded.
                    this.mRemote.transact(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.TRANSACTION_onStart, _data, _reply, 0);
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
                    _data.writeInterfaceToken(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.DESCRIPTOR);
                    // Write order index, total, presence flag, ImageInfo must match the read order
                    // in onTransact.
                    _data.writeInt(index);
                    _data.writeInt(total);
                    // 1 followed by the parcelled object, or 0 alone for null.
                    if (imageInfo != null) {
                        _data.writeInt(1);
                        imageInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.TRANSACTION_onImageProcessed, _data, _reply, 0);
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
                    _data.writeInterfaceToken(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.DESCRIPTOR);
                    this.mRemote.transact(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.TRANSACTION_onSucceeded, _data, _reply, 0);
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
                    _data.writeInterfaceToken(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.DESCRIPTOR);
                    _data.writeInt(reason);
                    // A null message is allowed; writeString records it and readString gives back
                    // null.
                    _data.writeString(message);
                    this.mRemote.transact(com.solvivan.rocketclean.pro.ImagePHashCalcListener.Stub.TRANSACTION_onFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Lets queryLocalInterface hand this object back directly to callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Case 1 is onStart, 2 onImageProcessed, 3 onSucceeded and 4 onFailed, equal to
                // the TRANSACTION_ constants above.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so index, total and then the
                    // presence flag are read in the order Proxy wrote them; a non-zero flag means
                    // an ImageInfo follows.
                    onImageProcessed(data.readInt(), data.readInt(), data.readInt() != 0 ? ImageInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onSucceeded();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers an interface query with the descriptor, reading nothing from data.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes get Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onFailed(int reason, String message) throws RemoteException;

    void onImageProcessed(int index, int total, ImageInfo imageInfo) throws RemoteException;

    void onStart() throws RemoteException;

    void onSucceeded() throws RemoteException;
}
