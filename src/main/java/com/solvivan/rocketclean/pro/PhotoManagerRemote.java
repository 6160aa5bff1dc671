/*
 * Binder interface for a photo-manager service that runs three jobs: an image scan, a
 * perceptual-hash pass and a clarity pass, each with a start call that carries a listener and a
 * cancel call. Stub is the service side: asInterface gives a client either the local object or a
 * Proxy, and onTransact unpacks incoming calls. Proxy marshals each call into a Parcel under the
 * shared descriptor string with a transaction code from 1 to 6, so Proxy's write order and
 * onTransact's read order must match. Listeners cross as binders and are rebuilt on the receiving
 * side.
 */
package com.solvivan.rocketclean.pro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PhotoManagerRemote extends IInterface {

    /**
     * Sent as transaction 6.
     */
    void cancelClarityCalc() throws RemoteException;

    /**
     * Sent as transaction 4.
     */
    void cancelPHashCalc() throws RemoteException;

    /**
     * Sent as transaction 2.
     */
    void cancelScan() throws RemoteException;

    /**
     * Sent as transaction 5; the listener travels as a binder and may be null.
     */
    void startClarityCalc(ImageClarityCalcListener imageClarityCalcListener) throws RemoteException;

    /**
     * Sent as transaction 3, with the same listener handling as startClarityCalc.
     */
    void startPHashCalc(ImagePHashCalcListener imagePHashCalcListener) throws RemoteException;

    /**
     * Sent as transaction 1; scanType is written before the listener binder, and onTransact reads
     * them in that order.
     */
    void startScan(int scanType, ImageScanListener imageScanListener) throws RemoteException;

    /**
     * Base for the service implementation: subclasses supply the six methods, and Binder calls
     * onTransact for each incoming call.
     */
    public static abstract class Stub extends Binder implements PhotoManagerRemote {

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on the same
            // binder returns it; the same string must appear in every Proxy token and every
            // enforceInterface check.
            attachInterface(this, "com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
        }

        public static PhotoManagerRemote asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the service's own process queryLocalInterface finds the Stub and calls skip
            // parceling; from another process it returns null and a Proxy wraps the binder.
            IInterface iin = binder.queryLocalInterface("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
            if (iin == null || !(iin instanceof PhotoManagerRemote)) {
                return new Proxy(binder);
            }
            return (PhotoManagerRemote) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class Proxy implements PhotoManagerRemote {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void startScan(int scanType, ImageScanListener imageScanListener) throws RemoteException {
                IBinder binder = null;
                // Parcels come from a pool; the finally block returns both even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets enforceInterface on the receiving side reject a parcel meant
                    // for another interface.
                    data.writeInterfaceToken("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    data.writeInt(scanType);
                    if (imageScanListener != null) {
                        binder = imageScanListener.asBinder();
                    }
                    // A null listener goes out as a null binder, which the receiver turns back
                    // into a null listener.
                    data.writeStrongBinder(binder);
                    // Flags 0 makes the call wait for the reply instead of being one-way.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows here any exception the service wrote into the reply; otherwise the
                    // call simply returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void cancelScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    // No arguments follow the token; code 2 alone selects cancelScan.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void startPHashCalc(ImagePHashCalcListener imagePHashCalcListener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    if (imagePHashCalcListener != null) {
                        binder = imagePHashCalcListener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    // Unlike startScan, no int precedes the binder, matching the read in case 3.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void cancelPHashCalc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void startClarityCalc(ImageClarityCalcListener imageClarityCalcListener) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    if (imageClarityCalcListener != null) {
                        binder = imageClarityCalcListener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void cancelClarityCalc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ImagePHashCalcListener imagePHashCalcListener = null;
            ImageScanListener imageScanListener = null;
            ImageClarityCalcListener imageClarityCalcListener = null;
            IInterface iin;
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException if the token does not match the
                    // descriptor.
                    data.enforceInterface("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    int scanType = data.readInt();
                    IBinder scanBinder = data.readStrongBinder();
                    if (scanBinder != null) {
                        // A listener from the same process is used directly; otherwise its calls
                        // go back across Binder through a Proxy.
                        iin = scanBinder.queryLocalInterface("com.bridazo.test.module.photomanager.worker.task.IImageScanListener");
                        if (iin == null || !(iin instanceof ImageScanListener)) {
                            imageScanListener = new ImageScanListener.Stub.Proxy(scanBinder);
                        } else {
                            imageScanListener = (ImageScanListener) iin;
                        }
                    }
                    startScan(scanType, imageScanListener);
                    // Written only after startScan returns without throwing.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    cancelScan();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    IBinder pHashBinder = data.readStrongBinder();
                    if (pHashBinder != null) {
                        iin = pHashBinder.queryLocalInterface("com.bridazo.test.module.photomanager.worker.task.IImagePHashCalcListener");
                        if (iin == null || !(iin instanceof ImagePHashCalcListener)) {
                            imagePHashCalcListener = new ImagePHashCalcListener.Stub.Proxy(pHashBinder);
                        } else {
                            imagePHashCalcListener = (ImagePHashCalcListener) iin;
                        }
                    }
                    startPHashCalc(imagePHashCalcListener);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    cancelPHashCalc();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    IBinder clarityBinder = data.readStrongBinder();
                    if (clarityBinder != null) {
                        iin = clarityBinder.queryLocalInterface("com.bridazo.test.module.photomanager.worker.task.IImageClarityCalcListener");
                        if (iin == null || !(iin instanceof ImageClarityCalcListener)) {
                            imageClarityCalcListener = new ImageClarityCalcListener.Stub.Proxy(clarityBinder);
                        } else {
                            imageClarityCalcListener = (ImageClarityCalcListener) iin;
                        }
                    }
                    startClarityCalc(imageClarityCalcListener);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    cancelClarityCalc();
                    reply.writeNoException();
                    return true;
                // Returns the descriptor string without checking a token, so a caller can ask
                // which interface this binder implements.
                case 1598968902:
                    reply.writeString("com.bridazo.test.module.photomanager.worker.IPhotoManagerService");
                    return true;
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
