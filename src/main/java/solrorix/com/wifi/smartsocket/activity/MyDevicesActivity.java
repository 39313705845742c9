/*
 * Shows the user's devices, passed in the starting intent as a serializable list, in a
 * three-column grid. Clicking a device opens it, clicking the slot after the last device starts
 * adding one, and a long press asks whether to delete it. mSelectedPosition and mDeviceDid record
 * the item last clicked or long-pressed, and the rename handler, the delete dialog and delete()
 * all read them. On a delete reply with error code 0, the item is removed locally and its did is
 * posted on the event bus. Event bus handlers registered in onCreate, and unregistered in
 * onDestroy, replace the list or rename the selected item.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.adapter.AllDeviceAdapter;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.bean.DidBean;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.widget.IosDialog;

/**
 * 显示所以的设备
 */

public class MyDevicesActivity extends BaseActivity {

    @BindView(R.id.rl_device)
    RecyclerView mRecyclerView;
    private AllDeviceAdapter mAdapter;
    /**
     * Set from the intent extra, replaced whole by notifyDeviceListChange and shortened in place
     * by devcieNumberChange, always with the adapter given the same data or index.
     */
    private List<DidBean.ParamsBean> mDeviceInfoList;
    private static final String DEVICE_DATA = "device_data";
    private String mDeviceDid;
    //记录所选中位置
    private int mSelectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events tagged DEVICE_NAME_CHANGE and GET_DEVICE_LIST reach this screen only while it is
        // registered, from here until onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_all_member);
        mBind = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.my_device));
        getTitleView().setLeftTitleImageButton(R.mipmap.return_green, R.drawable.bg_white);
        // Unchecked cast of the extra stored by getIntent(Context, List) under DEVICE_DATA, so the
        // screen must be started through that method.
        mDeviceInfoList = (List<DidBean.ParamsBean>) getIntent().getSerializableExtra(DEVICE_DATA);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new AllDeviceAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        /**
         * listener监听
         */
        mAdapter.setListener(new AllDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(DidBean.ParamsBean deviceInfo, View v, int position) {
                // A position equal to the list size is the slot after the last device: with 4
                // devices, positions 0 to 3 open a device and position 4 starts the Wi-Fi search.
                if (mDeviceInfoList.size() == position) {
                    //添加新设备
                    startActivity(SetWIFIActivity.getIntent(getBaseContext(), "search"));
                } else {
                    //更新设备信息
                    //进入具体设备
                    //记录选中的位置
                    mSelectedPosition = position;
                    //保存当前设备的did
                    mDeviceDid = mDeviceInfoList.get(position).getDid();
                    // Opens the item the adapter handed over; the recorded position lets a later
                    // DEVICE_NAME_CHANGE event rename this same entry.
                    startActivity(MyDeviceActivity.getIntent(getBaseContext(), deviceInfo));
                }
            }

            @Override
            public void onItemLongClick(int position) {
                //记录选中的位置
                mSelectedPosition = position;
                // The did is saved now because delete() sends mDeviceDid rather than looking up
                // the position again.
                mDeviceDid = mDeviceInfoList.get(position).getDid();
                showNoticeDialog();
            }
        });

        mAdapter.setData(mDeviceInfoList);
    }

    /**
     * 弹出删除选择框
     */
    private void showNoticeDialog() {
        // Confirming shows a progress dialog and calls delete(). Cancelling does nothing, but the
        // selection recorded by the long press stays set.
        new IosDialog(this)
                .builder()
                .setTitle(getString(R.string.title_delete_device))
                .setMsg(getString(R.string.whether_you_want_to_delete) + "“" + mDeviceInfoList.get(mSelectedPosition).getName() + "”")
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //默认操作是删除
                                showProgress(MyDevicesActivity.this, getString(R.string.delete_ing) + "“" + mDeviceInfoList.get(mSelectedPosition).getName() + "”");
                                //删除设备成功后 更新list的数据，重新显示数据,这个是在网络数据反回成功后

                                delete();
                            }
                        }

                )
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DEVICE_NAME_CHANGE")
    public void onDeviceNameChange(DidBean.ParamsBean device) {
        Logger.e(device.getName() + "");
        // Renames whatever entry sits at mSelectedPosition, without comparing dids, so the event
        // is taken to be about the device last opened.
        mDeviceInfoList.get(mSelectedPosition).setName(device.getName());
        mAdapter.notifyItemChange(mSelectedPosition, device);
    }

    /**
     * The item is removed only if mSelectedPosition is still in the list and the did still matches
     * the item there. A list replaced in the meantime is then not cut at the wrong place.
     */
    public void devcieNumberChange(String did) {

        Logger.e(did + "    " + mSelectedPosition);
        //刷新列表
        if (mSelectedPosition < mDeviceInfoList.size() && TextUtils.equals(did, mDeviceInfoList.get(mSelectedPosition).getDid())) {
            // The list and the adapter drop the same index, so the two stay aligned.
            mDeviceInfoList.remove(mSelectedPosition);
            mAdapter.removeItem(mSelectedPosition);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "GET_DEVICE_LIST")
    public void notifyDeviceListChange(List<DidBean.ParamsBean> list) {
        Logger.e(String.valueOf(list.size()));
        // Only the reference changes; mSelectedPosition is kept, which is why devcieNumberChange
        // compares the did before removing.
        mDeviceInfoList = list;
        mAdapter.setData(list);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

    public static Intent getIntent(Context context, List<DidBean.ParamsBean> infoList) {
        Intent intent = new Intent(context, MyDevicesActivity.class);
        // The cast requires a Serializable list such as ArrayList; any other List implementation
        // throws ClassCastException here.
        intent.putExtra(DEVICE_DATA, (Serializable) infoList);
        return intent;
    }

    /**
     * Builds {"action":"delete_device","params":{"solrorix":id,"did":did}} and posts it. On fresh
     * objects accumulate acts like put, and a JSONException is only printed, with the request
     * still sent.
     */
    void delete() {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            json.accumulate("action", "delete_device");
            param.accumulate("solrorix", SocketApplication.solrorixId);
            param.accumulate("did", mDeviceDid);
            json.accumulate("params", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(json.toString());
        OkHttpUtils.getInstance().postEnqueue("https://api.socket-service.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                // A nonzero error code is sent through failure with the code in the text, so the
                // dialog closes and the user sees the network error toast.
                if (result.getError() == 0) {
                    //发送删除消息广播
                    devcieNumberChange(mDeviceDid);
                    EventBus.getDefault().post(mDeviceDid, "DEVICE_NUMBER_OR_STATUS_CHANGE");
                    //隐藏对话框
                    dismissDialog();
                    //提示删除成功
                    showToast(getString(R.string.delete_successful));
                } else {
                    failure("错误码是：" + result.getError());
                }
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                dismissDialog();
                showNetErrorToast();
            }
        });
    }
}
