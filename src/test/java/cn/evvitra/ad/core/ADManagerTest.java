/*
 * Checks that ADManager's init records the app id and package name, reads device details including
 * the OAID from the device-id helper, starts MagicSDK and registers an InstallReceiver for package
 * installs. It also checks that an id set later through setTtId reaches TTAdSdk.
 */
package cn.evvitra.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qs.magic.sdk.MagicSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initKeepsAppAndDeviceAndStartsTheNetworks() {
        // The OAID is set before init, so the assertion below only holds if init reads it from the
        // helper.
        MdidSdkHelper.setOaid("device-oaid");
        ADManager manager = ADManager.getInstance().init(app, "app-1");

        assertEquals("app-1", ADManager.getAppInfo().getAppid());
        assertEquals(app.getPackageName(), ADManager.getAppInfo().getPackageName());
        assertNotNull(ADManager.getDeviceInfo().getModel());
        assertEquals("device-oaid", ADManager.getDeviceInfo().getOaid());
        assertTrue(MagicSDK.isInitialized());
        // The receiver must be registered on the Application itself and its filter must include
        // ACTION_PACKAGE_ADDED.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper ->
                wrapper.broadcastReceiver instanceof InstallReceiver
                        && wrapper.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)));

        // Called after init, and the id must reach TTAdSdk at once.
        manager.setTtId("pangle-app");
        assertEquals("pangle-app", TTAdSdk.getAppId());
    }
}
