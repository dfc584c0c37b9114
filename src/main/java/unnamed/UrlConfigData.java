/*
 * Holds two named address sets, each pairing a version-check URL, a login URL and a cipher host
 * and port.
 */
package unnamed;

import com.sd.quantum.email.manager.UrlManager;

import java.util.Arrays;
import java.util.List;

/**
 * 启动页配置模式可选的平台地址
 */
public class UrlConfigData {

    /**
     * The first set reuses the UrlManager constants and the second points every address at
     * 127.0.0.1. Arrays.asList gives a fixed-size list, so add or remove throws.
     */
    public static final List<UrlConfig> configs = Arrays.asList(
            new UrlConfig("CONFIG1", UrlManager.APP_VERSION_URL, UrlManager.APP_LOGIN_URL, UrlManager.CIPHER_IP, UrlManager.CIPHER_PORT),
            new UrlConfig("CONFIG2", "http://127.0.0.1:8091/check/version?version=", "http://127.0.0.1:18001", "127.0.0.1", 18001));
}
