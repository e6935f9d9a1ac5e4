/*
 * Loads a splash ad for a slot by walking the slot's ordered network flows until one fills.
 * loadSplash validates its arguments and the current config, and picks a start index: rotating per
 * slot in learning mode, else 0. It then hands off to loadAdByEngine, which builds an engine for
 * one flow and recurses to the next flow after an unknown network, an engine error or an
 * exception. Shows, dismissals and clicks are reported and forwarded to the caller's listener.
 * requestId and lastIndex are static and shared by all loads, so callbacks see the values of the
 * most recent loadSplash.
 */
package com.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.SplashListener;

@LocalLogTag("SplashAdController")
public class SplashAdController {

    /**
     * Overwritten by every getRequestId call; callbacks read this field rather than a value of
     * their own request.
     */
    private static String requestId;
    /**
     * Rotation base for learning mode; flow outcomes store lastIndex+1 for the slot.
     */
    private static int lastIndex;

    /**
     * Generates and stores a fresh id on every call, so it is called once per load.
     */
    public static String getRequestId() {

        requestId = AdUtils.generateId();
        return requestId;
    }

    /**
     * Bad arguments throw NullPointerException. Config problems go to onError with adUnitId and
     * end the load. adUnitId is matched against slot_key, while later steps use the slot's
     * slot_id.
     */
    public static void loadSplash(final Activity context, final String adUnitId, final ViewGroup parentViewGroup, final SplashListener splashAdListener) {

        final Context applicationContext = ComponentHolder.getContext();

        if (context == null) {
            throw new NullPointerException("activity is null");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            throw new NullPointerException("adUnitId is null");
        }
        if (parentViewGroup == null) {
            throw new NullPointerException("parentViewGroup is null");
        }
        if (splashAdListener == null) {
            throw new NullPointerException("SplashAdListener is null");
        }

        AdReporter.reportSlotStatus(adUnitId, "try");


        AdConfigBean adConfigBean = ConfigManager.getConfig();

        if(adConfigBean == null) {
            splashAdListener.onError(adUnitId,"no config");
            LocalLog.d("OperateAd ad config is null!");
            return;
        } else {
            LocalLog.d("OperateAd ad config is not null!");
        }

        AdConfigBean.SlotInfo slotInfo = adConfigBean.getSlot(adUnitId);

        if(slotInfo == null) {
            splashAdListener.onError(adUnitId,"slot config not found");
            LocalLog.d("OperateAd ad config slotId is null!");
            return;
        } else {
            LocalLog.d("OperateAd ad slotInfo is not null!");
        }

        if(!slotInfo.isOpen()) {
            splashAdListener.onError(adUnitId,"slot not enable");
            LocalLog.d("OperateAd slotId is not enable slotId:" + adUnitId);
            AdReporter.reportSlotStatus(adUnitId, "closed");
            return;
        } else {
            LocalLog.d("OperateAd ad slotInfo is enable!");
        }

        List<AdConfigBean.SequenceFlow> sequenceFlows = slotInfo.getSequenceFlow();
        // Relies on a non-null flow list, which isValid enforces for validated configs. A
        // non-empty list is also required for the modulo below.
        if(sequenceFlows.isEmpty()) {
            splashAdListener.onError(adUnitId,"no sequence flow");
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return;
        } else {
            LocalLog.d("OperateAd ad slotInfo not isEmpty!");
        }

        // Example: a stored index of 5 with 3 flows starts at flow 2. Since loadAdByEngine only
        // moves forward, flows 0 and 1 are not tried in that load.
        if(adConfigBean.isLearningMode()) {

            lastIndex = FlowIndexStore.getLastIndex(slotInfo.getSlotId()) ;
            LocalLog.d("learning mode: last index: " + lastIndex);
        } else {
            lastIndex = 0;
            LocalLog.d("not learning mode: last index: " + lastIndex);
        }

        AdReporter.reportSlotStatus(adUnitId, "start");
        // Sets requestId, which the fill, impression and click events report later.
        AdReporter.reportEvent("ares_dev_request", adUnitId, "splash", getRequestId());

        loadAdByEngine(context, parentViewGroup, applicationContext, slotInfo,  sequenceFlows,  lastIndex % sequenceFlows.size(), splashAdListener, null, false);

    }

