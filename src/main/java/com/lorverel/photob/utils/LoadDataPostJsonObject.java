package com.lorverel.photob.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * 构建 POST 请求的 JSON 体: 键与值按位置一一对应
 */
public class LoadDataPostJsonObject {
    private static final LoadDataPostJsonObject INSTANCE = new LoadDataPostJsonObject();

    public static LoadDataPostJsonObject getInstance() {
        return INSTANCE;
    }

    public List<String> GetStringToList(String... keys) {
        return Arrays.asList(keys);
    }

    /** 第 i 个键对应第 i 个值; 数组值(如 int[])原样作为 JSON 数组 */
    public JSONObject GetStringJsonObj(List<String> keys, Object... values) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.size(); i++) {
            json.put(keys.get(i), values[i]);
        }
        return json;
    }
}
