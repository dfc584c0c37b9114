/*
 * Parses a JSON object string into a generic map with Gson; numbers come back as Double, so a
 * value of 1 reads as 1.0.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON字符串转Map（数字为Double，如 result）
 */
public class JsonMapUtil {

    public static Map<String, Object> parseMap(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
