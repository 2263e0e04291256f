/*
 * Checks RemoteServiceClient.getInstance against a fake installed config service. With nothing
 * installed it returns null. Once a package, a resolvable service intent and a bindable stub are
 * registered, it returns a config built from the stub's reply. The stub records the request bundle
 * it receives, so the test can check what the client sends.
 */
package com.startapp.android.publish.adsCommon.remote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ServiceInterface;

@RunWith(RobolectricTestRunner.class)
public class AdSdkRemoteServiceClientTest {

    @Test
    public void readsConfigOfInstalledServiceOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is installed or bound yet, so no client is built.
        assertNull(RemoteServiceClient.getInstance(app));

        // a config service; its package, class and action names are hidden (RemoteServiceClient lines 36-38, 54, 81)
        ComponentName component = new ComponentName("", "");
        PackageInfo server = new PackageInfo();
        server.packageName = "";
        server.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(server);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "";
        info.serviceInfo.name = "";
        // Registers the intent so that a query for it resolves to this service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("").setComponent(component), info);
        AtomicReference<String> caller = new AtomicReference<>();
        ServiceInterface.Stub service = new ServiceInterface.Stub() {
            @Override
            public Bundle fetchConfig(Bundle input) {
                caller.set(input.toString());
                Bundle config = new Bundle();
                config.putLong("", 42L);
                return config;
            }
        };
        // Binding to this component now connects to the in-process stub.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service);

        AtomicReference<ConfigBundle> result = new AtomicReference<>();
        // getInstance runs on its own thread because it waits for the binding, and the binding's
        // connection callback is delivered through the main looper. This thread keeps draining
        // that looper in 10 ms steps until the client thread ends.
        Thread client = new Thread(() -> result.set(RemoteServiceClient.getInstance(app)));
        client.start();
        while (client.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            client.join(10);
        }
        assertNotNull(result.get());
        // The long the stub put in its reply comes back as the config's timestamp.
        assertEquals(42L, result.get().getTimestamp());
        // The request bundle names the calling app's package.
        assertTrue(caller.get(), caller.get().contains(app.getPackageName()));
    }
}
