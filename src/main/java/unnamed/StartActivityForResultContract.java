/*
 * Activity result contract that launches the given Intent unchanged and wraps the returned code
 * and data as an ActivityResult, giving plain start-for-result behaviour through the result API.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * 启动页面并取回结果：输入为要启动的 Intent，结果为返回码和返回的数据
 */
public class StartActivityForResultContract extends ActivityResultContract<Intent, ActivityResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
