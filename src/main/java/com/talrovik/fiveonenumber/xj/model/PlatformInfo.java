/*
 * Lists fixed security apps and ROM permission managers. Each one pairs a package name and a fully
 * qualified activity class name to launch with a display title and two drawable resource ids for
 * the guide. Every constant is built through the single constructor, which copies its five
 * arguments into public fields. values() returns the constants in declaration order.
 */
package com.talrovik.fiveonenumber.xj.model;

import com.talrovik.fiveonenumber.xj.R;

/**
 * Security apps / ROM permission managers, with the activity to open and the guide images to show.
 */
public enum  PlatformInfo {
    SAFE_360("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity", "开启360禁用权限"
                    , R.drawable.ic_permission_setting_guide_360, R.drawable.ic_permission_setting_guide_info_bg_360),

    /**
     * Uses the same title and both images as SAFE_360; only the package and activity strings
     * differ.
     */
    SAFE_360_GEEK("com.qihoo.antivirus", "com.qihoo.antivirus.ui.index.AppEnterActivity", "开启360禁用权限"
            , R.drawable.ic_permission_setting_guide_360, R.drawable.ic_permission_setting_guide_info_bg_360),

    SAFE_LBE("com.lbe.security", "com.lbe.security.ui.SplashActivity", "开启LBE安全大师禁用权限"
                    , R.drawable.ic_permission_setting_guide_lbe, R.drawable.ic_permission_setting_guide_info_bg_lbe),

    SAFE_TENCENT("com.tencent.qqpimsecure", "com.tencent.server.fore.QuickLoadActivity", "开启腾讯手机管家禁用权限",
            R.drawable.ic_permission_setting_guide_tencent, R.drawable.ic_permission_setting_guide_info_bg_tencent),

    SAFE_SMARTISAN("com.smartisanos.security", "com.smartisanos.security.MainActivity", "开启smartisan ROM禁用权限",
            R.drawable.ic_permission_setting_guide_smartisan, R.drawable.ic_permission_setting_guide_info_bg_smartisan),

    SAFE_HUAWEI("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity", "开启HUAWEI ROM禁用权限",
            R.drawable.ic_permission_setting_guide_smartisan, R.drawable.ic_permission_setting_guide_info_bg_smartisan),

    SAFE_XIAOMI("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity", "开启小米ROM禁用权限",
            R.drawable.ic_permission_setting_guide_xiaomi, R.drawable.ic_permission_setting_guide_info_bg_xiaomi);

    /**
     * Arguments come in this order: package, activity, title, guide image, then guide info
     * background. Every constant above passes them in that order.
     */
    PlatformInfo(String pkg, String activity, String title, int resId, int resInfoId) {
        this.pkg = pkg;
        this.activity = activity;
        this.title = title;
        this.resId = resId;
        this.resInfoId = resInfoId;
    }

    /**
     * These fields are public and not final. Assigning one changes it for every use of that
     * constant for the rest of the process.
     */
    public String pkg;
    public String activity;
    public String title;
    public int resId;
    public int resInfoId;
}
