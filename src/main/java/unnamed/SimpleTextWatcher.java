/*
 * Empty TextWatcher base: subclass it and override only the callback needed, commonly
 * afterTextChanged, instead of writing all three methods.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需关心部分回调时使用的 TextWatcher 空实现
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
