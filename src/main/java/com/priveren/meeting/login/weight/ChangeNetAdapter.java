/*
 * Recycler adapter that puts each environment label string into the tv_net text view of the given
 * item layout.
 */
package com.priveren.meeting.login.weight;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priveren.meeting.R;

import java.util.List;

public class ChangeNetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChangeNetAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_net, item);
    }
}
