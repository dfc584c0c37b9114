/*
 * Moves packets between the tun descriptor and the VPN SDK. The constructor registers a
 * SendDataToTun callback on MyVpnService.vpnSdk, which writes each array it receives to the tun
 * through writeToTun. run() reads packets from the descriptor and passes each one, with its
 * length, to vpnSendDataToSsl. The output stream is opened only in run(), so data arriving before
 * the thread starts is dropped by the null check in writeToTun.
 */
package com.sd.quantum.nativelib.service;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.sd.quantum.nativelib.interfaces.SendDataToTun;
import com.sd.quantum.nativelib.interfaces.VpnSdk;
import com.sd.quantum.nativelib.interfaces.VpnSdkFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * VPN服务器建立后运行的线程，负责读取并转发数据。
 */
class VpnRunnable  implements Runnable{
    private static final String TAG = "VpnRunnable";
    private ParcelFileDescriptor tunInterface;
    private FileInputStream in;
    private FileOutputStream out;
    public VpnRunnable(ParcelFileDescriptor tunInterface) {
        this.tunInterface = tunInterface;
        // 注册vpn 返回值的接口方法
        MyVpnService.vpnSdk.vpnRegisterSendDataToTunFunc(new SendDataToTun() {
            @Override
            public int onDataToSend(byte[] request, int len) {
                writeToTun(request); //数据是vpn服务器返回的响应数据，写入tun设备通知操作系统或拨号请求的程序
                Log.v(TAG, "myVpnService  vpnRegisterSendDataToTunFunc VPN服务器返回的: " + len  );
                return 0;
            }
        });
    }

    @Override
    public void run() {
        if (tunInterface != null) {
            FileDescriptor vpnFileDescriptor = tunInterface.getFileDescriptor();
            in = new FileInputStream(vpnFileDescriptor);
            out = new FileOutputStream(vpnFileDescriptor);

            try {
                while (true) {
                    // 9014 bytes exceeds the 1500-byte MTU set by MyVpnService, so one read holds
                    // a whole packet; a new array is allocated for every read.
                    byte[] buff = new byte[9014];
                    int length = in.read(buff);
                    // A negative count means end of stream and ends the loop; a zero count,
                    // possible on the non-blocking descriptor, just loops again.
                    if (length < 0) {
                        break;
                    }
                    if (length > 0) {
                        Log.w(TAG, "vpnsdk 进入到tun设备 length > 0：" + length);
                        /** 发送数据到SSL */
                        VpnSdk vpnSdk = VpnSdkFactory.getSdk();
                        if (vpnSdk != null) {
                            int retCode = vpnSdk.vpnSendDataToSsl(buff, length);
                            Log.v(TAG, "线程读取tun设备 vpnSendDataToSsl: " + retCode);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }
    private boolean isIPv4Packet(byte[] buff) {
        // The top four bits of byte 0 hold the IP version: 0x45 & 0xF0 = 0x40, which is version 4.
        return (buff[0] & 0xF0) == 0x40;
    }

    private Inet4Address parseIPv4DestAddress(byte[] buff) {
        try {
            // Bytes 16 to 19 of an IPv4 header hold the destination address; the end index 20 is
            // exclusive.
            byte[] destIpBytes = Arrays.copyOfRange(buff, 16, 20);
            return (Inet4Address) Inet4Address.getByAddress(destIpBytes);
        } catch (UnknownHostException e) {
            return null;
        }
    }


    // 把vpn返回的数据写入tun设备供系统使用
    public void writeToTun(byte[] data) {
        try {
            if (out != null) {
                out.write(data);
                out.flush();  // 确保数据已写出
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
