/*
 * Abstract pull-to-refresh listener: subclasses must implement onRefresh, while onFinish is an
 * optional no-op hook.
 */
package unnamed;

import com.sd.quantum.email.pullrefresh.MaterialRefreshLayout;

/**
 * 下拉刷新回调：开始刷新时 onRefresh，刷新结束（finishRefresh）时 onFinish
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onFinish() {
    }
}
