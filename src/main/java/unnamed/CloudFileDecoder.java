/*
 * A dialog with two phases, download and then decryption, that share one progress bar.
 * setDownloadProgress and onProgress change the bar and text only while decoding is false.
 * showDecoding sets the flag and resets the bar, after which only setDecodeProgress moves it.
 * Views are looked up in onCreate, so every setter needs the dialog to have been shown first.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.widget.CipherProgress;

/**
 * 云附件下载、解密的进度对话框：文件名、大小、进度条与当前状态；文字在 show() 之后设置
 */
public class CloudFileDecoder extends AlertDialog {

    private TextView titleView, sizeView, stateView;

    private CipherProgress progressBar;

    /**
     * Only ever set to true, never back to false, so one dialog instance covers a single
     * download-then-decrypt run.
     */
    private boolean decoding;

    public CloudFileDecoder(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_download_dialog);
        titleView = findViewById(R.id.tv_title);
        sizeView = findViewById(R.id.tv_descrip);
        stateView = findViewById(R.id.tv_delete_text);
        progressBar = findViewById(R.id.progress_circle_bar);
        // Touching outside the dialog does not dismiss it while the work runs.
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setFileInfo(String name, String size) {
        titleView.setText(name);
        sizeView.setText(size);
    }

    /**
     * 下载进度 0~100
     */
    public void setDownloadProgress(float progress) {
        if (!decoding) {
            progressBar.setProgress(progress);
            // The float is truncated for the text, so 42.9 shows as 42.
            stateView.setText(getContext().getString(R.string.cloud_download_progress, (int) progress));
        }
    }

    /**
     * 解密进度 0~100，解密阶段才显示
     */
    public void setDecodeProgress(float progress) {
        if (decoding) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * 下载完成，转入解密
     */
    public void showDecoding() {
        decoding = true;
        progressBar.setProgress(0);
        stateView.setText(R.string.watch_decrypting);
    }

    public void onProgress(int progress) {
        setDownloadProgress(progress);
    }

    public void onSuccess(int progress) {
        // Only a finished download before decryption shows the success text: 99 does nothing, and
        // after showDecoding nothing changes either.
        if (progress >= 100 && !decoding) {
            stateView.setText(R.string.common_download_successful);
        }
    }
}
