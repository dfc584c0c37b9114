/*
 * Holds the values passed in from the JavaScript bridge and, when run, posts an
 * ImagePreviewRunnable built from itself to the activity's UI thread. The constructor stores each
 * argument twice, once under positional names and once under the named fields, so both sets hold
 * the same values.
 */
package com.sd.quantum.email.activity;

public class SendStatusRunnable
  implements Runnable
{
  /**
   * bridge and owner are the same object, and text equals path. The six ints map in order, so
   * first is width and second is height, while fifth goes to clickY and sixth to clickX.
   */
  public final WatchActivity.JavascriptBridge bridge;
  public final String text;
  public final int first;
  public final int second;
  public final int third;
  public final int fourth;
  public final int fifth;
  public final int sixth;
  // ImagePreviewRunnable 按含义读取的同一组值：图片地址、宽高、页面坐标、点击坐标
  public final WatchActivity.JavascriptBridge owner;
  public final String path;
  public final int width;
  public final int height;
  public final int pageX;
  public final int pageY;
  public final int clickY;
  public final int clickX;

  public SendStatusRunnable(WatchActivity.JavascriptBridge paramJavascriptBridge, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    bridge = paramJavascriptBridge;
    text = paramString;
    first = paramInt1;
    second = paramInt2;
    third = paramInt3;
    fourth = paramInt4;
    fifth = paramInt5;
    sixth = paramInt6;
    owner = paramJavascriptBridge;
    path = paramString;
    width = paramInt1;
    height = paramInt2;
    pageX = paramInt3;
    pageY = paramInt4;
    clickY = paramInt5;
    clickX = paramInt6;
  }

  @Override
  public void run() {
    bridge.activity.runOnUiThread(new ImagePreviewRunnable(this));
  }
}
