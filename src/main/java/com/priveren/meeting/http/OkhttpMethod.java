/*
 * Calls a SOAP web service and downloads files, with the server address chosen at call time from
 * the stored "net_url" setting. One lazily created instance holds a single OkHttpClient and a
 * Handler on the main looper. doPost encrypts a JSON argument, wraps it in a SOAP envelope and
 * enqueues it. On the main thread, pull2Xml then takes the ns:return text from the reply, which is
 * decrypted and either delivered to NetCallback or, for the upgrade code, posted as an
 * UpgradeEvent. The download methods stream the response body to a file and call DownLoadFile
 * directly on OkHttp's background thread, not the main thread.
 */
package com.priveren.meeting.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.mymeet.bean.UpgradeEvent;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.DecryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OkhttpMethod {

    /**
     * doPost compares the decrypted "code" field to this value ignoring case; on a match it posts
     * an UpgradeEvent and calls neither NetCallback method.
     */
    public static final String APP_UPDATE_CODE = "0009";

    public static String getBaseUrl() {
        String netUrl = SPUtils.getInstance().getString("net_url", "formal");
        String baseUrl = "";
        switch (netUrl) {
            case "test":
                //测试
                baseUrl = URLUtils.BASE_URL_TEST;
                break;
            case "formal":
                //生产
                baseUrl = URLUtils.BASE_URL_FORMAL;
                break;

            case "uat":
                //UAT
                baseUrl = URLUtils.BASE_URL_UAT;
                break;
            default:
                // 自定义地址，格式为 "custm:" + url
                if (netUrl.startsWith("custm:")) {
                    String url = netUrl.replaceFirst("custm:", "");
                    String reg = "^(?i)(http|https)://.*";
                    if (!url.matches(reg)) {
                        url = "https://" + url;
                        // The completed URL is not saved back, so this toast appears again on
                        // every call while the setting lacks a scheme.
                        ToastUtils.showLong("URL不合法，自动补全url前缀：" + url);
                    }
                    baseUrl = url;
                }
                // A value that is neither a known environment nor "custm:"-prefixed leaves the
                // base empty, so callers request pathUrl alone.
                break;
        }
        return baseUrl;
    }

    /**
     * A "custm:" setting gives its getBaseUrl() without the trailing "services/".
     */
    public static String getDownBaseUrl() {
        String netUrl = SPUtils.getInstance().getString("net_url", "formal");
        String baseUrl = "";
        switch (netUrl) {
            case "test":
                //测试
                baseUrl = URLUtils.BASE_DOWNLOAD_URL_TEST;
                break;
            case "formal":
                //生产
                baseUrl = URLUtils.BASE_DOWNLOAD_URL_FORMAL;
                break;
            case "uat":
                //UAT
                baseUrl = URLUtils.BASE_DOWNLOAD_URL_UAT;
                break;
            default:
                baseUrl = getBaseUrl().replaceFirst("services/$", "");
                break;
        }
        return baseUrl;
    }


    public static String getNameFromUrl(String url) {
        return "test.pdf";
    }

    /**
     * doPost and doPostTest invoke these through mHandler, so they run on the main thread;
     * onFailure receives a fixed message rather than the exception.
     */
    public interface NetCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }

    /**
     * Called on OkHttp's callback thread; onProcess gets a whole percentage from 0 to 100.
     */
    public interface DownLoadFile {
        void onSucess();

        void onFailed();

        void onProcess(int progress);
    }


    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static OkhttpMethod mInstance;

    /**
     * Only the first caller's Context is used; Contexts passed on later calls are ignored.
     */
    public static OkhttpMethod getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OkhttpMethod.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpMethod(context);
                }
            }
        }
        return mInstance;
    }

    private final OkHttpClient mOkHttpClient;
    private Handler mHandler;
    private Context mContext;

    private OkhttpMethod(Context context) {
        OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder();

        mBuilder.readTimeout(30, TimeUnit.SECONDS);//设置读取超时时间
        mBuilder.connectTimeout(15, TimeUnit.SECONDS);//设置请求超时时间
        mBuilder.writeTimeout(60, TimeUnit.SECONDS);//设置写的超时时间

        mOkHttpClient = mBuilder.build();

        // Keeping the application context stops the process-wide singleton from holding an
        // Activity.
        mContext = context.getApplicationContext();
        // Bound to the main looper so network callbacks can be moved onto the UI thread.
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Flow: argJson is encrypted, placed as the quoted "arg" value of a JSON object inside the
     * jsonOrXml element, and posted to getBaseUrl() + pathUrl.
     */
    public void doPost(String pathUrl, String argJson, final NetCallback callback) {

        String arg = DecryUtil.encrypt(mContext, argJson);

        String orgUrl = getBaseUrl() + pathUrl;
        String paramsInfo = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "    <soap:Body>\n" +
                "        <doService xmlns=\"http://service.meeting.ws.web.km.company.example\">\n" +
                "            <jsonOrXml>\n" +
                "                {\n" +
                "                    \"arg\": \"" + arg + "\"" +
                "                }\n" +
                "           </jsonOrXml>\n" +
                "        </doService>\n" +
                "    </soap:Body>\n" +
                "</soap:Envelope>";
        Request request = new Request.Builder()
                .post(RequestBody.create(MediaType.parse("text/xml;charset=utf-8"), paramsInfo))
                .url(orgUrl)
                .build();

        // enqueue returns at once; both Callback methods run on an OkHttp worker thread, hence the
        // hand-off to mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("接口调用异常：", e);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here on the worker thread because string() blocks on the
                // network; it can be consumed only once. The HTTP status is not checked, so an
                // error reply is parsed like any other.
                final String responseBodyStr = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String result = pull2Xml(responseBodyStr);

                        // Empty when the reply has no ns:return element, the element is empty, or
                        // parsing failed.
                        if (TextUtils.isEmpty(result)) {
                            callback.onFailure("加载失败");
                            return;
                        }

                        String decrypt = DecryUtil.decrypt(mContext, result);

                        // Gson reads JSON numbers into a raw Map as Double, so a numeric code 9
                        // becomes "9.0" and does not match; only the string "0009" (in any case)
                        // triggers the upgrade path.
                        Map map = GsonUtils.fromJson(decrypt, Map.class);
                        String code = String.valueOf(map.get("code"));
                        if (OkhttpMethod.APP_UPDATE_CODE.equalsIgnoreCase(code)) {
                            EventBus.getDefault().post(new UpgradeEvent(String.valueOf(map.get("errorMsg"))));
                            return;
                        }

                        // The caller receives the decrypted JSON text, not the parsed map.
                        callback.onSuccess(decrypt);
                    }
                });
            }
        });
    }


    /**
     * Unlike doPost, arg is not encrypted and is inserted without quotes, so it must itself be a
     * JSON value such as {"a":1}. The reply is not decrypted and its code is not checked, and an
     * empty result still goes to onSuccess.
     */
    public void doPostTest(String pathUrl, String arg, final NetCallback callback) {
        String orgUrl = getBaseUrl() + pathUrl;
        String paramsInfo = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "    <soap:Body>\n" +
                "        <doService xmlns=\"http://service.meeting.ws.web.km.company.example\">\n" +
                "            <jsonOrXml>\n" +
                "                {\n" +
                "                    \"arg\": " + arg + "" +
                "                }\n" +
                "           </jsonOrXml>\n" +
                "        </doService>\n" +
                "    </soap:Body>\n" +
                "</soap:Envelope>";
        Request request = new Request.Builder()
                .post(RequestBody.create(MediaType.parse("text/xml;charset=utf-8"), paramsInfo))
                .url(orgUrl)
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("接口调用异常：", e);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String responseBodyStr = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        String result = pull2Xml(responseBodyStr);
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }


    /**
     * 下载文件到缓存目录
     *
     * @param url
     * @param downLoadFile
     * @param name
     */


    public void downCacheFile(String url, final DownLoadFile downLoadFile, final String name) {
        // The file keeps the given name unchanged inside CACHE_FILE_PATH.
        downFile(url, ConstantUtils.CACHE_FILE_PATH, name, downLoadFile);
    }

    /**
     * 下载文件，文件名为 name + "_$" + fileId
     *
     * @param url
     * @param downLoadFile
     * @param name
     * @param fileId
     */
    public void downFile(String url, final DownLoadFile downLoadFile, final String name, final String fileId) {
        // Example: name "report", fileId "42" saves as FILE_PATH + "report_$42".
        downFile(url, ConstantUtils.FILE_PATH, name + "_$" + fileId, downLoadFile);
    }

    /**
     * 文件下载
     *
     * @param url
     * @param saveDir 保存目录
     * @param name
     * @param downLoadFile
     */
    public void downFile(final String url, final String saveDir, final String name, final DownLoadFile downLoadFile) {
        // saveDir is a directory prefix joined directly to name, so it must end with a separator.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        final Request request = requestBuilder.build();

        // Only the shared client's timeouts apply; the 30-second read timeout is per read, not for
        // the whole download.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("下载失败  ", e);
                downLoadFile.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // This sits outside the try, so an IOException here ends onResponse without either
                // DownLoadFile callback being called.
                isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status throws before the file is opened, so the catch calls
                    // onFailed and has nothing to delete.
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    long total = response.body().contentLength();
                    File file = new File(saveDir + name);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 25. When the length is unknown,
                        // contentLength() is -1 and 0 is reported.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // Called once per chunk of up to 2048 bytes, so the same percentage is
                        // usually reported many times.
                        downLoadFile.onProcess(progress);
                    }
                    fos.flush();
                    // Runs after flush but before the finally block closes the stream.
                    downLoadFile.onSucess();
                    ToastUtils.showShort("下载完成");
                } catch (Exception e) {
                    LogUtils.e("下载失败原因   ", e);
                    ToastUtils.showShort("下载失败");
                    // A partial file is removed only if it was opened, and it is deleted before
                    // fos is closed in finally.
                    if (fos != null) {
                        new File(saveDir + name).delete();
                    }
                    downLoadFile.onFailed();
                } finally {
                    // Close errors come after the success or failure callback has already fired;
                    // those on the input stream are dropped silently.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LogUtils.e("下载失败原因   ", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 下载文件到 FILE_PATH，不回报进度
     *
     * @param url
     * @param downLoadFile
     * @param name
     */
    public void downImage(final String url, final DownLoadFile downLoadFile, final String name) {
        // Saves to FILE_PATH + name. Reports no progress and shows no toast.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        final Request request = requestBuilder.build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("下载失败  ", e);
                downLoadFile.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // As in downFile, a failure here escapes onResponse without calling onFailed.
                isExistDir(ConstantUtils.FILE_PATH);
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    File file = new File(ConstantUtils.FILE_PATH + name);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    downLoadFile.onSucess();
                } catch (Exception e) {
                    LogUtils.e("下载失败原因   ", e);
                    if (fos != null) {
                        new File(ConstantUtils.FILE_PATH + name).delete();
                    }
                    downLoadFile.onFailed();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LogUtils.e("下载失败原因   ", e);
                        }
                    }
                }
            }
        });
    }


    /**
     * If the directory already exists, mkdirs returns false and createNewFile then returns false
     * without change. If mkdirs fails for another reason, an empty regular file is created at that
     * path, or IOException is thrown when the parent is missing. Callers here ignore the returned
     * path.
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * @param str
     * @return pull解析xml并反馈最后解析的标签内容
     */
    private String pull2Xml(String str) {
        // The factory is not namespace-aware by default, so getName returns the raw prefixed name
        // and the match must be on "ns:return". Each such start tag overwrites returnText, so the
        // last one wins: "<ns:return>abc</ns:return>" gives "abc".
        XmlPullParserFactory fac;
        String returnText = "";
        try {
            fac = XmlPullParserFactory.newInstance();
            XmlPullParser xmlpull = fac.newPullParser();
            xmlpull.setInput(new StringReader(str));// 为Pull解释器设置要解析的XML数据
            int event = xmlpull.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)// 不断循环，直到文档结束
            {
                String name = xmlpull.getName();// 获取节点名称
                switch (event) {
                    case XmlPullParser.START_TAG:// 开始标签
                        if ("ns:return".equals(name)) {
                            // nextText leaves the parser on the matching end tag and throws if the
                            // element contains child elements.
                            returnText = xmlpull.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:// 标签结束
                        if ("ns:return".equals(name)) {
                        }
                        break;
                }
                event = xmlpull.next();// 获取事件
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return returnText;
    }

}