    /**
     * Tries the flow at index flow and recurses with flow+1 on failure. An empty network name ends
     * the walk with onError. An unknown network calls onError and still continues, so the caller
     * may get several onError calls in one load. Engine errors and thrown exceptions move on
     * without notifying the caller. Running past the last flow reports no fill through onError.
     */
    public static void loadAdByEngine(final Activity activity, final ViewGroup viewGroup, final Context context, final AdConfigBean.SlotInfo slotInfo, final List<AdConfigBean.SequenceFlow>  sequenceFlows, final int flow, final SplashListener listener, final String previousError, final boolean isLast) {

        LocalLog.d("loadAdByEngine: flow_idx:" + flow);

        final String slotId = slotInfo.getSlotId();
        final String slotName = slotInfo.getSlotName();

        // Fetched at each step; the callbacks below use this value for the learning-mode check.
        AdConfigBean  adConfigBean = ConfigManager.getConfig();

        if(flow < sequenceFlows.size() && flow >= 0) {

            LocalLog.d("OperateAdByEngine get DspEngine");
            final AdConfigBean.SequenceFlow sequenceFlow = sequenceFlows.get(flow);
            final String dspName = sequenceFlow.getDspName();
            if(TextUtils.isEmpty(dspName)) {
                // 网络名为空, 不需要调用广告源请求广告.
                listener.onError(slotId,"netWork is empty");
                LocalLog.d("OperateAdByEngine flow netWork is empyt slotId:" + slotId + " flow:" + flow);
                AdReporter.reportFlowFail(slotId, String.valueOf(flow), "netWork name is empty");
                // Advances the rotation even though no network was tried, so the next load starts
                // one flow later.
                if(adConfigBean != null && adConfigBean.isLearningMode()) {
                    FlowIndexStore.saveLastIndex(slotId, lastIndex+1);
                }
                return;
            } else {
                LocalLog.d("OperateAdByEngine get SplashAdEngine");
            }
            LocalLog.d("OperateAdByEngine create Ad Engine slotId:" + slotId + " dspName:" + dspName);
            final SplashAdEngine engine =  SplashAdEngineFactory.createEngine(context,dspName,sequenceFlow);

            // The factory returns null for any name it does not map to a zyt engine.
            if(engine == null) {
                // 根据不同的flow建造相应的adEngine, 为null时尝试下一个flow
                listener.onError(slotId,"netWork name wrong"+dspName);
                LocalLog.d("OperateAdByEngine flow unknown netWork name slotId:" + slotId + " flow:" + flow);
                AdReporter.reportFlowFail(slotId, String.valueOf(flow), "netWork name:" + dspName );
                loadAdByEngine(activity, viewGroup, context,slotInfo,sequenceFlows,flow+1,listener,"unknow netWork name",isLast);
                return;

            } else {
                // 成功创建出engine对象 需要去操作广告!!
                LocalLog.d("OperateAdByEngine flow start operate  slotId:" + slotId + " flow:" + flow);
                AdReporter.reportRequest(engine.getTraceId(), engine.getDspType().getPlatform(), "splash", slotId, sequenceFlow.getAdUnitId());
            }



            try {
                LocalLog.d("Operate splash start loadAd  slotId:" + slotId + " flow:" + flow);
                // The engine receives the slot's slot_id; the flow's ad unit id reaches it through
                // the sequenceFlow given to the factory.
                engine.loadAd(activity, slotId, viewGroup, new SplashListener() {
                    @Override
                    public void onError(String errorSlotId, String error) {

                        LocalLog.d("OperateAdByEngine flow OperateAd onError slotId:" + slotId + " flow:" + flow + "error:" + error);
                        AdReporter.reportError(engine.getTraceId(), engine.getDspType().getPlatform(),"splash", slotId, sequenceFlow.getAdUnitId(), error);
                        // Moves to the next flow without forwarding this error to the caller.
                        loadAdByEngine(activity,viewGroup,context,slotInfo,sequenceFlows,flow+1,listener,error,isLast);

                    }

                    @Override
                    public void onAdDismiss() {
                        LocalLog.d("OperateAdByEngine flow OperateAd closed slotId:" + slotId + " flow:" + flow);
                        AdReporter.reportAdClose(engine.getTraceId(), engine.getDspType().getPlatform(),"splash", slotId, sequenceFlow.getAdUnitId());
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onAdLoadedAndShow() {

                        LocalLog.d("OperateAdByEngine flow OperateAd loaded slotId:" + slotId + " flow:" + flow);
                        AdReporter.reportEvent("ares_dev_fill", slotId, "splash", requestId);
                        AdReporter.reportEvent("ares_dev_impression", slotId, "splash", requestId);
                        AdReporter.reportLoaded(engine.getTraceId(),engine.getDspType().getPlatform(),"splash",slotId,sequenceFlow.getAdUnitId());
                        AdReporter.reportShow(engine.getTraceId(), engine.getDspType().getPlatform(), "splash", slotId, sequenceFlow.getAdUnitId(), null, null, null);
                        listener.onAdLoadedAndShow();
                        // Stores lastIndex+1, which the modulo in loadSplash wraps; e.g. a 3-flow
                        // slot at index 2 saves 3, so the next load starts at 0.
                        if(adConfigBean != null && adConfigBean.isLearningMode()) {
                            FlowIndexStore.saveLastIndex(slotId, lastIndex+1);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        LocalLog.d("OperateAdByEngine flow OperateAd clicked slotId:" + slotId + " flow:" + flow);
                        AdReporter.reportEvent("ares_dev_click", slotId, "splash", requestId);
                        AdReporter.reportFlowClick(slotId, String.valueOf(flow), dspName, sequenceFlow.getAdUnitId());
                        AdReporter.reportClick(engine.getTraceId(), engine.getDspType().getPlatform(), "splash", slotId, sequenceFlow.getAdUnitId(), null, null, null);
                        listener.onAdClicked();

                    }
                });

            } catch (Exception e) {
                // A throw from loadAd is handled like an engine error: it is reported as a flow
                // exception and the next flow is tried.
                AdReporter.reportFlowException(slotId, String.valueOf(flow), "exception", sequenceFlow.getAdUnitId());
                LocalLog.w("load ad failed, try to load next flow");
                loadAdByEngine(activity, viewGroup,context,slotInfo,sequenceFlows,flow+1,listener,e.getMessage(),isLast);
            }


        } else {
            // 走到这里说明广告没填充

            listener.onError(slotId,"flow no ad filled");
            LocalLog.d("OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flow);
            // Every flow from the start index was tried; the rotation still advances, so the next
            // load begins at a different flow.
            if(adConfigBean != null && adConfigBean.isLearningMode()) {
                FlowIndexStore.saveLastIndex(slotId, lastIndex+1);
            }
            AdReporter.reportFlowFail(slotId, String.valueOf(flow), "no fill" );

        }

    }


}
