/*
 * Fetches a ConfigBundle from a service in another package and caches it in a static field.
 * getInstance resolves a fixed service intent and checks that it belongs to the expected package
 * and that the package's versionCode is at least 80837300. It then binds and waits up to one
 * second on a latch, which ServiceConnector counts down after filling the cache or on disconnect.
 * When no matching service is found, the version is too low or an error occurs, nothing is cached
 * and the current value is returned, so a later call tries again.
 */
package com.startapp.android.publish.adsCommon.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.startapp.android.publish.adsCommon.reporting.ErrorReporter;
import com.startapp.android.publish.adsCommon.reporting.ReportType;
import com.startapp.common.utils.Logger;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ServiceInterface;
import unnamed.StringDecoder;

public class RemoteServiceClient {

    /**
     * volatile, so a value written in the connection callback is seen by the thread that returns
     * from the latch wait.
     */
    private static volatile ConfigBundle instance;
    /**
     * A new latch is created on every attempt, and ServiceConnector counts down whichever latch is
     * current when its callback runs.
     */
    private static CountDownLatch bindLatch;

    public static ConfigBundle getInstance(Context context) {
        if (instance == null) {
            try {

                bindLatch = new CountDownLatch(1);
                ServiceConnector serviceConnector = new ServiceConnector(context.getPackageName());
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.setComponent(new ComponentName(StringDecoder.decode(""),
                                                      StringDecoder.decode("")));

                List<ResolveInfo> services =
                        context.getPackageManager().queryIntentServices(intent, 0);

                // With no matching service, the method returns without caching, so the next call
                // queries again.
                if (services == null || services.isEmpty()) {
                    return instance; //No service found
                }

                ResolveInfo service = services.get(0);
                if (service.serviceInfo == null) {
                    return instance;
                }

                String serverPackageName = service.serviceInfo.packageName;
                String serviceClassName = service.serviceInfo.name;
                // Binding happens only if the first resolved service is in the expected package,
                // has a class name, and its package passes the version check.
                if (!StringDecoder.decode("").equals(serverPackageName) ||
                    serviceClassName == null || !isVersionSupported(context)) {
                    return instance;
                }

                Intent serviceIntent = new Intent(intent);

                // If bindService returns false, the connection is still unbound before throwing;
                // the outer catch logs and reports the failure, and the uncached value is
                // returned.
                if (!context.bindService(serviceIntent, serviceConnector, Context.BIND_AUTO_CREATE)) {
                    context.unbindService(serviceConnector);
                    throw new Exception(StringDecoder.decode(""));
                }
                try {
                    // Waits at most one second; on timeout or interrupt the method goes on and
                    // returns whatever instance holds, which may be null.
                    bindLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                // The connection is dropped after one fetch; the result lives only in the static
                // cache.
                context.unbindService(serviceConnector);
            } catch (Throwable th) {
                Logger.log(StringDecoder.decode(""), 5, StringDecoder.decode(""), th);
                ErrorReporter.report(context, ReportType.EXCEPTION, StringDecoder.decode(""), th.getMessage(), "");
            }
        }
        return instance;
    }

    /**
     * A missing package leaves serverVersion at 0, which fails the threshold check.
     */
    private static boolean isVersionSupported(Context context) {
        PackageManager pm = context.getPackageManager();
        int serverVersion = 0;
        try {
            PackageInfo serverPackageInfo = pm.getPackageInfo(StringDecoder.decode(""),
                                                              PackageManager.GET_META_DATA);
            serverVersion = serverPackageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return serverVersion >= 80837300;
    }

    static final class ServiceConnector implements ServiceConnection {

        private String packageName;

        private ServiceConnector(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public final void onServiceConnected(ComponentName className, IBinder binder) {
            // Sends the calling app's package name in the request bundle and wraps the bundle the
            // service returns.
            ServiceInterface service = ServiceInterface.Stub.asInterface(binder);
            Bundle inputBundle = new Bundle();
            inputBundle.putString(StringDecoder.decode(""), packageName);
            try {
                instance = new ConfigBundle(service.fetchConfig(inputBundle));
            } catch (RemoteException e) {
                // On a remote failure instance keeps its value, and the latch is still released
                // below, so getInstance does not wait out the full second.
                Logger.log(StringDecoder.decode(""), 5, StringDecoder.decode(""), e);
            }
            bindLatch.countDown();
        }

        @Override
        public final void onServiceDisconnected(ComponentName arg0) {
            // A disconnect also releases the latch, so a waiting getInstance returns without a
            // config.
            Logger.log(StringDecoder.decode(""), 5, StringDecoder.decode(""));
            bindLatch.countDown();
        }
    }
}
