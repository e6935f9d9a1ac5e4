/*
 * Holds the ad configuration as Gson maps it from JSON: a version tag, a refresh interval in
 * seconds, a learning-mode flag, and lists of SDK init entries, network entries and ad slots. Each
 * slot owns an ordered list of sequence flows, each giving a network name, an ad unit id and a
 * timeout. Lookups scan these lists in order and return the first match or null. isValid walks the
 * tree top-down, slot by slot and flow by flow, logging and stopping at the first broken field.
 * toBytes is built from toString, so both produce the same Gson JSON.
 */
package com.ads.mediation;

import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.belromex.jdn.plugin.config.ConfigBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobi.android.base.DspType;

@LocalLogTag("AdConfigBean")
public class AdConfigBean implements ConfigBean,Serializable {
    /**
     * The default "0" stays when the JSON has no version key; isValid rejects only an empty or
     * null value.
     */
    @SerializedName("version")
    private String version = "0";  //分配配置tag

    @SerializedName("segment_id")
    private String segmentId = "0";

    /**
     * The default is 3 hours, 10800 seconds; isValid accepts 60 to 86400 inclusive.
     */
    @SerializedName("update_interval")
    private int updateInterval = 3 * 60 * 60;   //配置更新时间间隔

    /**
     * Only the value 1 turns learning mode on, see isLearningMode; any other number means off.
     */
    @SerializedName("learning_mode")
    private int learningMode = 0;

    @SerializedName("close_down")
    private int closeDown = -1;




    @SerializedName("init_info")
    private ArrayList<InitInfo> initInfos = new ArrayList<>();

    @SerializedName("dsp_info")
    private ArrayList<DspInfo> dspInfos = new ArrayList<>();

    @SerializedName("slot_list")
    private ArrayList<SlotInfo> slots = new ArrayList<>();

    /**
     * Null entries and entries without a name are skipped. Null is returned when nothing matches,
     * including when the argument itself is null.
     */
    public DspInfo getDspInfo(String name) {
        for (DspInfo dspInfo : dspInfos) {
            if (dspInfo == null || dspInfo.getName() == null || !dspInfo.getName().equals(name)) continue;
            return dspInfo;
        }
        return null;
    }

    public String getSegmentId() {
        return segmentId;
    }


    /**
     * Collects ad unit ids, not network names, of every flow in every slot whose network name
     * equals dspType's string form. Duplicates are kept, in slot order and then flow order. Each
     * slot's flow list must be non-null, which isValid guarantees for a validated config.
     */
    public List<String> getDspNames(DspType dspType){

        List<String> dspNames = new ArrayList<>();
        String dsp = dspType.toString();
        List<AdConfigBean.SlotInfo> slotsBeans= getSlots();
        for (AdConfigBean.SlotInfo slotInfo : slotsBeans) {

            List<AdConfigBean.SequenceFlow> flows = slotInfo.getSequenceFlow();
            for (AdConfigBean.SequenceFlow sequenceFlow : flows) {
                if (dsp.equals(sequenceFlow.getDspName())) {
                    dspNames.add(sequenceFlow.getAdUnitId());
                }

            }
        }
        return dspNames;
    }

    /**
     * Converts seconds to milliseconds in int arithmetic. Within the 60 to 86400 range isValid
     * accepts, the result tops out at 86,400,000, inside int range; the default 10800 gives
     * 10,800,000 ms.
     */
    protected long getUpdateIntervalMs() {
        return updateInterval * 1000;
    }

    /**
     * Matches on slot_key, not slot_id. A null entry is compared as an empty key, and a null
     * argument never matches, so the method returns null.
     */
    public SlotInfo getSlot(String slotKey) {
        for (SlotInfo slotInfo : slots) {
            String key = slotInfo == null ? "" : slotInfo.getSlotKey();
            if (key == null || !key.equals(slotKey)) continue;
            return slotInfo;
        }
        return null;
    }
    public List<InitInfo> getInitInfos() {
        return initInfos;
    }
    public List<DspInfo> getDspInfos() {
        return dspInfos;
    }
    public List<SlotInfo> getSlots() {
        return slots;
    }

    public boolean isLearningMode(){
        if(learningMode == 1) {
            return true;
        }
        return false;
    }

