/*
 * Starts attachment and image downloads through OkhttpMethod after a storage permission request,
 * passing progress and the outcome to a DownListen. downloadFile encrypts type and affixId into
 * the same download URL form that DownService builds, and it tracks the file in the SPUtils
 * "isdownloading" string with a "###name_$id" entry. downloadImage sends imgPath instead and keeps
 * no such entry.
 */
package com.priveren.meeting.mymeet;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.utils.DecryUtil;
import com.priveren.meeting.utils.ParamsUtil;
import com.priveren.meeting.utils.PermitUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class DownUtil {

    public static void downloadFile(Context context, String fileId, String filnameBack, String type, DownListen listen) {
        // All download work happens inside the permission callback, which never reads its Boolean
        // argument.
        PermitUtil.requestExStorage(context, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // build download params
                HashMap<String, String> hm = new HashMap<>();
                hm.put("type", type);
                hm.put("affixId", fileId);
                String param = ParamsUtil.hashmap2Params(hm);
                String downParam = DecryUtil.encrypt(context, param);
                try {
                    // URL-encoding keeps the encrypted text intact as a query value; if it throws,
                    // the unencoded string is used.
                    downParam = URLEncoder.encode(downParam, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e("请求异常：", e);
                }
                String downUrl = OkhttpMethod.getDownBaseUrl() + "mobile/mobileAction.do?method=download&arg=" + downParam;
                // download file
                OkhttpMethod.getInstance(context).downFile(downUrl, new OkhttpMethod.DownLoadFile() {
                    @Override
                    public void onSucess() {
                        // The listeners update views: hand them to the UI thread.
                        ThreadUtils.runOnUiThread(listen::onSucess);
                        // After the listener call is queued, the entry added in onProcess is
                        // removed if present and "refresh" is posted on EventBus.
                        String isdownloading = SPUtils.getInstance().getString("isdownloading", "");
                        LogUtils.i("下载成功");
                        if (isdownloading.contains(filnameBack + "_$" + fileId)) {
                            String downList = isdownloading.replace("###" + filnameBack + "_$" + fileId, "");
                            SPUtils.getInstance().put("isdownloading", downList);
                        }
                        EventBus.getDefault().post("refresh");
                    }

                    @Override
                    public void onFailed() {
                        ThreadUtils.runOnUiThread(listen::onFailed);
                        String isdownloading = SPUtils.getInstance().getString("isdownloading", "");
                        // replace changes nothing when no entry was added, so a failure before any
                        // progress leaves the string as it was.
                        SPUtils.getInstance().put("isdownloading", isdownloading.replace("###" + filnameBack + "_$" + fileId, ""));
                    }

                    @Override
                    public void onProcess(int data) {
                        ThreadUtils.runOnUiThread(() -> listen.onLoading(data));
                        String isdownloading = SPUtils.getInstance().getString("isdownloading", "");
                        // Added once, on the first progress report; e.g. "report" and "42" append
                        // "###report_$42".
                        if (!isdownloading.contains(filnameBack + "_$" + fileId)) {
                            String downList = isdownloading + "###" + filnameBack + "_$" + fileId;
                            SPUtils.getInstance().put("isdownloading", downList);
                        }
                    }
                }, filnameBack, fileId);

            }
        });

    }


    public static void downloadImage(Context context, String path, String filnameBack, DownListen listen) {
        PermitUtil.requestExStorage(context, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("imgPath", path);
                String param = ParamsUtil.hashmap2Params(hm);
                String downParam = DecryUtil.encrypt(context, param);
                try {
                    downParam = URLEncoder.encode(downParam, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String downUrl = OkhttpMethod.getDownBaseUrl() + "mobile/mobileAction.do?method=download&arg=" + downParam;
                OkhttpMethod.getInstance(context).downImage(downUrl, new OkhttpMethod.DownLoadFile() {
                    @Override
                    public void onSucess() {
                        // Unlike downloadFile, these calls run on whatever thread OkhttpMethod
                        // calls them from, so a listener that touches views must switch threads
                        // itself.
                        listen.onSucess();
                        LogUtils.e("下载成功");

                    }

                    @Override
                    public void onFailed() {
                        listen.onFailed();

                    }

                    @Override
                    public void onProcess(int data) {
                        listen.onLoading(data);


                    }
                }, filnameBack);

            }
        });

    }

    /**
     * Progress arrives through onLoading, and onSucess and onFailed report the end of a transfer.
     */
    public interface DownListen {
        void onLoading(int data);

        void onSucess();

        void onFailed();
    }
}
