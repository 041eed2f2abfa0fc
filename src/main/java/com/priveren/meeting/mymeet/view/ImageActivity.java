/*
 * Shows an image in a zoomable view after decrypting it to a separate file. JumpActivity starts
 * the screen with key, name and url extras. initData reads the name and url back and cuts the name
 * at any "_$" to make the title. Once the storage permission callback runs, it decrypts the url
 * into a file under ConstantUtils.DECRY_FILE_PATH and displays that file, and onDestroy deletes
 * it.
 */
package com.priveren.meeting.mymeet.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priveren.meeting.R;
import com.priveren.meeting.base.BaseActivity;
import com.priveren.meeting.utils.AesSecret;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.PermitUtil;

import me.panpf.sketch.SketchImageView;

import rx.functions.Action1;

public class ImageActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    SketchImageView photoView;
    @BindView(R.id.tv_name)
    TextView tittle;
    private String testPath;

    /**
     * Static, so every caller in the process shares the two-second throttle in JumpActivity.
     */
    private static long clickTime;

    public static void JumpActivity(Activity context, String key, String name, String url) {
        // A call within 2000 ms of the last accepted one only shows a toast and starts nothing; a
        // rejected call does not reset the timer.
        if (System.currentTimeMillis() - clickTime < 2000) {
            ToastUtils.showShort("您点击过快请休息下！");
            return;
        }
        clickTime = System.currentTimeMillis();
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("name", name);
        intent.putExtra("imageUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initData() {
        String image = getIntent().getStringExtra("imageUrl");
        String name = getIntent().getStringExtra("name");
        if (name != null && name.contains("_$")) {
            // split takes a regex, so "$" is escaped; "report_$17" becomes "report".
            name = name.split("_\\$")[0];
        }
        tittle.setText(name);

        photoView.setZoomEnabled(true);//设置是不是可以进行手势缩放
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // An effectively final copy, so that the anonymous callback can capture the trimmed name.
        String finalName = name;
        PermitUtil.requestExStorage(ImageActivity.this, new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                AesSecret aesSecret = new AesSecret();
                aesSecret.initPassword("YOUR_AES_PASSWORD");
                // testPath stays null until this callback runs. The decrypted file is named from
                // "test" plus the trimmed title, so two images with the same title share one path.
                testPath = ConstantUtils.DECRY_FILE_PATH + "test" + finalName;
                aesSecret.decrypt(image, testPath);
                photoView.displayImage(testPath);
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the decrypted copy written in initData, so that it does not outlive the screen.
        FileUtils.delete(testPath);
    }
}
