package cn.evvitra.ad;

import android.app.Activity;
import android.net.Uri;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import standin.LocalServer;

/**
 * What the cn.evvitra.ad tests share: the ad server on the local stand-in, and the SDK started in a
 * plain activity whose content is the container that ads show in.
 */
public abstract class EvvitraTestBase {
    /**
     * Each test gets its own server, because JUnit builds a new instance for every test.
     */
    protected final LocalServer server = new LocalServer();
    protected Activity activity;
    protected FrameLayout container;

    /**
     * Java requires every constructor to declare IOException, because the server field's
     * initializer can throw it.
     */
    protected EvvitraTestBase() throws IOException {
    }

    @Before
    public void startSdk() {
        // Only the port comes from the server; the SDK sends its requests to this fixed host name
        // on that port.
        AdRequester.domain = "evvitra-ad.example:" + Uri.parse(server.url("/")).getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ADManager.getInstance().init(activity.getApplication(), "app");
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
