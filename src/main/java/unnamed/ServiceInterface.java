/*
 * Binder plumbing for a single call, fetchConfig, which moves an optional Bundle in and an
 * optional Bundle out. A client wraps a binder with Stub.asInterface. In the same process it gets
 * the Stub itself; otherwise it gets a Proxy that marshals each call into parcels. The service
 * subclasses Stub and implements fetchConfig, which onTransact invokes.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the config service: hands a bundle of the caller's details in and gets the
 * config bundle back. Stub is the service side, Proxy the client side across processes.
 */
public interface ServiceInterface extends IInterface {

    Bundle fetchConfig(Bundle input) throws RemoteException;

    abstract class Stub extends Binder implements ServiceInterface {

        /**
         * Both sides must use the same descriptor, because enforceInterface rejects a parcel
         * written with another one.
         */
        private static final String DESCRIPTOR = "unnamed.ServiceInterface";
        /**
         * The only transaction code; any other code falls through to Binder's default handling.
         */
        static final int TRANSACTION_FETCH_CONFIG = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ServiceInterface) {
                return (ServiceInterface) local;
            }
            // No local object means the binder lives in another process, so calls go through a
            // Proxy.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_FETCH_CONFIG) {
                data.enforceInterface(DESCRIPTOR);
                // A leading int flags whether a Bundle follows: 0 means null and anything else
                // means a parceled Bundle, mirroring how Proxy writes it.
                Bundle input = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                Bundle result = fetchConfig(input);
                // Written before the result so the client's readException finds no error and goes
                // on to read the flag.
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ServiceInterface {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle fetchConfig(Bundle input) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (input != null) {
                        data.writeInt(1);
                        input.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_FETCH_CONFIG, data, reply, 0);
                    // Rethrows any exception the service side reported, before the result flag is
                    // read.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels come from a pool and are returned to it even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
