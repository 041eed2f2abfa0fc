/*
 * Finds the device's IPv4 address for request parameters and falls back to LCOAL_IP. getIpAddress
 * asks for the INTERNET permission through PermitUtil and lets the grant or deny callback fill a
 * builder; getLocalIpAddress scans the network interfaces.
 */
package com.priveren.meeting.utils;

import android.Manifest;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
* 类描述：本机Ip地址获取工具类
*/
public class IpUtil {

    /**
     * 本机IP
     */
    public static final String LCOAL_IP = "127.0.0.1";

    /**
     * The builder is read as soon as request returns, so the result holds only what a callback
     * appended before that point.
     */
    public static String getIpAddress() {
        try {
            StringBuilder builder = new StringBuilder();
            PermitUtil.request(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    builder.append(getLocalIpAddress());
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    builder.append(LCOAL_IP);
                }
            }, Manifest.permission.INTERNET);
            return builder.toString();
        } catch (Exception e) {
            LogUtils.e("获取本机IP异常：", e);
        }
        return LCOAL_IP;
    }

    /**
     * @return 获取本机的ip地址
     */

    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // A 4-byte raw address is IPv4, so IPv6 (16-byte) and loopback addresses are
                    // skipped. The first match in interface order wins, and if none match,
                    // LCOAL_IP is returned.
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("获取本机IP异常：", e);
        }
        return LCOAL_IP;
    }
}
