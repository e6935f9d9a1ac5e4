import android.app.Application;

import android.os.Looper;

import com.ads.mediation.ConfigManager;
import com.belromex.jdn.plugin.config.ConfigBean;
import com.belromex.jdn.plugin.config.ConfigLoader;
import com.belromex.jdn.plugin.config.ConfigUpdateMgr;
import com.belromex.jdn.plugin.config.provider.ConfigProvider;
import com.belromex.jdn.plugin.remoteconfig.HttpDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.android.base.StormAdOption;
import standin.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A short host app, run under Robolectric: it starts each part of the SDK against the local
 * stand-in server and prints what it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = new LocalServer();
        try {
            remoteConfig(app, server);
            mediationConfig(app, server);
        } finally {
            server.stop();
        }
    }

    /** Remote config: registers a config source and prints the update listener's codes. */
    private void remoteConfig(Application app, LocalServer server) throws Exception {
        server.serve("/example/config", "{\"greeting\":\"hello\"}");
        CountDownLatch updated = new CountDownLatch(1);
        ConfigProvider<ConfigBean> provider = new ConfigProvider<ConfigBean>()
                .setContext(app).setExpiryInterval(60000).setSyncInterval(60000)
                .setConfigUrl(server.url("/example/config")).setDownloader(new HttpDownloader())
                .setConfigLoader(new ConfigLoader<ConfigBean>() {
                    @Override
                    public ConfigBean parseConfigBean(byte[] bytes) {
                        return () -> bytes;
                    }

                    @Override
                    public ConfigBean getDefaultConfig() {
                        return null;
                    }
                })
                .setUpdateListener((code, message) -> {
                    System.out.println("config update: code " + code + " (" + message + ")");
                    updated.countDown();
                });
        ConfigUpdateMgr.getInstance().register("example_config", provider).start();
        updated.await(10, TimeUnit.SECONDS);
        ConfigBean config = (ConfigBean) ConfigUpdateMgr.getInstance().getConfigSource("example_config").getConfig();
        System.out.println("config: " + new String(config.toBytes(), "utf-8"));
    }

    /** ZYT mediation: starts the remote config and prints initSuccess and onConfigUpdate. */
    private void mediationConfig(Application app, LocalServer server) throws Exception {
        server.serve("/config", "{\"code\":0,\"version\":\"1\",\"update_interval\":3600,"
                + "\"init_info\":[{\"name\":\"zyt\",\"appid\":\"example-key\"}],"
                + "\"slot_list\":[{\"slot_id\":\"100\",\"slot_key\":\"splash\",\"slot_name\":\"Splash\","
                + "\"open_status\":true,\"sequence_flow\":[{\"dsp_name\":\"ZYT_NATIVE\",\"ad_unit_id\":\"unit-1\"}]}]}");
        StormAdOption option = new StormAdOption();
        option.adHost = server.url("");
        boolean[] updated = {false};
        ConfigManager.init(app, option, () -> {
            System.out.println("mediation: onConfigUpdate");
            updated[0] = true;
        }, () -> System.out.println("mediation: initSuccess"));
        for (int i = 0; i < 100 && !updated[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        System.out.println("mediation: slot " + ConfigManager.getConfig().getSlot("splash").getSlotId());
    }
}
