/*
 * List adapter for test platform configs. It shows each login URL with a checkbox ticked for the
 * row whose id equals selectedId. setSelected stores the id and redraws, so the tick moves to the
 * new row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.widget.CheckBox;

import java.util.List;

/**
 * 平台地址列表，勾选当前所用的一组
 */
public class UrlConfigAdapter extends BaseAdapter {

    private final Context context;
    private final List<UrlConfig> configs;
    /**
     * Null until setSelected is called, and then no row is checked, since equals(null) is false.
     */
    private String selectedId;

    public UrlConfigAdapter(Context context, List<UrlConfig> configs) {
        this.context = context;
        this.configs = configs;
    }

    public void setSelected(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is used: the views are looked up on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_test_url_config, parent, false);
        }
        UrlConfig config = configs.get(position);
        ((TextView) convertView.findViewById(R.id.tvUrl)).setText(config.loginUrl);
        ((CheckBox) convertView.findViewById(R.id.ctb)).setChecked(config.id.equals(selectedId));
        return convertView;
    }
}
