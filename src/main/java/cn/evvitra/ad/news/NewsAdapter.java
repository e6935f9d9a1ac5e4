/*
 * Feeds a RecyclerView with news rows, native ad rows and one trailing status footer built from a
 * shared list of EvvitraNewsList items. getItemViewType turns each item into a numeric type from
 * its ad flag and image count, and turns the footer into a type from the loading, error,
 * all-loaded and service-error flags. onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder fills news rows, requests or shows native ads, and sets footer text and retry
 * clicks. The public show* methods and addNews/setNews change those flags and notify the footer
 * position, which is always newsList.size(). Impression and click URLs are reported at most once
 * per item through flags stored on the item itself.
 */
package cn.evvitra.ad.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.utils.AdLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = NewsAdapter.class.getName();
    private Activity activity;
    private List<EvvitraNewsList> newsList;
    private Context appContext;
    private LayoutInflater inflater;
    /**
     * Starts true in the constructor so that the first footer shows the loading type (1); every
     * footer setter except showServiceError sets it together with the other flags.
     */
    private boolean isLoading = false;
    private boolean showLoadError = false;//加载出错
    private boolean showAllLoaded = false;//已加载全部
    private boolean showServiceError = false;//服务错误
    private boolean hasPendingFooter = false;
    /**
     * Only exposed through isLoadingMore(); set by showLoadingMore and cleared by addNews, setNews
     * and the error and all-loaded setters.
     */
    private boolean isLoadingMore = false;

    public NewsAdapter(Activity activity, List<EvvitraNewsList> newsList) {
        isLoading = true;
        this.newsList = newsList;
        this.activity = activity;
        appContext = activity.getApplicationContext();
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends after the existing items. The old footer slot now holds the first new item and the
     * rest follow with the new footer: with 10 items plus 5 added, position 10 changes and 11 to
     * 15 are inserted. An empty adapter inserts every row.
     */
    public void addNews(List<EvvitraNewsList> items) {
        newsList.addAll(items);
        isLoadingMore = false;
        isLoading = true;
        showAllLoaded = false;
        showLoadError = false;
        int start = newsList.size() - items.size();
        if (start == 0) {
            notifyItemRangeInserted(0, getItemCount());
        } else {
            notifyItemChanged(start);
            notifyItemRangeInserted(start + 1, items.size());
        }
    }

    /**
     * Puts the new items in front of the current ones by appending the old list onto the caller's
     * list and then keeping the caller's list as the backing list, so that list is changed and
     * later appends go into it. Because every position shifts, a full notifyDataSetChanged is used
     * instead of range notifications.
     */
    public void setNews(List<EvvitraNewsList> items) {
        items.addAll(newsList);
        newsList = items;
        isLoadingMore = false;
        isLoading = true;
        showAllLoaded = false;
        showLoadError = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, added only when there is at least one item: 10 items give
        // 11 rows with the footer at position 10, which is the index the show* methods notify.
        return newsList.size() == 0 ? 0 : newsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer. Its flags are tested in a fixed order and the first true one
        // wins, so isLoading hides any error flag that is still set; with no flag set the footer
        // type is -1.
        if (position + 1 == getItemCount()) {
            if (isLoading) {
                return 1;//正在加载
            }
            if (showLoadError) {
                return 2;//加载错误
            }
            if (showAllLoaded) {
                return 3;//加载全部
            }
            if (showServiceError) {
                return 8;//服务错误
            }
            return -1;
        } else {
            // Content rows map straight onto newsList indexes because the footer comes only after
            // them.
            EvvitraNewsList newsItem = newsList.get(position);
            if (newsItem == null) {
                return -1;
            }
            boolean is_ad = newsItem.isIs_ad();
            if (is_ad) {
                return 9;//广告
            }
            List<EvvitraNewsList.ImagesBean> images = newsItem.getImages();
            // One or two images give type 5, which shows only the first image; three or more give
            // type 6, which shows the first three. A null or empty image list gives type 4.
            if (images != null && images.size() > 0) {
                if (images.size() < 3) {
                    return 5;//一张图
                } else {
                    return 6;//三张图
                }
            } else {
                return 4;//无图
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // All three news holder kinds go to bindNewsItem, which switches again on the view type;
        // the chain below handles the ad and footer holders.
        if (holder instanceof NewsViewHolder ||
                holder instanceof MultiImageViewHolder ||
                holder instanceof BigImageViewHolder) {
            // 绑定数据
            bindNewsItem(holder, position);
        }
        //绑定广告数据
        if (holder instanceof NativeAdViewHolder) {
            bindNativeAd((NativeAdViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            // The footer holder is only rebound through notifyItemChanged on the footer position,
            // so the indicator follows isLoading as it was at that moment.
            if (isLoading) {
                loadingHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingHolder.loadingView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
            errorHolder.errorText.setText(activity.getResources().getString(R.string.evvitra_loading_error));
            // Calls the retry listener only if one was set through setRetryListener; with none
            // set, a click does nothing.
            errorHolder.errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        } else if (holder instanceof AllLoadedViewHolder) {
            AllLoadedViewHolder allHolder = (AllLoadedViewHolder) holder;
            allHolder.allLoadedText.setText(R.string.evvitra_no_more_data);
        } else if (holder instanceof ServiceErrorViewHolder) {
            ServiceErrorViewHolder serviceErrorHolder = (ServiceErrorViewHolder) holder;
            serviceErrorHolder.serviceErrorText.setText(activity.getResources().getString(R.string.evvitra_service_loading_isdown_error));
            serviceErrorHolder.serviceErrorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                    // Clearing the flag keeps the next footer rebind from choosing type 8 again.
                    showServiceError = false;
                }
            });
        }
    }

    /**
     * Shows the ad data already cached on the item if there is any; otherwise empties the
     * container and requests a feed for the item's tag id. The result is stored on the item
     * through setData, so later binds of that row show it at once without a new request. The image
     * width passed is the container's current width, which is 0 before the container has been laid
     * out, and the height is 0.
     */
    private void bindNativeAd(NativeAdViewHolder viewHolder, int position) {
        final EvvitraNewsList item = newsList.get(position);
        NativeFeedsData evvitraAdInfo = item.getData();
        if (evvitraAdInfo != null) {
            viewHolder.showNativeAd(item.getData());
        } else {
            viewHolder.clearNativeAd();
            // 请求数据
            NativeManager.initNative().setImageAcceptedSize(viewHolder.adContainer.getWidth(), 0)
                    .requestFeeds(activity, item.getAd().getMap().getTagid(), new NativeListener() {
                        @Override
                        public void onRequestSuccess(String adId, Object info) {
                            // The SDK delivers the ad as an Object, and it is cast here to
                            // NativeFeedsData.
                            handleNativeData(adId, (NativeFeedsData) info);
                        }

                        public void handleNativeData(String adId, NativeFeedsData info) {
                            item.setData(info);
                            // A holder recycled for another row meanwhile shows that row instead.
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.showNativeAd(info);
                            }
                        }

                        @Override
                        public void onShowSuccess(String adId) {//信息流广告展示成功
                            AdLogger.log(LOG_TAG, "onShowSuccess" + adId);
                            // Impression URLs are sent at most once per item because the item's
                            // own flag is set right after; the same flag is used for news rows in
                            // bindNewsItem.
                            if (!item.isAlreadyImp_tracking()) {
                                reportUrls(item.getImp_tracking());
                                item.setAlreadyImp_tracking(true);
                            }
                        }

                        @Override
                        public void onShowFailed(String adId, int errorCode, String errorMsg) {//信息流广告展示失败
                            AdLogger.log(LOG_TAG, "onShowFailed" + adId);
                        }

                        @Override
                        public void onClick(String adId) {//广告点击事件
                            // The single click URL is wrapped in a list so that reportUrls can
                            // send it, and the item's flag limits this to the first click.
                            if (!item.isAlreadyClk_url()) {
                                ArrayList<String> clickUrls = new ArrayList<>();
                                clickUrls.add(item.getClk_url());
                                reportUrls(clickUrls);
                                item.setAlreadyClk_url(true);
                                AdLogger.log(LOG_TAG, "onClick" + adId);
                            }
                        }

                        @Override
                        public void onExposure(String adId) {
                            AdLogger.log(LOG_TAG, "onExposure" + adId);
                        }

                        @Override
                        public void onRequestFailed(String adId, int errorCode, String errorMsg) {
                            AdLogger.log(LOG_TAG, "数据加载失败 : " + "code = " + errorCode+ " , message = " + errorMsg  + ",adId:" +adId);
                        }
                    });
        }
    }

    // 绑定新闻 viewHolder 数据
    private void bindNewsItem(final RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed here to pick which holder fields to fill. The Glide options
        // with centre crop, placeholder, error image and full disk caching are applied only to the
        // single-image load; the three-image branch loads without them.
        int itemViewType = getItemViewType(position);
        final EvvitraNewsList newsItem = newsList.get(position);
        if (newsItem == null) return;
        List<EvvitraNewsList.ImagesBean> images = newsItem.getImages();
        final String title = newsItem.getTitle();
        final String time = newsItem.getUpdate_time();
        final String source = newsItem.getSource();
        final String path = newsItem.getClk_url();
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.evvitra_default_image);
        options.error(R.drawable.evvitra_default_image);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        switch (itemViewType) {
            // Types 4 and 5 share the same NewsViewHolder layout; only type 5 shows the image
            // view.
            case 5://无图+一张图
            case 4:
                NewsViewHolder newsHolder = (NewsViewHolder) holder;
                TextView tv_news_title = newsHolder.titleView;
                TextView tv_news_publisher_time = newsHolder.timeView;
                TextView tv_news_publisher_source = newsHolder.sourceView;
                ImageView iv_news_image = newsHolder.imageView;
                if (itemViewType == 5) {
                    iv_news_image.setVisibility(View.VISIBLE);
                    if (images != null && images.size() > 0) {//设置图片
                        Glide.with(activity).load(images.get(0).getUrl()).apply(options).into(iv_news_image);
                    }
                } else {
                    // Both types inflate the same layout, so the image view must be hidden
                    // explicitly for rows with no image.
                    iv_news_image.setVisibility(View.GONE);
                }
                //-----------设置标题----------
                tv_news_title.setText(title == null ? "" : title);
                //-----------设置出版时间----------
                String publish_time = formatPublishTime(position, time);
                tv_news_publisher_time.setText(publish_time);
                //-----------设置出版源----------
                tv_news_publisher_source.setText(source == null ? "" : source);
                // 上报
                if (!newsItem.isAlreadyImp_tracking()) {
                    reportUrls(newsItem.getImp_tracking());
                    newsItem.setAlreadyImp_tracking(true);
                }
                break;
            case 6://三张图片
                MultiImageViewHolder multiHolder = (MultiImageViewHolder) holder;
                TextView tv_multi_news_title = multiHolder.titleView;
                TextView tv_multi_news_publisher_time = multiHolder.timeView;
                TextView tv_multi_news_publisher_source = multiHolder.sourceView;
                ImageView iv_imagenews_one = multiHolder.imageOne;
                ImageView iv_imagenews_two = multiHolder.imageTwo;
                ImageView iv_imagenews_three = multiHolder.imageThree;
                //-----------设置图片----------
                if (images != null && images.size() >= 3) {
                    Glide.with(activity).load(images.get(0).getUrl()).into(iv_imagenews_one);
                    Glide.with(activity).load(images.get(1).getUrl()).into(iv_imagenews_two);
                    Glide.with(activity).load(images.get(2).getUrl()).into(iv_imagenews_three);
                }
                //-----------设置标题----------
                tv_multi_news_title.setText(title == null ? "" : title);
                //-----------设置出版时间----------
                String date = formatPublishTime(position, time);
                tv_multi_news_publisher_time.setText(date);
                //-----------设置出版源----------
                tv_multi_news_publisher_source.setText(source == null ? "" : source);
                // 上报
                if (!newsItem.isAlreadyImp_tracking()) {
                    reportUrls(newsItem.getImp_tracking());
                    newsItem.setAlreadyImp_tracking(true);
                }
                break;
            // Any other type returns before the click listener is attached, so such rows are not
            // clickable.
            default:
                return;
        }
        // A tap opens the detail activity and passes the item's click URL as the "data" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, EvvitraNewsDetailActivity.class).putExtra("data", path));
            }
        });
    }

    /**
     * Builds the time text from a random value: for positions below 20 the minute count is 0 to
     * 29, from position 20 on it is 0 to 58. A count of 2 or less gives the just-now text,
     * otherwise the count followed by the minutes-ago suffix; for example random 0.5 at position 3
     * gives 15.
     */
    public String formatPublishTime(int position, String time) {
        String date;
        double random = Math.random();
        if (position < 20) {
            //小于20
            int minutes = (int) (random * 30);
            if (minutes <= 2) {
                date = "刚刚";
            } else {
                date = minutes + "分钟前";
            }
        } else {
            //大于等于20
            int minutes = (int) (random * 59);
            if (minutes <= 2) {
                date = "刚刚";
            } else {
                date = minutes + "分钟前";
            }
        }
        return date;
    }

    /**
     * Invoked when the user taps the load-error or service-error footer.
     */
    public interface RetryListener {
        void onRetry();
    }

    private RetryListener retryListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdLogger.log(LOG_TAG, "onCreateViewHolder:viewType：  "+viewType);
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case 8://服务错误
                itemView = inflater.inflate(R.layout.evvitra_service_error_view, parent, false);
                holder = new ServiceErrorViewHolder(itemView);
                break;
            case 4://无图
                itemView = inflater.inflate(R.layout.evvitra_item_news_title_left, parent, false);
                holder = new NewsViewHolder(itemView);
                break;
            case 5://一张图
                itemView = inflater.inflate(R.layout.evvitra_item_news_title_left, parent, false);
                holder = new NewsViewHolder(itemView);
                break;
            case 6://三张图
                itemView = inflater.inflate(R.layout.evvitra_item_multi_image, parent, false);
                holder = new MultiImageViewHolder(itemView);
                break;
            case 7://大图
                itemView = inflater.inflate(R.layout.evvitra_item_big_image_news, parent, false);
                holder = new BigImageViewHolder(itemView);
                break;
            case 9: //广告
                itemView = inflater.inflate(R.layout.evvitra_native_ad_item, parent, false);
                holder = new NativeAdViewHolder(itemView);
                break;
            case 1://正在加载
                itemView = inflater.inflate(R.layout.evvitra_loading_view, parent, false);
                holder = new LoadingViewHolder(itemView);
                break;
            case 2://加载错误
                itemView = inflater.inflate(R.layout.evvitra_error_view, parent, false);
                holder = new ErrorViewHolder(itemView);
                break;
            case 3://加载全部
                itemView = inflater.inflate(R.layout.evvitra_load_all_data_view, parent, false);
                holder = new AllLoadedViewHolder(itemView);
                break;
        }
        return holder;
    }

    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.nativeLayout_other);
        }

        /**
         * The ad view belongs to the cached ad data and can still be attached to another holder's
         * container, for example one that showed this item before, and Android does not allow a
         * view to be added while it has a parent, so it is detached first. The container is
         * emptied so only this ad shows, and onExposured is then called on the ad data.
         */
        private void showNativeAd(NativeFeedsData nativeFeedsData) {
            if (nativeFeedsData == null) return;
            final View view = nativeFeedsData.getNativeView();
            if (view != null) {
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(view);
                nativeFeedsData.onExposured();
            }
        }

        /**
         * Removes the previous ad so a recycled holder does not show another row's ad while a new
         * request is pending.
         */
        public void clearNativeAd() {
            if (adContainer == null) {
                return;
            }
            adContainer.removeAllViews();
        }
    }

    /**
     * Holder for types 4 and 5; the image view is shown or hidden per row in bindNewsItem.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, timeView, sourceView;
        ImageView imageView;
        LinearLayout container;

        public NewsViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_news_item);
            titleView = itemView.findViewById(R.id.tv_news_title);
            imageView = itemView.findViewById(R.id.iv_news_image);
            timeView = itemView.findViewById(R.id.tv_news_publisher_time);
            sourceView = itemView.findViewById(R.id.tv_news_publisher_source);
        }
    }

    private class MultiImageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, timeView, sourceView;
        ImageView imageOne, imageTwo, imageThree;
        LinearLayout container;

        public MultiImageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_news_item);
            titleView = itemView.findViewById(R.id.tv_imagenews_title);
            imageOne = itemView.findViewById(R.id.iv_imagenews_one);
            imageTwo = itemView.findViewById(R.id.iv_imagenews_two);
            imageThree = itemView.findViewById(R.id.iv_imagenews_three);
            timeView = itemView.findViewById(R.id.tv_news_publisher_time);
            sourceView = itemView.findViewById(R.id.tv_news_publisher_source);
        }
    }

    private class BigImageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView coverImage;
        LinearLayout container;

        public BigImageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_news_item);
            titleView = itemView.findViewById(R.id.tv_big_title);
            coverImage = itemView.findViewById(R.id.iv_big_image);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        EvvitraLoadingView loadingView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.point_loading);
        }
    }

    private class ErrorViewHolder extends RecyclerView.ViewHolder {
        TextView errorText;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            errorText = itemView.findViewById(R.id.tv_add_error);
        }
    }

    private class AllLoadedViewHolder extends RecyclerView.ViewHolder {
        TextView allLoadedText;

        public AllLoadedViewHolder(View itemView) {
            super(itemView);
            allLoadedText = itemView.findViewById(R.id.tv_add_all);
        }
    }

    private class ServiceErrorViewHolder extends RecyclerView.ViewHolder {
        TextView serviceErrorText;

        public ServiceErrorViewHolder(View itemView) {
            super(itemView);
            serviceErrorText = itemView.findViewById(R.id.tv_service_error);
        }
    }

    /**
     * Has no effect once showAllLoaded has been called, until addNews or setNews clears that
     * state. Otherwise it sets the loading flags and rebinds only the footer, whose index equals
     * the item count.
     */
    public void showLoadingMore() {
        if (!showAllLoaded) {
            isLoadingMore = true;
            isLoading = true;
            showLoadError = false;
            notifyItemChanged(newsList.size());
        }
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Switches the footer to the no-more-data type (3) by clearing the loading and error flags and
     * rebinding the footer position.
     */
    public void showAllLoaded() {
        isLoadingMore = false;
        isLoading = false;
        showAllLoaded = true;
        showLoadError = false;
        notifyItemChanged(newsList.size());
    }

    /**
     * Switches the footer to the retryable load-error type (2); a later showLoadingMore or addNews
     * puts it back to loading.
     */
    public void showLoadError() {
        isLoadingMore = false;
        isLoading = false;
        showAllLoaded = false;
        showLoadError = true;
        notifyItemChanged(newsList.size());
    }

    /**
     * Sets the service-error flag, which has the lowest footer priority and is cleared only by a
     * tap on that footer, so it shows only while the other three flags are false.
     */
    public void showServiceError() {
        isLoadingMore = false;
        isLoading = false;
        showAllLoaded = false;
        showLoadError = false;
        showServiceError = true;
        notifyItemChanged(newsList.size());
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Sends one request per URL in list order through AdRequester; a null or empty list sends
     * nothing.
     */
    private void reportUrls(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String todayShowUrl = urls.get(i);
                AdRequester.sendRequest(todayShowUrl);
            }
        }
    }
}
