/*
 * Binder IPC interface with one call, sendBundle, which hands a Bundle to a remote service and
 * returns an int. asInterface returns the local implementation when the binder lives in this
 * process and otherwise wraps it in ReceiverServiceProxy. The proxy marshals each call as the
 * interface token, a presence marker and the bundle, sent under transaction code 1. It then reads
 * any remote exception and finally the int reply.
 */
package ppml.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {

    int sendBundle(Bundle bundle) throws RemoteException;

    abstract class ReceiverServiceStub extends Binder implements ReceiverService {
        public static final int DEFAULT_RESULT = 0;

        /**
         * A null iBinder throws NullPointerException at queryLocalInterface; nothing checks for it
         * first.
         */
        public static ReceiverService asInterface(IBinder iBinder) {
            // The descriptor string must match the one written on each transaction, or the remote
            // side will not recognize the call.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ReceiverService)) ? new ReceiverServiceProxy(iBinder) : (ReceiverService) queryLocalInterface;
        }

        public static final class ReceiverServiceProxy implements ReceiverService {

            public IBinder remote;

            public ReceiverServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int sendBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // Writing 1 marks a present Bundle before its contents, so the bundle must not
                    // be null, or writeToParcel throws NullPointerException.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int unused = DEFAULT_RESULT;
                    }
                    // readException rethrows any exception the remote side wrote into the reply,
                    // so the int is read only after a successful call.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
