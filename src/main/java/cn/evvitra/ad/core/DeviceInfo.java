/*
 * Holds device facts gathered once when ADManager.init calls create; the private constructor makes
 * create the only way to get an instance. Every field is filled from SplashJumper except three:
 * platform is fixed at 1, and OAID and IMEI start empty. The OAID can be replaced later through
 * setOaid, either from the OAID library listener or from the app.
 */
package cn.evvitra.ad.core;

import android.content.Context;

import cn.evvitra.ad.utils.SplashJumper;

/**
 * 类的功能描述: 设备信息
 */
public class DeviceInfo {
    /**
     * 平台：1=Android
     */
    private int platform;
    /**
     * 设备型号
     */
    private String model;
    /**
     * 设备品牌
     */
    private String brand;
    /**
     * 设备操作系统版本
     */
    private String osVersion;
    /**
     * android_id
     */
    private String androidId;
    /**
     * OAID信息
     */
    private String oaid;

    /**
     * 设备的 IMEI
     */
    private String imei;
    /**
     * 设备 MAC 地址
     */
    private String mac;
    /**
     * 用户的IP地址
     */
    private String ipAddress;
    /**
     * 设备屏幕宽度，单位像素
     */
    private int screenWidth;
    /**
     * 设备屏幕高度，单位像素
     */
    private int screenHeight;
    /**
     * 网络类型：2=WIFI，其他为1
     */
    private int networkType;
    /**
     * 用户设备的UA
     */
    private String userAgent;

    /**
     * Values are read once here and never refreshed by this class, so network type, IP and screen
     * size reflect the moment of creation.
     */
    public static DeviceInfo create(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.setPlatform(1);//：平台：1=Android
        info.setModel(SplashJumper.getDeviceModel());//：设备型号
        info.setBrand(SplashJumper.getDeviceBrand());//：设备品牌
        info.setOsVersion(SplashJumper.getOsVersion());//：设备操作系统版本
        info.setAndroidId(SplashJumper.getAndroidId(context));//：android_id
        info.setOaid("");//：OAID信息
        info.setImei("");//：设备的 IMEI
        info.setMac(SplashJumper.getMacAddress(context));//：设备 MAC 地址
        info.setIpAddress(SplashJumper.getIpAddress(context));//：用户的IP地址
        // getScreenSize is called twice; index 0 of its result is taken as width and index 1 as
        // height.
        info.setScreenWidth(SplashJumper.getScreenSize(context)[0]);//：设备屏幕宽度，单位像素
        info.setScreenHeight(SplashJumper.getScreenSize(context)[1]);//：设备屏幕高度，单位像素
        // Example: a Wi-Fi connection gives 2, while mobile data or no connection gives 1.
        info.setNetworkType(SplashJumper.isWifiConnected(context) ? 2 : 1);//：网络类型：2=WIFI，其他为1
        info.setUserAgent(SplashJumper.getUserAgent(context));//：用户设备的UA
        return info;
    }

    private DeviceInfo() {
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * ADManager skips empty values before calling this, but the setter itself accepts any value,
     * null included.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
