/*
 * Wraps fastjson conversions between JSON text, objects, lists and small maps. Most methods catch
 * exceptions, log them through LogUtils and return null, so a null result can mean empty input, a
 * failed conversion or a null value alike. createListMap and listMap2Json have no catch and let
 * errors reach the caller.
 */
package com.teldelia.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阿里巴巴的Fastjson工具类。
 *
 */

public class FastJsonUtils {
    /**
     * JSON字符串转指定类型实体对象
     */
    public static <T> T json2Object(String jsonString, Class<T> clazz) {
        try {
            // Input rejected by StringUtils.isEmpty skips parsing and returns null, the same
            // result as a parse error.
            if (!StringUtils.isEmpty(jsonString)) {
                return JSON.parseObject(jsonString, clazz);
            }
        } catch (Exception e) {
            LogUtils.e("json2Object---exception:" + e.getMessage());
        }
        return null;
    }

    // 实体对象转JSON
    public static String object2Json(Object obj) {
        try {
            return JSONObject.toJSONString(obj);
        } catch (Exception e) {
            LogUtils.e("object2Json---exception:" + e.getMessage());
            return null;
        }
    }

    // JSON数组转实体类型的列表
    public static <T> List<T> json2ObjList(String jsonString, Class<T> clazz) {
        try {
            if (!StringUtils.isEmpty(jsonString)) {
                // Trims the input first, so surrounding whitespace does not reach the array
                // parser.
                return JSONArray.parseArray(jsonString.trim(), clazz);
            }
        } catch (Exception e) {
            LogUtils.e("jsonArray2Object---exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 键值对转JSON
     */
    public static String kv2Json(String key1, Object value1) {
        String jsonData = null;
        try {
            // An empty key or a null value produces null instead of JSON; for example,
            // kv2Json("a", 1) gives {"a":1}.
            if (!StringUtils.isEmpty(key1) && value1 != null) {
                Map<String, Object> lpMap = new HashMap<>();
                lpMap.put(key1, value1);
                jsonData = JSON.toJSONString(lpMap);
            }
        } catch (Exception e) {
            LogUtils.e("kv2Json---exception:" + e.getMessage());
        }
        return jsonData;
    }

    /**
     * 两个键值对转JSON
     */
    public static String kvs2Json(String key1, String key2, Object value1, Object value2) {
        String jsonData = null;
        try {
            // All four inputs must pass; if key1 equals key2, the map keeps only value2, and
            // HashMap fixes no field order.
            if (!StringUtils.isEmpty(key1) && value1 != null && !StringUtils.isEmpty(key2) && value2 != null) {
                Map<String, Object> lpMap = new HashMap<>();
                lpMap.put(key1, value1);
                lpMap.put(key2, value2);
                jsonData = JSON.toJSONString(lpMap);
            }
        } catch (Exception e) {
            LogUtils.e("kv2Json---exception:" + e.getMessage());
        }
        return jsonData;
    }

    // JSON字符串转List<Map>
    public static <T> List<Map<String, T>> createListMap(String jsonData, Class<T> clazz) {
        List<Map<String, T>> cacheMaps = new ArrayList<Map<String, T>>();
        // Malformed text throws here, and the list created above is replaced by the parse result.
        cacheMaps = JSON.parseObject(jsonData, new TypeReference<List<Map<String, T>>>() {
        });
        return cacheMaps;
    }

    /**
     * 将列表对象转为json数据
     */
    public static <T> String listMap2Json(ArrayList<T> objList) {
        // No catch here, so serialization errors propagate to the caller.
        return JSONArray.toJSONString(objList);
    }

}
