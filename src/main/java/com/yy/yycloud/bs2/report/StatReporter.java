/*
 * Sends statistics records to a reporting client by reflecting over a model object's declared
 * fields. Each field becomes a lowercased key with its string value, and the record then gets app
 * identity from AppConfig plus platform, system and SDK version. The three public methods differ
 * only in the event name they pass to reportStat. The client is created once in the static
 * initializer and shared by all calls. reportStat catches every exception, so a failed report
 * never reaches the caller.
 */
package com.yy.yycloud.bs2.report;

import com.yy.hdreportsdk.core.ReportConfig;
import com.yy.hdreportsdk.core.StatData;
import com.yy.hdreportsdk.reporter.api.Reporter;
import com.yy.hdreportsdk.manager.ReportManager;
import com.yy.yycloud.bs2.conf.AppConfig;
import com.yy.yycloud.bs2.conf.ReportSwitch;
import com.yy.yycloud.bs2.report.model.ClientStat;
import com.yy.yycloud.bs2.report.model.RequestStat;
import com.yy.yycloud.bs2.report.model.TxUploadStat;
import com.yy.yycloud.bs2.util.Bs2Logger;

import java.lang.reflect.Field;

/**
 * 上报工具类
 */
public class StatReporter {
    private static Bs2Logger logger = Bs2Logger.forClass(StatReporter.class);
    private static Reporter statClient;

    static {
        //关闭底层日志
        ReportManager.setLogEnabled(false);
        // The reporter is looked up by a fixed key string, and its config flag is switched off
        // before any report is sent.
        statClient = ReportManager.getReporter("5cb85bf8373a4bf9ac0ce8e892fda063");
        ReportConfig config = statClient.getConfig();
        config.setFlag(false);
        statClient.setConfig(config);
    }

    /**
     * 上报bs2requeststat接口
     *
     * @param requestStat
     */
    public static void reportRequestStat(RequestStat requestStat) {
        reportStat(requestStat, "bs2requeststat");
    }

    /**
     * 上报bs2client接口
     *
     * @param clientStat
     */
    public static void reportClient(ClientStat clientStat) {
        reportStat(clientStat, "bs2client");
    }

    /**
     * 上报bs2txupload接口
     *
     * @param txUploadStat
     */
    public static void reportTxUpload(TxUploadStat txUploadStat) {
        reportStat(txUploadStat, "bs2txupload");
    }

    /**
     * 上报统计
     *
     * @param obj 对象
     * @param act 事件名字
     */
    private static void reportStat(Object obj, String act) {
        try {
            // When reporting is switched off, nothing is built or logged.
            if (!ReportSwitch.isEnabled()) {
                return;
            }
            Class c = obj.getClass();
            StatData dataProvider = new StatData();
            String log = "";
            // getDeclaredFields covers only fields declared on the object's own class, not
            // inherited ones; setAccessible lets private fields be read as well.
            Field[] fields = c.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String value = null;
                try {
                    // A null field makes toString throw NullPointerException. That exception is
                    // swallowed, so the key is still put with a null value; for example, an unset
                    // ClientStat.errorCode gives "errorcode = null".
                    value = field.get(obj).toString();
                } catch (NullPointerException e) {
                }
                log += String.format("%s = %s\n", field.getName().toLowerCase(), value);
                dataProvider.put(field.getName().toLowerCase(), value);
            }
            logger.debug("do report, stat act: %s, content: %s", act, log);

            logger.debug("app info, appid :%s , appversion :%s , deviceid :%s , network :%d",
                    AppConfig.getAppId(), AppConfig.getAppVersion(), AppConfig.getDeviceId(), AppConfig.getNetwork());

            //通用字段上报
            dataProvider.put("appid", AppConfig.getAppId());
            dataProvider.put("appversion", AppConfig.getAppVersion());
            dataProvider.put("deviceid", AppConfig.getDeviceId());
            // The network key is added only after AppConfig.setNetwork has been called.
            if (AppConfig.getNetwork() != null) {
                dataProvider.put("network", AppConfig.getNetwork().intValue());
            }

            //平台，系统版本，SDK版本号信息获取
            int platform = 1;
            // Platform is 0 when the java.vendor.url property matches a fixed value, and only then
            // is Build.VERSION.RELEASE read by reflection, giving a sysver like
            // "android:<release>". Otherwise platform is 1 and sysver is "<os.name>:<os.version>".
            if (System.getProperties().getProperty("java.vendor.url").equals("http://www.android.com/")) {
                platform = 0;
            }

            String sysver = null;
            if (platform == 0) {
                try {
                    Class build = Class.forName("android.os.Build$VERSION");
                    Field FIELD_RELEASE = build.getDeclaredField("RELEASE");
                    String release = FIELD_RELEASE.get(null).toString();
                    sysver = "android" + ":" + release;
                } catch (Exception e) {
                    logger.warn("get android version failed, exception: %s", e.toString());
                }
            } else {
                sysver = System.getProperties().getProperty("os.name") + ":" + System.getProperties().getProperty("os.version");
            }
            String sdkver = "1.0.1";
            logger.debug("sys info, platform: %d, sysver: %s , sdkversion: %s", platform, sysver, sdkver);
            dataProvider.put("platform", platform);
            dataProvider.put("sysver", sysver);
            dataProvider.put("bs2sdkver", sdkver);

            statClient.report(act, dataProvider);
        } catch (Exception e) {
            e.printStackTrace();
            logger.warn("report stat failed, stat act: %s, exception: %s", act, e.toString());
        }
    }
}
