/*
 * Fetches the current time from a web server's HTTP response instead of the device clock. Both
 * methods open a connection to the given URL, read the Date response header and disconnect. One
 * returns the time as a Date, the other as text. An empty URL, or any exception such as one from a
 * null or malformed URL, yields null.
 */
package com.ixsavex.game.snake.module.util;

import java.net.URL;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WebDateUtils {

    /**
     * Hosts that may be passed as webUrl; any server that answers HTTP with a Date header works.
     */
    public static final String WEB_URL1 = "http://www.bjtime.cn";
    public static final String WEB_URL2 = "http://www.baidu.com";// 百度
    public static final String WEB_URL3 = "http://www.taobao.com";// 淘宝
    public static final String WEB_URL4 = "http://www.ntsc.ac.cn";// 中国科学院国家授时中心
    public static final String WEB_URL5 = "http://www.360.cn";// 360
    public static final String WEB_URL6 = "http://www.beijing-time.org";// beijing-time
    public static final String WEB_URL7 = "http://www.jd.com/";//京东
    public static final String WEB_URL8 = "http://manage.company.example:8091/";

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";


    public static Date getWebsiteDate(String webUrl, String format) {
        try {
            if (!"".equals(webUrl)) {
                // 获取链接
                URL url = new URL(webUrl);
                // 获取连接对象
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                // 连接
                uc.connect();
                // 获取长整型时间(从1970开始的毫秒数)
                long ld = uc.getDate();
                uc.disconnect();
                // getDate returns 0 when the response has no Date header, and this turns that into
                // the epoch rather than null.
                Date date = new Date(ld);// 转换为标准时间
                return date;
            } else {
                System.out.println("URL Error!!!");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getWebsiteDatetime(String webUrl, String format) {
        try {
            if (!"".equals(webUrl)) {
                // 获取链接
                URL url = new URL(webUrl);
                // 获取连接对象
                HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                // 连接
                uc.connect();
                // 获取长整型时间(从1970开始的毫秒数)
                long ld = uc.getDate();
                uc.disconnect();
                Date date = new Date(ld);// 转换为标准时间
                // A null format falls back to yyyy-MM-dd HH:mm:ss. The output uses the device time
                // zone, so a header time of 12:00:00 UTC prints as 20:00:00 on a device at UTC+8.
                SimpleDateFormat sdf =
                        new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.CHINA);
                return sdf.format(date);
            } else {
                System.out.println("URL Error!!!");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
