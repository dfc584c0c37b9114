/*
 * Immutable value for one test platform entry: an id, the version and login URLs, and the cipher
 * server address and port.
 */
package unnamed;

/**
 * 一组测试平台地址
 */
public class UrlConfig {
    public final String id;
    public final String versionUrl;
    public final String loginUrl;
    public final String cipherIp;
    public final int cipherPort;

    public UrlConfig(String id, String versionUrl, String loginUrl, String cipherIp, int cipherPort) {
        this.id = id;
        this.versionUrl = versionUrl;
        this.loginUrl = loginUrl;
        this.cipherIp = cipherIp;
        this.cipherPort = cipherPort;
    }
}
