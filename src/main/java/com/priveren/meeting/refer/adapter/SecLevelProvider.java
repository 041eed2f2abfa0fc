/*
 * Binds third-level folder nodes in the node tree adapter to rows showing the folder name, its
 * file count and a folder icon. Like the other levels, it styles the row from the node's isClick
 * flag.
 */
package com.priveren.meeting.refer.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.refer.bean.ReferListBean;

public class SecLevelProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // This type must match the one the node adapter gives third-level nodes; SecMainProvider
        // uses 0 for second-level nodes.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_refer_third;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        // Only SubTypeThirdListBean nodes may be routed here; any other node type makes this cast
        // throw.
        ReferListBean.RefernceTypeListBean.SubTypeListBean.SubTypeThirdListBean bean = (ReferListBean.RefernceTypeListBean.SubTypeListBean.SubTypeThirdListBean) item;
        helper.setText(R.id.tv_name, bean.getFolderName())
                .setText(R.id.tv_filenum, "共" + bean.getFileCounts() + "份文件");
        ImageView iv_file = helper.getView(R.id.iv_file);
        // Both states set every style, so a recycled row drops any highlight from the node it
        // showed before.
        iv_file.setImageDrawable(ContextCompat.getDrawable(getContext(), bean.isClick() ? R.mipmap.iv_file_open : R.mipmap.iv_file));
        helper.setBackgroundResource(R.id.rel_all, bean.isClick() ? R.drawable.bg_fffaf5 : R.drawable.bg_white);
        helper.setTextColor(R.id.tv_name, bean.isClick() ? ContextCompat.getColor(getContext(), R.color.color_ffa719) : ContextCompat.getColor(getContext(), R.color.black));
        helper.setTextColor(R.id.tv_filenum, bean.isClick() ? ContextCompat.getColor(getContext(), R.color.color_ffa719) : ContextCompat.getColor(getContext(), R.color.color_c4c4c4));
    }
}
