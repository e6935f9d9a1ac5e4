/*
 * Gives a TabLayout's tabs inflated TextView custom views and switches their text style between a
 * big and a small style. initTabs has to run first: it replaces each tab's custom view and makes
 * the tab at index tabTitleTextType big. applyTabStyle then restyles every TextView tab, making
 * only the selected tab big.
 */
package cn.evvitra.ad.news;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvitra.ad.R;

/**
 * Description: tab Style
 */
public class TabStyler {
    /**
     * Tabs without a TextView custom view are left as they are. selectedTab must not be null
     * because equals is called on it; a null tab in the loop simply compares unequal.
     */
    public static void applyTabStyle(Context context, TabLayout tabLayout, TabLayout.Tab selectedTab, boolean b, int tabTitleTextType) {
        TabLayout.Tab tab;
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            tab = tabLayout.getTabAt(i);
            View tabView = null;
            if (tab != null) {
                tabView = tab.getCustomView();
            }
            if (tabView instanceof TextView) {
                ((TextView) tabView).setTextAppearance(context, selectedTab.equals(tab) ? R.style.EvvitraTabLayoutTextBigStyle : R.style.EvvitraTabLayoutTextSmallStyle);
            }
        }
    }

    public static void initTabs(TabLayout tabLayout, Context context, int tabTitleTextType) {
        TabLayout.Tab tab;
        TextView tabTextView;
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // Inflated with attachToRoot false; setCustomView then places the view inside the tab.
            tabTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.evvitra_tab_item, tabLayout, false);
            tabTextView.setText(tab.getText());
            // The int parameter is compared with the tab index, so tabTitleTextType 0 makes the
            // first tab big.
            tabTextView.setTextAppearance(context, i == tabTitleTextType ? R.style.EvvitraTabLayoutTextBigStyle : R.style.EvvitraTabLayoutTextSmallStyle);
            tab.setCustomView(tabTextView);
        }
    }
}
