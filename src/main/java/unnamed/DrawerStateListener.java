package unnamed;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 抽屉开关监听，只需覆盖关心的回调
 */
public class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
}
