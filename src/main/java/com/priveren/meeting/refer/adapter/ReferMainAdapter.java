/*
 * Binds each top-level reference category to a row showing its name, its file count and a folder
 * icon. A category with no subcategories hides the navigation arrow. Every style on the row
 * follows the category's isClick flag, so the selected category is highlighted.
 */
package com.priveren.meeting.refer.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.refer.bean.ReferListBean;

import java.util.List;

public class ReferMainAdapter extends BaseQuickAdapter<ReferListBean.RefernceTypeListBean, BaseViewHolder> {
    public ReferMainAdapter(int layoutResId, List<ReferListBean.RefernceTypeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReferListBean.RefernceTypeListBean refer) {
        // The count is joined into the text as given, so a count of "5" shows as 共5份文件.
        String fileCounts = refer.getFileCounts();
        helper.setText(R.id.tv_name, refer.getTypeName())
                .setText(R.id.tv_filenum, "共" + fileCounts + "份文件");
        //判断是否有子级
        List<ReferListBean.RefernceTypeListBean.SubTypeListBean> bean = refer.getSubTypeList();
        ImageView goto_img = helper.getView(R.id.iv_goto);
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without
        // subcategories stay aligned.
        if (bean==null||bean.size()==0){//无子级目录时，不显示箭头
            goto_img.setVisibility(View.INVISIBLE);
        }else {
            goto_img.setVisibility(View.VISIBLE);
        }
        ImageView iv_file=helper.getView(R.id.iv_file);
        // Each bind sets both the selected and unselected icon, background and colours, so a
        // recycled row never keeps the highlight of the category it showed before.
        iv_file.setImageDrawable(ContextCompat.getDrawable(getContext(),refer.isClick()?R.mipmap.iv_file_open:R.mipmap.iv_file));
        helper.setBackgroundResource(R.id.rel_all,refer.isClick()?R.drawable.bg_fffaf5:R.drawable.bg_white);
        helper.setTextColor(R.id.tv_name,refer.isClick()?ContextCompat.getColor(getContext(),R.color.color_ffa719):ContextCompat.getColor(getContext(),R.color.black));
        helper.setTextColor(R.id.tv_filenum,refer.isClick()?ContextCompat.getColor(getContext(),R.color.color_ffa719):ContextCompat.getColor(getContext(),R.color.color_c4c4c4));
    }


}
