/*
 * IntentService that downloads one attachment per intent, decrypts it and reports progress as
 * EventBus DownLoadBean events tagged with the file id and the caller's "from" value. onCreate
 * builds one OkHttpClient and onStartCommand stores the application context. onHandleIntent builds
 * an encrypted, URL-encoded download URL and passes it to downFile. The transfer runs on OkHttp's
 * threads, so onHandleIntent returns before the file arrives. While bytes are written, the SPUtils
 * string "isdownloading" holds a "###name_$id" entry for the file, which is removed again on
 * completion or failure.
 */
package com.priveren.meeting.mymeet;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.mymeet.bean.DownLoadBean;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.DecryUtil;
import com.priveren.meeting.utils.ParamsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownService extends IntentService {
    /**
     * Overwritten by each intent; downFile copies it for its own callbacks.
     */
    private String mFrom;

    public DownService() {
        super("downService");
    }

    /**
     * Set in onStartCommand before super queues the intent, so it is already set when
     * onHandleIntent runs.
     */
    private Context mContext;

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String fileId = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");
        String fileName = intent.getStringExtra("name");
        String salt = intent.getStringExtra("salt");
        mFrom = intent.getStringExtra("from");
        HashMap<String, String> hm = new HashMap<>();
        hm.put("type", type);
        hm.put("affixId", fileId);
        String param = ParamsUtil.hashmap2Params(hm);
        // The parameters are encrypted, then URL-encoded so the ciphertext survives as a query
        // value; if encoding throws, the raw encrypted string is used.
        String downParam = DecryUtil.encrypt(mContext, param);
        try {
            downParam = URLEncoder.encode(downParam, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String downUrl = OkhttpMethod.getDownBaseUrl() + "mobile/mobileAction.do?method=download&arg=" + downParam;
        downFile(downUrl, fileName, fileId,salt);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = getApplicationContext();
        return super.onStartCommand(intent, flags, startId);
    }

    private OkHttpClient mOkHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS);//设置写的超时时间

        mOkHttpClient = clientBuilder.build();
    }

    /*
     * @param url 下载连接
     * @param filnameBack 保存的文件名
     * @param fileid 文件id
     * @param salt 解密用的盐值
     */
    public void downFile(final String url, final String filnameBack, final String fileid, String salt) {
        // The next intent may replace mFrom while this download is still running.
        final String from = mFrom;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                LogUtils.e("下载失败  ", e);
                // Failure is reported as a DOWNLOAD event with progress 0, the same event the
                // catch block sends.
                EventBus.getDefault().post(new DownLoadBean(0, DownLoadBean.DownloadType.DOWNLOAD, fileid, from));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                isExistDir(ConstantUtils.FILE_PATH);
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    long total = response.body().contentLength();

                    // The file name is the name plus "_$" plus the id, e.g. name "report" and id
                    // "42" give FILE_PATH + "report_$42"; DecryUtil.decryData later receives the
                    // same name and id.
                    File file = new File(ConstantUtils.FILE_PATH + filnameBack + "_$" + fileid);
                    fos = new FileOutputStream(file);
                    long sum = 0;

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // An unknown length (contentLength() -1) reports 0.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        //下载中
                        EventBus.getDefault().post(new DownLoadBean(progress, DownLoadBean.DownloadType.DOWNLOADING, fileid, from));
                        // The contains check adds the entry on the first chunk only and keeps
                        // later chunks from appending it again.
                        String isdownloading = SPUtils.getInstance().getString("isdownloading", "");
                        if (!isdownloading.contains(filnameBack + "_$" + fileid)) {
                            String downList = isdownloading + "###" + filnameBack + "_$" + fileid;
                            SPUtils.getInstance().put("isdownloading", downList);
                        }
                    }
                    fos.flush();
                    ToastUtils.showShort("下载完成");
                    String isdownloading = SPUtils.getInstance().getString("isdownloading", "");
                    LogUtils.e("下载成功");
                    if (isdownloading.contains(filnameBack + "_$" + fileid)) {
                        LogUtils.i("下载成功 1111" + isdownloading);
                        // Removes the "###"-prefixed entry added during the copy loop.
                        String downList = isdownloading.replace("###" + filnameBack + "_$" + fileid, "");
                        SPUtils.getInstance().put("isdownloading", downList);
                        LogUtils.i("下载成功 222" + isdownloading);

                    }
                    EventBus.getDefault().post("refresh");
                    //下载完成
                    DecryUtil.decryData(salt, filnameBack, fileid, true);
                    EventBus.getDefault().post(new DownLoadBean(100, DownLoadBean.DownloadType.DOWNLOADED, fileid, from));
                } catch (Exception e) {
                    LogUtils.e("下载失败原因   ", e);
                    ToastUtils.showShort("下载失败");
                    // A non-null fos means the output file was opened, so the partial file is
                    // deleted; a failure before that point leaves nothing to remove.
                    if (fos != null) {
                        new File(ConstantUtils.FILE_PATH + filnameBack + "_$" + fileid).delete();
                    }
                    String isdownloading = SPUtils.getInstance().getString("isdownloading", "");
                    SPUtils.getInstance().put("isdownloading", isdownloading.replace("###" + filnameBack + "_$" + fileid, ""));
                    //下载失败
                    EventBus.getDefault().post(new DownLoadBean(0, DownLoadBean.DownloadType.DOWNLOAD, fileid, from));

                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        LogUtils.e("下载失败原因   ", e);
                    }
                }
            }
        });
    }

    /*
     * 判断文件夹是否存在,如果不存在则创建文件夹
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // mkdirs returns false when the directory already exists or cannot be made; createNewFile
        // is then tried at that path and creates nothing if a directory is already there.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

}
