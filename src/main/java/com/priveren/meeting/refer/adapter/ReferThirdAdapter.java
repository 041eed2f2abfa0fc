/*
 * Drives the reference folder tree: two node providers are registered and each node is given a
 * type by its class. Second-level folders give 0, third-level folders give 1.
 */
package com.priveren.meeting.refer.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.priveren.meeting.refer.bean.ReferListBean;

import java.util.List;

/**
 * 参考资料目录树：二级目录（可展开）与三级目录
 */
public class ReferThirdAdapter extends BaseNodeAdapter {

    public ReferThirdAdapter() {
        addNodeProvider(new SecMainProvider());
        addNodeProvider(new SecLevelProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof ReferListBean.RefernceTypeListBean.SubTypeListBean) {
            return 0;
        }
        // SubTypeThirdListBean extends BaseNode, not SubTypeListBean, so the order of the two
        // instanceof tests does not change the result; any other node class gives -1.
        return node instanceof ReferListBean.RefernceTypeListBean.SubTypeListBean.SubTypeThirdListBean ? 1 : -1;
    }
}
