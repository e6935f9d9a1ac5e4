package cn.evvitra.ad.news;

import android.os.Bundle;

import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;

/**
 * Shows the news page whose link comes in the extra "data", in the SDK's web screen.
 */
public class EvvitraNewsDetailActivity extends EvviTraWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Copied before super.onCreate runs. A missing "data" extra puts null under "ldp".
        getIntent().putExtra("ldp", getIntent().getStringExtra("data"));
        super.onCreate(savedInstanceState);
    }
}
