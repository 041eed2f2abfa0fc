/*
 * Shows a popup anchored to a view that lists the given year strings in a vertical RecyclerView
 * with dividers, and hands the tapped year to a callback. The caller passes the list and the
 * listener to the constructor. The popup layout comes from getImplLayoutId, and onCreate then
 * finds the recycleview in it and binds the list to a ChangeNetAdapter that uses the
 * item_change_year row layout. A tap gives the year at that position to the listener and then
 * dismisses the popup.
 */
package com.priveren.meeting.arrange.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.priveren.meeting.login.weight.ChangeNetAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;

/**
 * 功能描述: 选择年的弹出框
 */
public class YearChoosePop extends AttachPopupView {
    private Context mContext;
    private TextView tvNet;

    private ArrayList<String> yearList;
    private OnYearClickListen mListen;

    public YearChoosePop(@NonNull Context context, ArrayList<String> yearList, OnYearClickListen listen) {
        super(context);
        mContext = context;
        this.yearList = yearList;
        mListen = listen;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView mRecyclerView = findViewById(R.id.recycleview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //addItemDecoration 分割线
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        // The adapter and the click handler share yearList, so a tapped position indexes the same
        // entry the row shows.
        ChangeNetAdapter mChangeNetAdapter = new ChangeNetAdapter(R.layout.item_change_year,yearList) ;
        mRecyclerView.setAdapter(mChangeNetAdapter);
        mChangeNetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener is called before dismiss, so it runs while the popup is still on
                // screen.
                mListen.onYearClickListn(yearList.get(position));
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_change_year;
    }

    public interface OnYearClickListen{
        void onYearClickListn(String year);
    }

}
