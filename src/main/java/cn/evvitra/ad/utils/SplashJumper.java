/*
 * jump leaves a splash activity for the next screen, and every other method reads one device or
 * network fact. None of them keeps state. The MAC and IP readers turn any exception into an empty
 * string instead of throwing.
 */
package cn.evvitra.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Leaves the splash for the host's next screen, and reads the device facts that ad requests carry.
 */
public class SplashJumper {

    /** With autoJump on, starts the target screen and closes the splash screen. */
    public static void jump(Activity activity, Class<?> target, boolean autoJump) {
        // Turning autoJump off or passing a null activity or target leaves the splash open, so the
        // caller must move on itself.
        if (!autoJump || activity == null || target == null) {
            return;
        }
        activity.startActivity(new Intent(activity, target));
        // Finishing the splash after starting the target takes it off the back stack, so Back from
        // the target does not return to it.
        activity.finish();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The hardware address of wlan0, or "" where the system hides it. */
    public static String getMacAddress(Context context) {
        try {
            // Every interface is scanned because wlan0 can be anywhere in the list. If
            // getNetworkInterfaces returns null, Collections.list throws, and the catch turns that
            // into "".
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = network.getHardwareAddress();
                if ("wlan0".equals(network.getName()) && mac != null) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte prints as two uppercase hex digits, with a colon before every
                        // byte but the first. Formatter treats bytes as unsigned in hex, so the
                        // bytes 0x0A and (byte) 0xFF give 0A:FF.
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The device's first IPv4 address that is not loopback, or "". */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    // The first match in the order the system lists interfaces is returned, so
                    // which interface's address comes back depends on that order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getUserAgent(Context context) {
        try {
            // If getDefaultUserAgent throws, the http.agent system property is used instead, and
            // "" when that is unset too.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }

    /** Width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Needs a connected active network whose type is Wi-Fi, so a connected mobile network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
