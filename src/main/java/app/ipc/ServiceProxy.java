/*
 * Client side of a Binder interface. obtainRequest returns a parcel already stamped with the
 * interface token, and the caller writes its arguments into it. transact then sends it and returns
 * the checked reply.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {
    public final String descriptor;
    public final IBinder remote;
    public ServiceProxy(IBinder binder, String str) {
        this.remote = binder;
        this.descriptor = str;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainRequest() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The request parcel is always recycled here, so the caller must not reuse it. The caller owns
     * the returned reply and must recycle it. readException rethrows any exception the remote side
     * wrote into the reply.
     */
    public final Parcel transact(int code, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
