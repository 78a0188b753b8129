/*
 * Collects the HTTP endpoint strings for the app's back end and for a few outside query services.
 * Most values are DOMAIN plus a path, joined once when the class initializes, so changing DOMAIN
 * moves every such endpoint together. The outside-service URLs are full literals, and
 * NEW_VERSION_DETIAL holds only a method name with no host.
 */
package com.teldelia.common.constant;

/**
 * 网络请求地址常量
 */

public class UrlContants {

    /**
     * Host and port shared by every DOMAIN-based endpoint below; each path is appended with its
     * own leading slash, so this value must not end in one.
     */
    private static final String DOMAIN = "http://tpms-api.example:8888";
    /**
     * Ends in a slash, so a method name such as NEW_VERSION_DETIAL can be appended directly to
     * form a full address.
     */
    private static final String CLOUDDOMAIN = "http://cloud-api.example/api/service.asmx/";

    /**
     * 获取手机验证码
     */
    public static final String GET_SMS_VERCODE = DOMAIN + "/getverfication-sms";

    /**
     * 获取邮箱验证码
     */
    public static final String GET_EMAIL_VERCODE = DOMAIN + "/getverfication-email";
    /**
     * 验证码检查接口(手机注册过程)
     */
    public static final String INSPECTSMSVERCODE = DOMAIN + "/register-sms";

    /**
     * 验证码检查接口(邮箱注册过程)
     */
    public static final String INSPECTEMAILERCODE = DOMAIN + "/register-email";
    /**
     * 更新用户基本信息
     */
    public static final String CHANGE_USER_DETIAL = DOMAIN + "/info-personal";
    /**
     * 更新用户基本信息V2
     */
    public static final String CHANGE_USER_DETIAL_V2 = DOMAIN + "/info-personal_2";

    /**
     * 绑定用户设备和车辆信息
     */
    public static final String BIND_DEVICE_CAR = DOMAIN + "/link-device-car";
    /**
     * 获取设备ID
     */
    public static final String GET_MAC = DOMAIN + "/getmac";

    /**
     * 获取用户车辆列表
     */
    public static final String GET_USER_CARS = DOMAIN + "/info-car";

    /**
     * 获取用户的设备列表
     */
    public static final String GET_USER_DEVICES = DOMAIN + "/info-device-v3";
    /**
     * Device-list path for v2, kept beside GET_USER_DEVICES, which points at the v3 path.
     */
    public static final String GET_USER_DEVICES_V2 = DOMAIN + "/info-device-v2";


    /**
     * Log upload endpoint on the same DOMAIN host.
     */
    public static final String UPLOAD_LOG = DOMAIN + "/upload-log";
    /**
     * 获取验证码
     */
    public static final String GET_VERCODE = DOMAIN + "/getverfication";

    /**
     * 第三方登录
     */
    public static final String THIRD_LOGIN = DOMAIN + "/third-login";

    /**
     * 用户登录接口
     */
    public static final String USER_LOGIN = DOMAIN + "/login";

    /**
     * 注册接口
     */
    public static final String USER_CHECKIN = DOMAIN + "/checkin";
    /**
     * 修改密码接口
     */
    public static final String CHANGEPSD = DOMAIN + "/modify-account";

    /**
     * 用户头像上传接口
     */
    public static final String USER_PHOTO_UPLOAD = DOMAIN + "/upload-icon";

    /**
     * 查询最新版本详细信息
     */
    public static final String NEW_VERSION_DETIAL = "GetVersionDetail";

    /**
     * 启动广告
     */
    public static final String AD = DOMAIN + "/getadver";

    /**
     * 车辆信息查询API
     */
    public static final String CAR_DETIAL_API = "http://apis.haoservice.com/efficient/vinservice";

    /**
     * 聚合数据-违章查询
     */
    public static final String QUERY_BREAK_TRAFFIC_DETIAL = "http://v.juhe.cn/wz/query";

    /**
     * 聚合数据-违章查询支持的城市接口
     */
    public static final String BREAK_TRAFFIC_CITYS = "http://v.juhe.cn/wz/citys";

    /**
     * 天气查询API
     */
    public static final String WEATHER_API = "http://v.juhe.cn/weather/index";

    /**
     * 禁止实例化
     */
    public UrlContants() {
        // Any call to new UrlContants() throws at runtime, so the constants are read only through
        // the class itself.
        throw new UnsupportedOperationException("UrlContants cannot be instantiated");
    }
}
