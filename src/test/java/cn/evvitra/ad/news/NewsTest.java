/*
 * Checks the news feed adapter, its paging footer, tab styling and the news web fragment under
 * Robolectric, using the local server from the test base. items parses news JSON after pointing
 * every %s at that server. feed mounts an adapter as the activity's whole content, and relayout
 * forces a synchronous measure and layout so rows are bound without waiting for a frame. Tracking,
 * image and ad requests go out asynchronously, so the tests poll the server's request log through
 * await instead of asserting right away.
 */
package cn.evvitra.ad.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.MainLooper.await;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.evvitra.ad.EvvitraTestBase;
import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends EvvitraTestBase {

    public NewsTest() throws Exception {
    }

    /**
     * Each %s becomes the server base URL before parsing, so image and tracking URLs in the
     * fixtures reach the local server. The anonymous TypeToken keeps the List element type, which
     * erasure would otherwise lose.
     */
    List<EvvitraNewsList> items(String json) {
        return new Gson().fromJson(json.replace("%s", server.url("")), new TypeToken<List<EvvitraNewsList>>() {
        }.getType());
    }

    RecyclerView feed(NewsAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, notifyDataSetChanged rebinds rows in place, so the next relayout
        // shows the final views rather than animating ones.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        return relayout(list);
    }

    /**
     * The exact 720 by 20000 size makes the viewport tall enough to lay out every row at once.
     * getChildAt(i) then matches adapter position i; a short viewport would only create the
     * visible rows.
     */
    static RecyclerView relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list;
    }

    @Test
    public void feedShowsEachRowTypeTracksOnceAndOpensTheStory() throws Exception {
        // Empty 200 responses let every tracking call succeed so that it is recorded.
        for (String path : new String[] {"/imp/1", "/imp/2", "/imp/ad", "/clk/ad", "/track/clk", "/track/imp"}) {
            server.serve(path, "");
        }
        // The ad row asks /ad/list for its slot configuration, and this single entry is its
        // answer.
        server.serve("/ad/list", "{\"status\":0,\"data\":[{\"sdkid\":\"87\",\"appid\":\"app\",\"slotid\":\"gdt-native\"}]}");
        NewsAdapter adapter = new NewsAdapter(activity, items("["
                + "{\"title\":\"Plain\",\"source\":\"Daily\",\"clk_url\":\"http://news.example/1\",\"imp_tracking\":[\"%s/imp/1\"]},"
                + "{\"title\":\"One\",\"clk_url\":\"http://news.example/2\",\"images\":[{\"url\":\"%s/img/1\"}],\"imp_tracking\":[\"%s/imp/2\"]},"
                + "{\"title\":\"Three\",\"images\":[{\"url\":\"%s/a\"},{\"url\":\"%s/b\"},{\"url\":\"%s/c\"}]},"
                + "{\"is_ad\":true,\"ad\":{\"map\":{\"tagid\":\"feed-ad\"}},\"imp_tracking\":[\"%s/imp/ad\"],\"clk_url\":\"%s/clk/ad\"}]"));
        RecyclerView list = feed(adapter);
        // Four news items plus the footer row give five children.
        assertEquals(5, list.getChildCount());
        assertEquals("Plain", ((TextView) list.getChildAt(0).findViewById(R.id.tv_news_title)).getText().toString());
        // An item without images hides its image view, while the one-image item shows it. The
        // three-image item binds to a different layout with its own title view.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_news_image).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_news_image).getVisibility());
        assertEquals("Three", ((TextView) list.getChildAt(2).findViewById(R.id.tv_imagenews_title)).getText().toString());
        // Impressions fire on bind and are sent off the main thread, hence the polling.
        assertTrue(await(() -> server.requests().contains("/imp/1") && server.requests().contains("/imp/2")));

        ViewGroup adRow = list.getChildAt(3).findViewById(R.id.nativeLayout_other);
        // The ad container gets its single child only after the ad loads, and the ad impression is
        // tracked at that point.
        assertTrue(await(() -> adRow.getChildCount() == 1 && server.requests().contains("/imp/ad")));
        ((ViewGroup) adRow.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(await(() -> server.requests().contains("/clk/ad")));
        // After every row is rebound, /imp/1 must still have been sent once, so impressions are
        // not repeated on rebind.
        adapter.notifyDataSetChanged();
        relayout(list);
        assertEquals(1, server.requests().stream().filter("/imp/1"::equals).count());

        // A plain row's click opens the detail activity with its clk_url in the "data" extra.
        // Building that activity from the same intent shows its WebView loading that URL.
        list.getChildAt(0).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://news.example/1", story.getStringExtra("data"));
        EvvitraNewsDetailActivity detail = Robolectric.buildActivity(EvvitraNewsDetailActivity.class, story).setup().get();
        WebView page = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://news.example/1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void footerPagesAndItsErrorsAskForARetry() {
        final List<String> retries = new ArrayList<>();
        // With one news item, the footer is child 1.
        NewsAdapter adapter = new NewsAdapter(activity, items("[{\"title\":\"First\"}]"));
        adapter.setRetryListener(() -> retries.add("retry"));
        RecyclerView list = feed(adapter);
        // A new footer shows the loading indicator.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.point_loading).getVisibility());

        // Both error footers call the retry listener when tapped: once for the load error and once
        // for the service error, which makes two entries.
        adapter.showLoadError();
        relayout(list);
        list.getChildAt(1).findViewById(R.id.tv_add_error).performClick();
        adapter.showServiceError();
        relayout(list);
        TextView serviceError = list.getChildAt(1).findViewById(R.id.tv_service_error);
        assertEquals(activity.getString(R.string.evvitra_service_loading_isdown_error), serviceError.getText().toString());
        serviceError.performClick();
        assertEquals(2, retries.size());

        // showLoadingMore sets the loading flag. Later, after showAllLoaded, the same call leaves
        // the flag false.
        adapter.showLoadingMore();
        assertTrue(adapter.isLoadingMore());
        adapter.addNews(items("[{\"title\":\"Second\"}]"));
        // setNews puts its items at the top and keeps the rest. First, then Second, then Newest
        // gives Newest, First, Second and the footer, which is four children with Newest at
        // position 0.
        adapter.setNews(items("[{\"title\":\"Newest\"}]"));
        adapter.showAllLoaded();
        relayout(list);
        assertEquals(4, list.getChildCount());
        assertEquals("Newest", ((TextView) list.getChildAt(0).findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals(activity.getString(R.string.evvitra_no_more_data),
                ((TextView) list.getChildAt(3).findViewById(R.id.tv_add_all)).getText().toString());
        adapter.showLoadingMore();
        assertFalse(adapter.isLoadingMore());

        // This observer records exactly how addNews notifies. Adding two items to an empty list
        // reports one insert of three rows: both items plus the footer. Adding one more reports
        // position 2, the old footer slot, as changed because the new item now sits there. The
        // footer then appears as inserted at 3.
        NewsAdapter empty = new NewsAdapter(activity, new ArrayList<>());
        List<String> notices = new ArrayList<>();
        empty.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                notices.add("inserted " + start + " " + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notices.add("changed " + start + " " + count);
            }
        });
        empty.addNews(items("[{\"title\":\"First\"},{\"title\":\"Second\"}]"));
        empty.addNews(items("[{\"title\":\"Third\"}]"));
        assertEquals(List.of("inserted 0 3", "changed 2 1", "inserted 3 1"), notices);
    }

    @Test
    public void tabsGetTheBigStyleWhenSelected() {
        // TabLayout needs an AppCompat theme to inflate its tabs.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        TabLayout tabs = new TabLayout(activity);
        tabs.addTab(tabs.newTab().setText("News"));
        tabs.addTab(tabs.newTab().setText("Video"));
        // initTabs gives each tab a TextView custom view, and the tab at the given index gets the
        // larger text.
        TabStyler.initTabs(tabs, activity, 0);
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        TextView second = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals("Video", second.getText().toString());
        assertTrue(first.getTextSize() > second.getTextSize());

        // Selecting tab 1 through applyTabStyle moves the larger text size onto it.
        TabStyler.applyTabStyle(activity, tabs, tabs.getTabAt(1), true, 0);
        assertTrue(second.getTextSize() > first.getTextSize());
    }

    @Test
    public void newsFragmentShowsItsPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EvvitraWebFragment fragment = ADManager.getInstance().getEvvitraWebFragment("http://news.example/7");
        // commitNow attaches the fragment synchronously, so getView is ready. The fragment's root
        // view is the WebView that loads the URL passed to the manager.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("http://news.example/7", shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
    }
}
