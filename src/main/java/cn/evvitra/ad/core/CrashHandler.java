/*
 * Replaces the process's default uncaught-exception handler once init has run. On a crash it
 * writes the stack traces of the exception and its causes to a timestamped text file under the SDK
 * storage directory. If any network is connected, it also uploads the exception text through
 * AdRequester. It then waits a second and kills the process. Uploading needs ADManager.init to
 * have set AppInfo, and the handler in place before init is kept in defaultHandler.
 */
package cn.evvitra.ad.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.utils.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 类的功能描述: 捕获未处理的异常，写入日志文件并上报
 */
public class CrashHandler implements UncaughtExceptionHandler {
    /**
     * 存放错误日志文件的子目录
     */
    private String logDir = "/ErrorLog/";
    /**
     * Set by init and used for the storage, network and upload calls.
     */
    private Context context;
    /**
     * 写在日志开头的键值信息
     **/
    private Map<String, String> customInfo = new HashMap<String, String>();
    /**
     * 系统默认的UncaughtException处理类
     **/
    private UncaughtExceptionHandler defaultHandler;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CrashHandler instance = new CrashHandler();
    /**
     * 用于格式化日期,作为日志文件名的一部分
     **/
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Calling init twice would save this handler itself as defaultHandler.
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("CauchExceptionHandler", String.valueOf(ex.getMessage()));
        // handleException returns true on every path, so this goes to the one-second sleep rather
        // than to the saved handler.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // 自己处理了异常，等待后手动退出app
                Thread.sleep(1000);
            } catch (Exception e) {
                Log.e("uncaughtException: ", e.getMessage().toString());

            }
        }
        // Whichever branch ran, the process is then killed and exit is called, so no caller code
        // resumes after a crash.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null)
            return true;
        // Starts a thread that prepares a Looper and runs its message loop; the loop keeps that
        // thread alive until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        writeLogFile(ex);
        // The log file is written in any case; the upload only happens when a network is
        // connected.
        if (isNetworkConnected(context)) {
            reportError(ex);
            if (ADManager.isSDKDebug())
                Log.e("doException: ", "" + ex);
        }
        return true;
    }

    /**
     * 上报错误数据
     *
     * @param ex 异常
     */
    private void reportError(final Throwable ex) {
        // Walks to the deepest cause, which is only logged in debug mode; the upload sends just
        // ex.toString() as a one-element array.
        Throwable cause = ex.getCause();
        while (cause != null && cause.getCause() != null) {
            cause = cause.getCause();
            if (ADManager.isSDKDebug())
                Log.e("while--->updateLog: ", "" + cause);
        }
        if (ADManager.isSDKDebug())
            Log.e("updateLog: ", "" + cause);
        String[] datas = new String[]{ex.toString()};
        // Needs ADManager.init to have built AppInfo.
        AdRequester.uploadLog(context, ADManager.getAppInfo().getAppid(), datas);
        if (ADManager.isSDKDebug())
            Log.e("updateLog: ", "s-------->" + datas);
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex 异常
     */
    private void writeLogFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Custom key=value lines come first, one per map entry, followed by the stack traces.
        for (Map.Entry<String, String> entry : customInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // Any failure creating the directory or writing the file is swallowed, so the crash path
        // carries on to the upload and the exit.
        try {
            // The file name is the time in yyyyMMddHHmmss form plus .txt, so two crashes within
            // the same second write to the same name, and the later one replaces the earlier.
            String time = dateFormat.format(new Date());
            String fileName = time + ".txt";
            String filePath = FileStorage.getStorageDir(context) + logDir;
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(filePath + fileName)) {
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取设备网络是否可用
     *
     * @param context 上下文
     * @return 是否有已连接的网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null ConnectivityManager becomes an empty array, which yields false; otherwise any
        // network in the CONNECTED state gives true.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = null;
        if (cm != null) {
            info = cm.getAllNetworkInfo();
        } else {
            info = new NetworkInfo[0];
        }
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
