/*
 * Adds session and device fields to the caller's map, changing that map in place, and returns it
 * serialized as JSON by GsonUtils.
 */
package com.priveren.meeting.utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;

/**
* 类描述：把HashMap转换为JSON-params字符串
*/
public class ParamsUtil {

   public static String hashmap2Params(HashMap<String, String> params ) {
       String sessionId = SPUtils.getInstance().getString("sessionId");
       // Only a methodName of "login", in any letter case, skips the stored sessionId and userId;
       // a missing methodName still adds them. Added keys replace caller entries with the same
       // name.
       if (!"login".equalsIgnoreCase(params.get("methodName"))) {
          params.put("sessionId", sessionId);
          params.put("userId", SPUtils.getInstance().getString("userId"));
       }
       // 设置上传参数
       params.put("versionNum", AppUtils.getAppVersionName());
       params.put("osType", "0");
       params.put("deviceModelName", DeviceUtils.getManufacturer());
       params.put("deviceId", DeviceUtils.getUniqueDeviceId());
       params.put("deviceSystemVersion", DeviceUtils.getSDKVersionCode() + "");
       // Calls IpUtil.getIpAddress, which issues a permission request on every call.
       params.put("ipAdress", IpUtil.getIpAddress());
       params.put("registionId", "123456789");
       return GsonUtils.toJson(params);
   }
}
