/*
 * Holds read-screen display switches as static methods that return constants.
 */
package unnamed;

/**
 * 读信页的显示选项
 */
public class DisplayConfig {

    /**
     * 加密邮件标题旁不显示锁图标；本应用显示
     */
    public static boolean hideLockIcon() {
        return false;
    }
}
