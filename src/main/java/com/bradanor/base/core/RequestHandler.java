/*
 * Each MsgEnum value travels as its ordinal and is handled on the main looper. MSG_ID_START builds
 * the server URL from the holder's request, parses the JSON answer into ads and either fills the
 * holder and tells the listener or records an error; MSG_ID_AD_CLICKED tracks the click, tells the
 * listener and opens the landing page. The listener is the holder's client listener when set,
 * otherwise the original one.
 */
package com.bradanor.base.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradanor.base.ZCAdView;
import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.callback.MultiAdsEventListener;
import com.bradanor.base.config.UrlConfig;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.MsgEnum;
import com.bradanor.base.enums.TrackType;
import com.bradanor.base.manager.ClickConfigManager;
import com.bradanor.base.manager.TrackManager;
import com.bradanor.base.utils.ContextHolder;
import com.bradanor.base.utils.HttpRequester;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.utils.Utils;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.AdsVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one request on the main thread: asks the ad server for the ads, fills the holder and tells
 * the listener, then handles the ad's clicks.
 */
public class RequestHandler extends Handler {
    private final RequestHolder holder;

    public RequestHandler(RequestHolder holder) {
        // The main looper makes handleMessage, and so request() and click(), run on the main
        // thread.
        super(Looper.getMainLooper());
        this.holder = holder;
        // Registers with the holder so code that has only the holder can post messages here.
        holder.setRequestHandler(this);
    }

    public void sendMsg(MsgEnum msg) {
        // The ordinal is the message's what, which handleMessage maps back through values();
        // reordering MsgEnum changes both sides alike.
        sendMessage(obtainMessage(msg.ordinal()));
    }

    public void sendMsgWithObj(MsgEnum msg, Object obj) {
        sendMessage(obtainMessage(msg.ordinal(), obj));
    }

