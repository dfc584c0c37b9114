package unnamed;

/**
 * 网络请求失败时的异常信息
 */
public class ErrorConstants {

    /**
     * 服务没有响应（OkHttp 超时的异常信息）
     */
    public static final String SERVICE_ERROR_MESSAGE = "timeout";
}
