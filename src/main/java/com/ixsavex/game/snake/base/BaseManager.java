/*
 * Base for managers that cache JSON in a file whose path each subclass supplies. save2File writes
 * the raw text and getLocalJson reads it back.
 */
package com.ixsavex.game.snake.base;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsavex.game.snake.module.util.FileCacheUtil;

public abstract class BaseManager {

    public abstract void initLocalData();

    public abstract String getCacheFilePath();

    /**
     * 保存数据到文件作为缓存
     */
    public void save2File(String json) {
        FileCacheUtil.writeFile(getCacheFilePath(), json);
    }

    /**
     * Returns null when the cached text is empty, or when reading or parsing throws. Gson's
     * getAsJsonObject throws, for example, when the text is a JSON array rather than an object.
     */
    public JsonObject getLocalJson() {
        JsonObject result = null;
        try {
            String json = FileCacheUtil.readFile(getCacheFilePath());
            if (!TextUtils.isEmpty(json)) {
                result = new JsonParser().parse(json).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
