/*
 * Binds second-level category nodes in the node tree adapter and handles taps on their folder
 * area. A tap expands or collapses the node when it has third-level children, and otherwise posts
 * a ClickFirstBean with its type and folder ids on the default EventBus. Every tap also posts a
 * ClickFileBean with the type id. The row's arrow, icon, background and colours follow the
 * children list and the isClick flag.
 */
package com.priveren.meeting.refer.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;
import com.priveren.meeting.refer.bean.ClickFileBean;
import com.priveren.meeting.refer.bean.ClickFirstBean;
import com.priveren.meeting.refer.bean.ReferListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SecMainProvider extends BaseNodeProvider {
    /**
     * item main_level
     */
    @Override
    public int getItemViewType() {
        // Type 0 routes SubTypeListBean nodes here, and type 1 routes third-level nodes to
        // SecLevelProvider.
        return 0;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_refer_main;
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, BaseNode baseNode) {
        final  ReferListBean.RefernceTypeListBean.SubTypeListBean data = (ReferListBean.RefernceTypeListBean.SubTypeListBean) baseNode;
        // The listener is replaced on each bind and reads data from this bind, so a recycled row
        // acts on the node it currently shows.
        baseViewHolder.getView(R.id.lin_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<ReferListBean.RefernceTypeListBean.SubTypeListBean.SubTypeThirdListBean> bean = data.getSubTypeList();
                if (bean != null && bean.size() > 0) {//有子级目录时
                    // The adapter position is read at tap time, so it stays correct after earlier
                    // nodes expand or collapse.
                    getAdapter().expandOrCollapse(baseViewHolder.getAdapterPosition());
                }else {                   //第二级目录没有子目录时，第二级也可以通过eventbus来传值请求
                    // A folder with no children cannot expand, so its type and folder ids are
                    // posted for whoever subscribes to ClickFirstBean.
                    EventBus.getDefault().post(new ClickFirstBean(data.getTypeId(),data.getFolderId()));

                }
                // This is posted after either branch, so subscribers hear about every tap, whether
                // it expanded a node or posted ClickFirstBean.
                EventBus.getDefault().post(new ClickFileBean(data.getTypeId()));
            }
        });
        baseViewHolder.setText(R.id.tv_name, data.getTypeName())
                .setText(R.id.tv_filenum, "共" + data.getFileCounts() + "份文件");
        //判断是否有子级
        List<ReferListBean.RefernceTypeListBean.SubTypeListBean.SubTypeThirdListBean> bean = data.getSubTypeList();
        ImageView iv_goto = baseViewHolder.getView(R.id.iv_goto);
        // A null or empty children list hides the arrow but keeps its space, which matches a tap
        // here doing no expand.
        if (bean == null || bean.size() == 0) {//无子级目录时，不显示箭头
            iv_goto.setVisibility(View.INVISIBLE);
        } else {
            iv_goto.setVisibility(View.VISIBLE);
        }

        ImageView iv_file = baseViewHolder.getView(R.id.iv_file);
        // isClick drives all four styles, and each bind sets both states so a recycled row never
        // keeps a stale highlight.
        iv_file.setImageDrawable(ContextCompat.getDrawable(getContext(), data.isClick() ? R.mipmap.iv_file_open : R.mipmap.iv_file));
        baseViewHolder.setBackgroundResource(R.id.rel_all, data.isClick() ? R.drawable.bg_fffaf5 : R.drawable.bg_white);
        baseViewHolder.setTextColor(R.id.tv_name, data.isClick() ? ContextCompat.getColor(getContext(), R.color.color_ffa719) : ContextCompat.getColor(getContext(), R.color.black));
        baseViewHolder.setTextColor(R.id.tv_filenum, data.isClick() ? ContextCompat.getColor(getContext(), R.color.color_ffa719) : ContextCompat.getColor(getContext(), R.color.color_c4c4c4));

    }


}
