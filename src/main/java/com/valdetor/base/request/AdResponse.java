/*
 * Turns a JSON array of ad items into ad objects and back: parseAds fills a list for the ad type
 * given at construction, getAds exposes that list, and toJsonString writes splash ads under the
 * same keys so they can be parsed again.
 */
package com.valdetor.base.request;

import com.bradanor.base.enums.AdType;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.AdsVO;
import com.valdetor.base.vo.AdsSplashVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one answer, as the cache stores them: native and splash ads carry their title, texts,
 * image and icon, and landing address.
 */
public class AdResponse {
    private final AdType adType;
    private final List<AdsVO> ads = new ArrayList<>();

    public AdResponse(AdType adType) {
        this.adType = adType;
    }

    /**
     * Reads at most count items: count 5 over a 3-item array reads 3, and count 0 or less reads
     * none; results are appended, so a second call adds to the list.
     */
    public void parseAds(JSONArray array, int count) throws JSONException {
        for (int i = 0; i < Math.min(count, array.length()); i++) {
            JSONObject item = array.getJSONObject(i);
            AdsNativeVO ad = adType == AdType.SPLASH ? new AdsSplashVO() : new AdsNativeVO();
            ad.nativeData = new AdsNativeVO.NativeData();
            ad.nativeData.title = item.optString("title");
            ad.nativeData.desc = item.optString("desc");
            ad.nativeData.buttonStr = item.optString("button");
            // Missing image and icon keys give null, while missing text keys give an empty string.
            ad.nativeData.imageUrl = item.optString("image_url", null);
            ad.nativeData.iconUrl = item.optString("icon_url", null);
            ad.final_url = item.optString("final_url");
            ads.add(ad);
        }
    }

    public List<AdsVO> getAds() {
        return ads;
    }

    public static String toJsonString(List<AdsSplashVO> ads) throws JSONException {
        JSONArray array = new JSONArray();
        for (AdsSplashVO ad : ads) {
            // Putting a null value leaves the key out, so an ad without nativeData is written with
            // only final_url, and parsing it back yields empty texts and null image and icon
            // addresses.
            array.put(new JSONObject()
                    .put("title", ad.nativeData == null ? null : ad.nativeData.title)
                    .put("desc", ad.nativeData == null ? null : ad.nativeData.desc)
                    .put("button", ad.nativeData == null ? null : ad.nativeData.buttonStr)
                    .put("image_url", ad.nativeData == null ? null : ad.nativeData.imageUrl)
                    .put("icon_url", ad.nativeData == null ? null : ad.nativeData.iconUrl)
                    .put("final_url", ad.final_url));
        }
        return array.toString();
    }
}