    /**
     * Same message, handled after delayMillis on the main looper.
     */
    public void sendMsgDelayed(MsgEnum msg, long delayMillis) {
        sendMessageDelayed(obtainMessage(msg.ordinal()), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        // MsgEnum values other than the two below are received and ignored.
        switch (MsgEnum.values()[msg.what]) {
            case MSG_ID_START:
                request();
                break;
            case MSG_ID_AD_CLICKED:
                click();
                break;
        }
    }

    private AdEventListener listener() {
        AdEventListener proxy = holder.getClientEventListener();
        // The client listener wins when non-null; otherwise the original listener, which may be
        // null too.
        return proxy != null ? proxy : holder.getOriginalClientEventListener();
    }

    private void request() {
        AdRequestParams params = holder.getCtRequest();
        // VIDEO and REWARD_VIDEO take the creative URL whatever isNative says; other types take
        // the native URL when isNative, else the page-ad URL. E.g. a native banner goes to the
        // native URL.
        String base = params.adType == AdType.VIDEO || params.adType == AdType.REWARD_VIDEO ? UrlConfig.creativeUrl()
                : params.isNative ? UrlConfig.nativeUrl() : UrlConfig.pageadUrl();
        // String.valueOf turns a null slotId or imageType into the text null and an enum into its
        // name; the builder encodes each value.
        Uri.Builder url = Uri.parse(base).buildUpon()
                .appendQueryParameter("slot_id", String.valueOf(params.slotId))
                .appendQueryParameter("ad_type", String.valueOf(params.adType))
                .appendQueryParameter("ad_num", String.valueOf(params.adNum))
                .appendQueryParameter("image_type", String.valueOf(params.imageType));
        HttpRequester.executeAsync(url.build().toString(), new HttpRequester.Listener() {
            @Override
            public void onGetDataSucceed(byte[] data) {
                List<AdsVO> ads = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(new String(data, "utf-8"));
                    // A missing code reads as 0 and counts as success; any other value fails with
                    // the server's msg.
                    if (json.optInt("code") != 0) {
                        failed(ZCError.ERR_SERVER, json.optString("msg"));
                        return;
                    }
                    JSONArray list = json.optJSONArray("ads");
                    // A missing ads array leaves the list empty, which ends as ERR_NO_AD.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        // One malformed entry throws and fails the whole answer as a server error,
                        // dropping the ads parsed before it.
                        ads.add(parseAd(list.getJSONObject(i), holder.isNative()));
                    }
                } catch (Exception e) {
                    // getMessage may be null, so valueOf keeps the message printable.
                    failed(ZCError.ERR_SERVER, String.valueOf(e.getMessage()));
                    return;
                }
                if (ads.isEmpty()) {
                    failed(ZCError.ERR_NO_AD, null);
                } else {
                    received(ads);
                }
            }

            @Override
            public void onGetDataFailed(String error) {
                failed(ZCError.ERR_SERVER, error);
            }
        });
    }

    /**
     * Native ads need a native object, since getJSONObject throws without one; their expireTime is
     * 3600 when absent, and image and icon URLs stay null when absent while other texts default to
     * empty.
     */
    static AdsVO parseAd(JSONObject ad, boolean isNative) throws Exception {
        AdsVO vo;
        if (isNative) {
            AdsNativeVO nativeVO = new AdsNativeVO();
            JSONObject data = ad.getJSONObject("native");
            AdsNativeVO.NativeData nativeData = new AdsNativeVO.NativeData();
            nativeData.createTime = System.currentTimeMillis();
            nativeData.title = data.optString("title");
            nativeData.desc = data.optString("desc");
            nativeData.imageUrl = data.optString("image_url", null);
            nativeData.iconUrl = data.optString("icon_url", null);
            nativeData.buttonStr = data.optString("button");
            nativeData.rate = data.optString("rate");
            nativeData.offerType = data.optInt("offer_type");
            nativeData.choicesLinkUrl = data.optString("choices_link_url");
            nativeVO.nativeData = nativeData;
            nativeVO.expireTime = ad.optLong("expire_time", 3600);
            vo = nativeVO;
        } else {
            vo = new AdsVO();
        }
        vo.bak_html = ad.optString("html");
        vo.final_url = ad.optString("final_url");
        vo.impAd_conf = ad.optString("imp_conf");
        // Absent landing_type means BROWSER; a name that isn't a LANDING_TYPE constant makes
        // valueOf throw and fails the answer.
        vo.landingType = AdsVO.LANDING_TYPE.valueOf(ad.optString("landing_type", "BROWSER"));
        // Each track array is appended in order to the VO's list; a missing array adds nothing.
        strings(ad.optJSONArray("imp_tracks"), vo.bak_imp_tk_url);
        strings(ad.optJSONArray("preclick_imp_tracks"), vo.preclick_bak_imp_tk_url);
        strings(ad.optJSONArray("click_tracks"), vo.bak_clk_tk_url);
        return vo;
    }

    private static void strings(JSONArray array, List<String> into) throws Exception {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.getString(i));
        }
    }

    /**
     * With no ZCNative on the holder, the first ad is only stored and no listener hears of it. A
     * multi request wraps every ad, cast to AdsNativeVO, in its own ZCAdvanceNative, so it relies
     * on the holder being native; only a MultiAdsEventListener gets that list and
     * onReceiveAdSucceed is skipped. A single request stores the first ad, tells a native listener
     * the raw data first, and builds a ZCAdView for non-native ads.
     */
    private void received(List<AdsVO> ads) {
        TemplateConfig config = ClickConfigManager.getConfig(holder.getSlotId());
        holder.setAdTemplateConfig(config);
        // Without a template config for the slot the source type falls back to ct.
        holder.setAdSourceType(config != null ? config.adSourceType : TemplateConfig.AdSourceType.ct);
        AdEventListener listener = listener();
        ZCNative view = holder.getCTNative();
        if (view == null) {
            holder.setAdsVO(ads.get(0));
            return;
        }
        // Marked loaded before any listener is told.
        view.setLoaded();
        if (holder.getCtRequest().isMultiReq) {
            List<RequestHolder> children = new ArrayList<>();
            List<ZCAdvanceNative> natives = new ArrayList<>();
            for (AdsVO ad : ads) {
                ZCAdvanceNative child = new ZCAdvanceNative(ContextHolder.getGlobalAppContext());
                child.setNativeVO((AdsNativeVO) ad);
                child.setSecondAdEventListener(listener);
                children.add(child.getHolder());
                natives.add(child);
            }
            holder.setChildren(children);
            if (listener instanceof MultiAdsEventListener) {
                ((MultiAdsEventListener) listener).onReceiveAdsSucceed(natives);
            }
            return;
        }
        holder.setAdsVO(ads.get(0));
        if (holder.isNative()) {
            if (listener != null) {
                listener.onReceiveAdVoSucceed((AdsNativeVO) ads.get(0));
            }
        } else {
            ZCAdView adView = new ZCAdView(ContextHolder.getGlobalAppContext(), holder);
            holder.setAdView(adView);
            // Only a page banner puts the web view inside the native view; other types keep it on
            // the holder alone.
            if (holder.getAdType() == AdType.PAGE_BANNER) {
                view.addView(adView);
            }
        }
        if (listener != null) {
            listener.onReceiveAdSucceed(view);
        }
    }

    private void failed(ZCError error, String msg) {
        // The error is recorded even when nobody is told; the listener hears only when a ZCNative
        // exists to pass.
        holder.addError(error, msg);
        AdEventListener listener = listener();
        if (listener != null && holder.getCTNative() != null) {
            listener.onReceiveAdFailed(holder.getCTNative());
        }
    }

    /**
     * A click is tracked, told to the listener, and opens the ad's landing page.
     */
    private void click() {
        // Marked as a real click before the null check, so it is set even when no ad was stored.
        holder.setRealClick(true);
        AdsVO adsVO = holder.getAdsVO();
        if (adsVO == null) {
            return;
        }
        // Order is click track, then listener, then landing page.
        TrackManager.track(adsVO, TrackType.BAK_CLK_TRACK);
        AdEventListener listener = listener();
        if (listener != null) {
            listener.onAdClicked(holder.getCTNative());
        }
        String landing = holder.getGPLandingUrl();
        if (Utils.isNotEmpty(landing)) {
            Context context = ContextHolder.getGlobalAppContext();
            try {
                // The context is the application's, not an activity, so the activity needs
                // NEW_TASK.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landing))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // Reached only if startActivity didn't throw; e.g. a URL that no app can open is
                // logged and onLandpageShown is skipped.
                if (listener != null) {
                    listener.onLandpageShown(holder.getCTNative());
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }
}
