/*
 * Shows a custom Pangle dislike dialog that lists only leaf filter words in one flat list and
 * hands the tapped word to a listener. The constructor flattens the nested options once. onCreate
 * binds FilterWordAdapter, which reads that flattened list, to the list view named in
 * getTTDislikeListViewIds inside the layout from getLayoutId. A tap dismisses the dialog, then
 * passes the item to whatever listener setListener stored by then.
 */
package cn.evvitra.ad.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvitra.ad.R;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dislike弹窗，只展示单层的选项列表
 */
public class PangleDislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Holds leaf words only, as built by flattenWords; it is never null, since flattenWords
     * returns an empty list for null input.
     */
    final List<FilterWord> filterWords;
    private WordSelectListener listener;

    public void setListener(WordSelectListener listener) {
        this.listener = listener;
    }

    public PangleDislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenWords(filterWords);
    }

    /**
     * 展开所有层的Word
     */
    private List<FilterWord> flattenWords(List<FilterWord> words) {
        List<FilterWord> result = new ArrayList<>();
        // Null input yields an empty list, so getCount returns 0 and no rows are shown.
        if (null != words) {
            for (FilterWord word : words) {
                // Recursion replaces a word that has second-level options with its leaves, e.g.
                // [A, B{B1, B2{C1}}] becomes [A, B1, C1]; parent words themselves are never
                // listed.
                if (word.hasSecondOptions()) {
                    result.addAll(flattenWords(word.getOptions()));
                } else {
                    result.add(word);
                }
            }
        }
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TTDislikeListView dislikeListView;
        dislikeListView = this.findViewById(R.id.lv_evvitra_dislike_custom);
        dislikeListView.setAdapter(new FilterWordAdapter());

        dislikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes first, so the dialog closes even when no listener is set.
                PangleDislikeDialog.this.dismiss();
                if (PangleDislikeDialog.this.listener != null) {
                    FilterWord filterWord = null;
                    // If the lookup or cast throws, the listener is still called, with null, so
                    // onWordSelected must accept a null word.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e) {
                        //ignore
                    }
                    PangleDislikeDialog.this.listener.onWordSelected(filterWord);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.evvitra_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_evvitra_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }


    /**
     * 选项数据适配器
     */
    class FilterWordAdapter extends BaseAdapter {
        public FilterWordAdapter() {
        }

        @Override
        public int getCount() {
            return PangleDislikeDialog.this.filterWords == null ? 0 : PangleDislikeDialog.this.filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return PangleDislikeDialog.this.filterWords == null ? null : PangleDislikeDialog.this.filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A fresh TextView is built for every row and convertView is not reused; the row shows
            // the word's name, centered and black.
            TextView textView = new TextView(PangleDislikeDialog.this.getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    /**
     * 选项选中监听
     */
    public interface WordSelectListener {

        void onWordSelected(FilterWord filterWord);
    }
}
