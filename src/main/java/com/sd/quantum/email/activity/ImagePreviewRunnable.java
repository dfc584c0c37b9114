package com.sd.quantum.email.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.sd.quantum.email.R;
import com.sd.quantum.email.imagepicker.PhotoSinglePreviewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.TipUtil;
import unnamed.TransitionOptions;
import unnamed.TransitionHelper;

/**
 * Places the preview view over the tapped web image, then opens PhotoSinglePreviewActivity with a
 * shared-element transition from that view.
 */
public class ImagePreviewRunnable implements Runnable  {
    public final SendStatusRunnable sendStatusRunnable;

    public ImagePreviewRunnable(SendStatusRunnable sendStatusRunnable) {
        this.sendStatusRunnable = sendStatusRunnable;
    }

    @Override
    public void run() {
        // Does nothing if a link was clicked less than 200 ms before.
        if (new Date().getTime() - WatchActivity.getHrefClickMillis(sendStatusRunnable.owner.activity) < 200L) {
            return;
        }
        if (sendStatusRunnable.path == null) {
            TipUtil.show(sendStatusRunnable.owner.activity, WatchActivity.getWebView(sendStatusRunnable.owner.activity), sendStatusRunnable.owner.activity.getResources().getString(R.string.watch_loaded_file_wait), 2000);
            return;
        }
        if (!sendStatusRunnable.path.startsWith("file://")) {
            return;
        }
        String path = sendStatusRunnable.path.replace("file://", "");
        if (path == null) {
            return;
        }
        // If decoding throws, the path is kept still encoded.
        try {
            path = URLDecoder.decode(path, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (path.contains("%20")) {
            path = path.replaceAll("%20", " ");
        }
        // A missing file shows the same 2000 ms wait tip as a null path.
        if (!FileUtils.exists2(path)) {
            TipUtil.show(sendStatusRunnable.owner.activity, WatchActivity.getWebView(sendStatusRunnable.owner.activity), sendStatusRunnable.owner.activity.getResources().getString(R.string.watch_loaded_file_wait), 2000);
            return;
        }
        int locationX = WatchActivity.getWebView(sendStatusRunnable.owner.activity).getTop();
        // The preview width is capped at the screen width less 40 dp.
        int screenWidth = DensityUtil.getScreenWidth(sendStatusRunnable.owner.activity)
                - DensityUtil.dip2px(sendStatusRunnable.owner.activity, 40);

        int screenHeight = DensityUtil.getScreenHeight(sendStatusRunnable.owner.activity);
        // The remaining collapse distance of the app bar is added to y.
        int offset = WatchActivity.getAppBarLayout(sendStatusRunnable.owner.activity).getTotalScrollRange() - WatchActivity.getAppBarOffset(sendStatusRunnable.owner.activity);
        ViewGroup.LayoutParams params =  WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).getLayoutParams();
        // Page sizes are in dp and are scaled by alphaScale. For example, 100 dp at density 2 with
        // alphaScale 1.5 gives 300 px.
        params.width = Math.min(Math.round(DensityUtil.dip2px(sendStatusRunnable.owner.activity, sendStatusRunnable.width) * sendStatusRunnable.owner.activity.alphaScale), screenWidth);
        params.height = Math.round(DensityUtil.dip2px(sendStatusRunnable.owner.activity, sendStatusRunnable.height) * sendStatusRunnable.owner.activity.alphaScale);
        WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).setLayoutParams(params);
        // 按网页中图片的位置计算预览视图坐标，超出可见范围时改为以点击位置为中心
        float x = DensityUtil.dip2px(sendStatusRunnable.owner.activity, sendStatusRunnable.pageX) * sendStatusRunnable.owner.activity.alphaScale + DensityUtil.dip2px(sendStatusRunnable.owner.activity, 20);
        // y is the scaled pageY minus the scaled scroll position, plus the web view top, the head
        // height and the app bar offset.
        float y = DensityUtil.dip2px(sendStatusRunnable.owner.activity, sendStatusRunnable.pageY) * sendStatusRunnable.owner.activity.alphaScale - WatchActivity.getScrollViewPosition(sendStatusRunnable.owner.activity) * sendStatusRunnable.owner.activity.alphaScale + locationX + WatchActivity.getHeadHeight(sendStatusRunnable.owner.activity) + offset;
        float layoutBottom = y + params.height;
        float maxPreviewY = DensityUtil.dip2px(sendStatusRunnable.owner.activity, sendStatusRunnable.clickY);
        float clickX = DensityUtil.dip2px(sendStatusRunnable.owner.activity, sendStatusRunnable.clickX) - (params.width / 2);
        if (layoutBottom < sendStatusRunnable.clickY || layoutBottom < 0 || y > sendStatusRunnable.clickY + params.height || y > screenHeight || y < (DensityUtil.dip2px(sendStatusRunnable.owner.activity, sendStatusRunnable.clickY) - (params.height + locationX))) {
            y = maxPreviewY - (params.height / 2);
            x = clickX;
        }
        // x is clamped to 0..screenWidth - width. For example, with screenWidth 1040 and width
        // 300, x stays within 0..740.
        x = Math.min(Math.max(0, x), screenWidth - params.width);
        WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).setX(x);
        WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).setY(y);
        WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).requestLayout();
        WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).postInvalidate(WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).getLeft(),
                WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).getTop(), WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).getRight(), WatchActivity.getVImagePre(sendStatusRunnable.owner.activity).getBottom());

        Intent intent = new Intent(sendStatusRunnable.owner.activity, PhotoSinglePreviewActivity.class);
        // The target activity must use the same "zoneView" transition name for the shared element
        // to animate.
        TransitionOptions compat = TransitionOptions.makeSceneTransition(sendStatusRunnable.owner.activity, TransitionHelper.transitionName(WatchActivity.getVImagePre(sendStatusRunnable.owner.activity), "zoneView"));
        intent.putExtra("PREVIEW_MEDIA_PATH", path);
        sendStatusRunnable.owner.activity.startActivity(intent, compat.toBundle());
    }
}
