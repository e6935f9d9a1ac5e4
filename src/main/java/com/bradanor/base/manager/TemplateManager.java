/*
 * Looks up a slot's TemplateConfig in the saved settings first and then on the server. A server
 * answer that parses is saved under the key template_ plus the slot id. Because of this, the
 * listener can be called twice: once with the saved config and once with the fresh one.
 */
package com.bradanor.base.manager;

import android.net.Uri;

import com.bradanor.base.config.UrlConfig;
import com.bradanor.base.core.TemplateConfig;
import com.bradanor.base.utils.HttpRequester;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.utils.SdkSettings;

/**
 * Fetches each slot's template config from the ad server and saves it.
 */
public enum TemplateManager {
    INSTANCE;

    public interface TemplateConfigListener {
        void onConfigFailed();

        void onConfigLoaded(TemplateConfig config);
    }

    /**
     * The saved config answers first; the server is asked again unless isContinue is false and a
     * saved config answered.
     */
    public void fetchConfig(final String slotId, final TemplateConfigListener listener, boolean isContinue) {
        final String key = "template_" + slotId;
        String saved = SdkSettings.getString(key);
        if (saved != null) {
            try {
                listener.onConfigLoaded(TemplateConfig.parse(saved));
                if (!isContinue) {
                    return;
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        String url = Uri.parse(UrlConfig.templateUrl()).buildUpon()
                .appendQueryParameter("slot_id", String.valueOf(slotId)).build().toString();
        HttpRequester.executeAsync(url, new HttpRequester.Listener() {
            @Override
            public void onGetDataSucceed(byte[] data) {
                String json = new String(data);
                TemplateConfig config;
                try {
                    config = TemplateConfig.parse(json);
                } catch (Exception e) {
                    SLog.e(e);
                    listener.onConfigFailed();
                    return;
                }
                // The answer is saved only after it parses, so a bad answer never replaces a good
                // saved config.
                SdkSettings.putString(key, json);
                listener.onConfigLoaded(config);
            }

            @Override
            public void onGetDataFailed(String error) {
                listener.onConfigFailed();
            }
        });
    }
}
