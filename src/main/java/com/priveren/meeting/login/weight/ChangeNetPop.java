/*
 * Centered popup for choosing which server environment the app uses, stored in the net_url
 * preference. onCreate builds a five-row list. Tapping a row writes formal, test or uat; opens a
 * dialog for a custom address, which is saved as custm: plus the typed text; or, for the last row,
 * writes nothing. After any tap the header label is refreshed by setNetText and the popup closes.
 * setNetText maps the stored value back to a display name and treats a missing value as formal.
 */
package com.priveren.meeting.login.weight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.priveren.meeting.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class ChangeNetPop extends CenterPopupView {


    private Context mContext;
    /**
     * Header showing the current environment; it is written only by setNetText.
     */
    private TextView tvNet;

    public ChangeNetPop(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Must be bound before setNetText runs, because that method writes to it.
        tvNet = findViewById(R.id.tv_net);
        setNetText();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        // The row order must match the position switch below: 0 formal, 1 test, 2 UAT, 3 custom, 4
        // cancel.
        List<String> data = new ArrayList<>();
        data.add("切换到正式环境");
        data.add("切换到测试环境");
        data.add("切换到UAT环境");
        data.add("切换到自定义环境");
        data.add("取消");
        ChangeNetAdapter adapter = new ChangeNetAdapter(R.layout.item_change_net, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Position 4 (cancel) has no case, so net_url stays unchanged.
                switch (position) {
                    case 0:
                        SPUtils.getInstance().put("net_url", "formal");
                        break;
                    case 1:
                        SPUtils.getInstance().put("net_url", "test");
                        break;
                    case 2:
                        SPUtils.getInstance().put("net_url", "uat");
                        break;
                    case 3:
                        // The dialog saves only on confirm, after this handler has returned, so
                        // the refresh below still shows the previous environment.
                        showSetServerDialog();
                        break;

                }
                setNetText();
                dismiss();
            }

            /**
             * 服务器地址对话框
             */
            private void showSetServerDialog() {

                final EditText inputServer = new EditText(mContext);
                String custom = SPUtils.getInstance().getString("net_url", "");
                // A saved value such as custm:host is pre-filled as host; any other stored value
                // leaves the field empty.
                if(custom.startsWith("custm:")){
                    inputServer.setText(custom.replaceFirst("custm:", ""));
                }
                // Limits the typed address to 50 characters.
                inputServer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("服务器地址").setIcon(android.R.drawable.ic_dialog_info)
                        .setView(inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String server_add = inputServer.getText().toString();
                                // Empty input is saved as well, as the bare prefix custm:, which
                                // setNetText still labels as custom.
                                SPUtils.getInstance().put("net_url", "custm:" + server_add);

                            }
                        });
                builder.show();
            }
        });
    }

    private void setNetText() {
        // A missing key reads as formal.
        String url = SPUtils.getInstance().getString("net_url", "formal");
        String netStr = "";
        switch (url) {
            case "formal":
                netStr = "正式";
                break;
            case "test":
                netStr = "测试";
                break;
            case "uat":
                netStr = "UAT";
                break;
            default:
                // Any other value without the custm: prefix leaves netStr empty, so the label
                // shows no environment name.
                if(url.startsWith("custm:")){
                    netStr = "自定义";
                }
                break;
        }
        tvNet.setText(String.format("现在是%s环境", netStr));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_changenet;
    }
}
