package com.teldelia.ble.smartcar.utils;

import com.teldelia.common.utils.FastJsonUtils;

import java.util.Map;

public class JsonUtils {

    /**
     * 请求参数转成 JSON 字符串
     */
    public static String getJson(Map<String, Object> params) {
        // The map's keys become the JSON object's field names.
        return FastJsonUtils.object2Json(params);
    }
}
