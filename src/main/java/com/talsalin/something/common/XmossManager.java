package com.talsalin.something.common;

import com.talsalin.something.XmossSdk;
import com.talsalin.something.runnable.XmossSysActivityRunnable;
import com.talsalin.something.ui.activity.XmossSysActivity;
import com.talsalin.something.utils.XmossHandlerUtil;

public final class XmossManager {
    private XmossManager() {
    }

    /** Opens the system page of that type, while the app lets the module show them. */
    public static void showSysSplash(int type) {
        if (!XmossSdk.isSysShowSplashAd()) {
            return;
        }
        XmossHandlerUtil.runInMainTheard(new XmossSysActivityRunnable(
                XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), type));
    }

    /** The name of a page type, as pages show it and statistics record it. */
    public static String formatAdType(int type) {
        switch (type) {
            case 8:
                return "全屏广告";
            case 10:
                return "安装应用";
            case 11:
                return "卸载应用";
            case 12:
                return "电量优化";
            case 13:
                return "手机加速";
            case 14:
                return "流量监控";
            case 15:
                return "垃圾清理";
            case 16:
                return "WiFi加速";
            case 17:
                return "充电保护";
            case 19:
                return "剪贴板";
            case 20:
                return "新闻资讯";
            default:
                return "外部弹窗" + type;
        }
    }
}