    /**
     * Checks in a fixed order and returns false at the first failure after logging one warning: a
     * non-empty version, an interval within 60 to 86400 seconds, a non-empty slot list, then each
     * slot by index. init_info and dsp_info are not inspected.
     */
    protected boolean isValid() {

        if (TextUtils.isEmpty(version)) {
            LocalLog.w("cfg_tag is empty");
            return false;
        }
        if (updateInterval < 60) {
            LocalLog.w("update_interval is too small");
            return false;
        }
        if (updateInterval > 24 * 60 * 60) {
            LocalLog.w("update_interval is too large");
            return false;
        }

        if (slots == null || slots.isEmpty()) {
            LocalLog.w("slot_list is invalid");
            return false;
        }
        for (int i = 0; i < slots.size(); ++i) {
            SlotInfo slotInfo = slots.get(i);
            if (slotInfo == null) {
                LocalLog.w("slot_list[%d] is null", i);
                return false;
            }

            // The index is passed so the slot's own warnings name its position, e.g.
            // slot_list[2].slot_id.
            if (!slotInfo.isValid(i)) return false;

        }

        return true;
    }

    @Override
    public byte[] toBytes() {
        // The bytes use the platform default charset.
        return toString().getBytes();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @LocalLogTag("InitInfo")
    public class InitInfo implements Serializable{
        @SerializedName("name")
        private String name;

        @SerializedName("appid")
        private String appId;



        public String getName() {
            return name;
        }

        public String getAppId() {
            return appId;
        }
    }

    @LocalLogTag("DspInfo")
    public class DspInfo implements Serializable {

        @SerializedName("name")
        private String name;

        @SerializedName("lifetime")
        private int lifetime;

        public String getName() {
            return name;
        }

        public int getLifetime() {
            return lifetime;
        }

    }

    @LocalLogTag("SlotInfo")
    public class SlotInfo implements Serializable{
        @SerializedName("slot_id")
        private String slotId;

        @SerializedName("slot_key")
        private String slotKey;

        @SerializedName("slot_name")
        private String slotName;

        /**
         * When the key is missing, Gson leaves this false, so a slot without open_status reports
         * isOpen false.
         */
        @SerializedName("open_status")
        private boolean openStatus;

        @SerializedName("sequence_flow")
        private ArrayList<SequenceFlow> sequenceFlow;

        public String getSlotId() {
            return slotId;
        }


        /**
         * sequence_flow must be present but may be empty; an empty list passes here. slot_key is
         * not checked, so a slot without one validates, yet getSlot can never return it.
         */
        protected boolean isValid(int i) {
            if (TextUtils.isEmpty(slotId)) {
                LocalLog.w("slot_list[%d].slot_id is empty", i);
                return false;
            }

            if (TextUtils.isEmpty(slotName)) {
                LocalLog.w("slot_list[%d].slot_name is empty", i);
                return false;
            }

            if (sequenceFlow == null ) {
                LocalLog.w("slot_list[%d].sequence_flow is null", i);
                return false;
            }
            for (int j = 0; j < sequenceFlow.size(); ++j) {
                SequenceFlow seq = sequenceFlow.get(j);
                if (seq == null) {
                    LocalLog.w("slot_list[%d].sequence_flow[%d] is invalid", i, j);
                    return false;
                }
                if (!seq.isValid(i, j))
                    return false;
            }
            return true;
        }

        public String getSlotKey() {
            return slotKey;
        }

        public String getSlotName() {
            return slotName;
        }

        public List<SequenceFlow> getSequenceFlow() {
            return sequenceFlow;
        }

        public boolean isOpen() {
            return openStatus;
        }

    }

    @LocalLogTag("DspEngine")
    public class SequenceFlow implements Serializable{
        @SerializedName("dsp_name")
        private String dspName;

        @SerializedName("ad_unit_id")
        private String adUnitId;

        @SerializedName("timeout")
        private int timeout;  //请求超时时间

        public String getDspName() {
            return dspName;
        }

        /**
         * Both dsp_name and ad_unit_id must be non-empty. timeout is not checked, so a missing
         * value stays 0.
         */
        protected boolean isValid(int i, int j) {
            if (TextUtils.isEmpty(dspName)) {
                LocalLog.w("slot_list[%d].sequence_flow[%d].dsp_name is empty", i, j);
                return false;
            }
            else if (TextUtils.isEmpty(adUnitId)) {
                LocalLog.w("slot_list[%d].sequence_flow[%d].key is empty", i, j);
                return false;
            }
            return true;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public int getTimeout() {
            return timeout;
        }
    }

}
