/*
 * Binds one meeting-type tile: its name, a red dot and a logo kept as a local file under
 * ConstantUtils.FILE_PATH. convert loads the local file when it exists, and otherwise downloads it
 * with DownUtil.downloadImage and loads it on success. The ImageView's tag holds the file name the
 * row currently expects. setImage checks that tag before loading, so a download that finishes
 * after the row was recycled does not paint another item's tile.
 */
package com.priveren.meeting.mymeet.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.mymeet.DownUtil;
import com.priveren.meeting.mymeet.bean.MainModuleBean;
import com.priveren.meeting.utils.ConstantUtils;
import com.priveren.meeting.utils.Util;

import java.util.List;

public class MeetMainAdapter extends BaseQuickAdapter<MainModuleBean.MeetingTypeListBean, BaseViewHolder> {

    public MeetMainAdapter(int layoutResId, @Nullable List<MainModuleBean.MeetingTypeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainModuleBean.MeetingTypeListBean item) {
        helper.setText(R.id.tv_type, item.getTypeName());
        final ImageView mImage = helper.getView(R.id.iv_logo);
        // setGone removes the dot when typeFlag is "0" and shows it for any other value.
        helper.setGone(R.id.iv_red, item.getTypeFlag().equals("0"));
        // A recycled row drops the logo of the item it showed before.
        Glide.with(getContext()).clear(mImage);
        // A null tag means no logo is expected, so a late callback meant for the previous item
        // matches nothing.
        mImage.setTag(R.id.iv_logo, null);
        // An empty or "null" logo leaves the tile blank.
        if (!TextUtils.isEmpty(item.getTypeLogo()) && !item.getTypeLogo().equals("null")) {
            // The logo path with "/" as "_" becomes the local file name, e.g. "img/ab1.png"
            // gives "img_ab1.png".
            final String finalFileName = item.getTypeLogo().replace('/', '_');
            mImage.setTag(R.id.iv_logo, finalFileName);
            if (FileUtils.isFileExists(ConstantUtils.FILE_PATH + finalFileName)) {
                //存在，直接加载
                setImage(finalFileName, mImage);
            } else {
                //不存在，下载
                DownUtil.downloadImage(getContext(), item.getTypeLogo(), finalFileName, new DownUtil.DownListen() {
                    @Override
                    public void onSucess() {
                        setImage(finalFileName, mImage);
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onLoading(int progress) {

                    }
                });
            }
        }

    }

    /**
     * Loads only when Util.getFileOrFilesSize reports more than zero. The Glide call is posted to
     * the UI thread because setImage is also reached from the download callback.
     */
    private void setImage(String fileName, ImageView mImage) {
        if (Util.getFileOrFilesSize(ConstantUtils.FILE_PATH + fileName) > 0.0) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The row may have been bound to another item while the logo downloaded.
                    if (fileName.equals(mImage.getTag(R.id.iv_logo))) {
                        Glide.with(getContext()).load(ConstantUtils.FILE_PATH + fileName).into(mImage);
                    }
                }
            });
        }
    }

}
