/*
 * Runs the app's VPN as a VpnService with a foreground notification. onStartCommand routes each
 * intent: ACTION_STOP_VPN tears everything down, a status extra only retitles the notification,
 * and otherwise a non-empty config extra starts setupVPN. setupVPN turns the JSON config into
 * Builder settings, establishes the tun interface, hands it to a VpnRunnable thread and posts a
 * VpnStatusEvent on EventBus for success or failure. The static vpnSdk is shared with VpnRunnable,
 * and both stopVpn and stopMobileVpn call its vpnStop and then vpnExit.
 */
package com.sd.quantum.nativelib.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.sd.quantum.nativelib.R;
import com.sd.quantum.nativelib.bean.VpnStatusEvent;
import com.sd.quantum.nativelib.interfaces.VpnSdk;
import com.sd.quantum.nativelib.interfaces.VpnSdkFactory;
import com.sd.quantum.nativelib.interfaces.VpnSdkImp;
import com.sd.quantum.nativelib.util.stringVPNUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyVpnService extends VpnService {
    private static final String TAG ="MyVpnService";
    public static final String CHANNEL_ID ="vpn_channel";
    public static final int NOTIFICATION_ID =1;
    private ParcelFileDescriptor tunInterface;
    private byte[] vpnReturnData =new byte[0];
    /**
     * Set true only after establish succeeds without throwing, and cleared by stopVpn;
     * onTaskRemoved reads it to decide whether there is anything to stop.
     */
    private boolean isRunning =false;
    /**
     * Created once when the class loads; VpnRunnable registers its tun callback on this same
     * field.
     */
    public static VpnSdk vpnSdk = VpnSdkFactory.getSdk();
    private String config;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing, and every path returns START_NOT_STICKY, so the system does
        // not recreate the service after killing it.
        if (intent != null) {
            if ("ACTION_STOP_VPN".equals(intent.getAction())) {
                stopVpn();
                return START_NOT_STICKY; // Do not restart automatically
            }
            // Status intents reuse NOTIFICATION_ID, so startForeground replaces the existing
            // notification instead of adding one; the tunnel is left untouched.
            if (intent.hasExtra("status")){
                String status = intent.getStringExtra("status");
                Notification notification = createNotification(status);
                startForeground(NOTIFICATION_ID, notification);
            } else {
                config = intent.getStringExtra("config");
                if (!TextUtils.isEmpty(config)) {
                    Notification notification = createNotification("VPN 运行中");
                    startForeground(NOTIFICATION_ID, notification);
                    setupVPN();
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void setupVPN() {
        Builder builder =new Builder();
        try {
            // Each getString throws JSONException when its key is absent, for example in a config
            // without resources, and the outer catch reports that as code 2003.
            JSONObject jsonObject = new JSONObject(config);
            String ip = jsonObject.getString("ip");
            /** 子网掩码 格式点分十进制数 */
            String mask = jsonObject.getString("mask");
            String resources = jsonObject.getString("resources"); // 以;分隔的地址列表，地址可带CIDR前缀
            String[] resourcesArr = resources.split(";");
            builder.setSession("QuanTumVPN");
            int maskLength = 24; // 默认值，适用于 C 类地址
            // An empty mask keeps the default of 24, and a -1000 result from convertToCidr is
            // logged and reset to 24.
            if (!TextUtils.isEmpty(mask)) {
                maskLength = stringVPNUtils.convertToCidr(mask);
                if (maskLength == -1000){ // 掩码配置错误
                    Log.e(TAG, "VPN 配置失败,掩码错误mask: " + mask  );
                    maskLength = 24;
                }
            }
            Log.i(TAG,"VPN ip:" + ip);
            Log.i(TAG,"VPN mask:" + mask +"-----maskLength: "+ maskLength);
            /** 参数1: 虚拟网卡的ip 格式点分十进制数；参数2：子网掩码 格式CIDR，例：32地址长度-子网前缀 = 子网大小 32 - 29 = 3*/
            builder.addAddress(ip, maskLength);
            if (resourcesArr.length >0){
                for (int i = 0; i < resourcesArr.length; i++) {
                    String addressString = resourcesArr[i];
                    Log.i(TAG,"VPN sdk resourcesArr[]i: " + i +"------value:" + addressString);
                    if (!TextUtils.isEmpty(addressString)) {
                        if (addressString.contains("/")) { // 包含CIDR格式的地址，格式如：x.x.x.x/16
                            String[] parts = addressString.split("/");
                            if (parts.length == 2) {
                                String ipAddress = parts[0];
                                String cidr = parts[1];
                                try {
                                    // A non-numeric prefix such as "ab" gives code 2001. A numeric
                                    // but invalid prefix such as 40 passes this step, and the
                                    // IllegalArgumentException from addRoute reaches the outer
                                    // catch as code 2003.
                                    int cidrValue = Integer.parseInt(cidr);
                                    builder.addRoute(ipAddress, cidrValue);
                                    Log.i(TAG,"VPN sdk resourcesArr[]i: " + i +"------含有cid的----ipAddress: " + ipAddress+ "----cidrValue: " + cidrValue);
                                } catch (NumberFormatException e) {
                                    // 处理解析错误
                                    stopMobileVpn(2001,"VPN cid String转int失败： " + addressString );
                                    return;
                                }
                            } else {
                                stopMobileVpn(2002,"VPN address 格式不符合：" + addressString );
                                return;
                            }
                        } else { // 不包含CIDR格式的地址，通常是单一IP
                            int cidrValue = 32;
                            Log.i(TAG,"VPN sdk resourcesArr[]i: " + i +"------不含有cid的----ipAddress: " + addressString+ "----cidr默认: " + cidrValue);
                            builder.addRoute(addressString, cidrValue);
                        }
                    }
                }
            }
            // Only this package's traffic enters the tunnel; if the package is not installed, the
            // call throws and setup ends with code 2003.
            builder.addAllowedApplication("com.sd.quantum.email");
            builder.allowBypass();
            builder.setMtu(1500);
            // Non-blocking mode lets reads return without data, and VpnRunnable's loop handles
            // that by skipping zero-length reads.
            builder.setBlocking(false);
            tunInterface =builder.establish();
            isRunning = true;
            // The VpnRunnable constructor registers the SDK callback on this thread before the
            // reader thread starts. The success event is posted right after the start, without
            // waiting for any traffic.
            new Thread(new VpnRunnable(tunInterface)).start();
            // 启动成功，发送事件通知
            EventBus.getDefault().post(new VpnStatusEvent(true, 1000, "VPN启动成功"));
        } catch (Exception e) {
            // Any other setup exception is reported with the exception's message, which may be
            // null.
            stopMobileVpn(2003, e.getMessage());
        }
    }

    @Override
    public void onRevoke() {
        stopVpn();
        super.onRevoke();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG,"onTaskRemoved 走了：" + "isRunning： "+ isRunning);
        // Removing the task stops the tunnel only while isRunning is true.
        if (isRunning){
            stopVpn();
        }
        super.onTaskRemoved(rootIntent);
    }

    /** 配置失败时发送通知并停止vpn */
    public void stopMobileVpn(int status , String errMsg){
        // 启动失败，发送事件通知
        EventBus.getDefault().post(new VpnStatusEvent(false,status, errMsg));

        // setupVPN uses codes 2001 for an unparsable prefix, 2002 for a malformed address and 2003
        // for any other exception. The failure event is posted before the SDK is stopped.
        Log.e(TAG, "VPN 配置失败: " + errMsg);
        /** 关闭 VPN */
        if (vpnSdk != null){
            vpnSdk.vpnStop();
            vpnSdk.vpnExit();
        }
        stopSelf();
    }


    /** 关闭vpn */
    public void stopVpn(){
        // Both flags are reset before the try block, so the stopped state holds even if closing
        // the descriptor throws.
        isRunning =false;
        VpnSdkImp.vpnStatus = 0;//VPN状态 0：停止

        try {
            // The check only needs a NotificationManager to exist. STOP_FOREGROUND_REMOVE requires
            // API 24, older releases use the boolean overload, and both remove the notification.
            if (isForegroundService()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(Service.STOP_FOREGROUND_REMOVE);
                } else {
                    stopForeground(true);
                }
            }
            stopSelf();
            if (tunInterface != null) {
                // Closing the descriptor makes reads in VpnRunnable fail, so its loop ends through
                // its exception handler.
                tunInterface.close();
                tunInterface = null;
            }
            if (vpnSdk != null){
                vpnSdk.vpnStop();
                vpnSdk.vpnExit();
            }
            // 取消通知
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
        } catch (IOException e) {
            Log.e(TAG, "资源释放失败: " + e.getMessage());
        }
    }

    // 辅助方法：判断通知服务是否可用
    private boolean isForegroundService() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        return nm != null;
    }

    private Notification createNotification(String status){
        Notification notification =null;
        // From API 26 a notification needs a channel, and creating a channel with the same ID on
        // later calls does not duplicate it.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            NotificationChannel channel =new NotificationChannel(CHANNEL_ID,"VPN Service",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            notification =new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(status)
                    .setSmallIcon(R.drawable.vpn_bg)
                    .build();
        } else {
            notification =new Notification.Builder(this)
                    .setContentTitle(status)
                    .setSmallIcon(R.drawable.vpn_bg)
                    .build();
        }
        return notification;
    }

    /** 更新vpn前台通知 */
    public static void updateVpnNotification(Context context, String status) {
        // Lands in the status branch of onStartCommand; if the service is not running, this starts
        // it with a notification and no tunnel.
        Intent intent = new Intent(context, MyVpnService.class);
        intent.putExtra("status", status);
        context.startService(intent);
    }

    /** vpn 停止服务的时候调用 */
    public static void stopVpnService(Activity context) {
        Intent intent = new Intent(context, MyVpnService.class);
        // This action string must match the literal checked in onStartCommand.
        intent.setAction("ACTION_STOP_VPN");
        context.startService(intent);
    }
}
