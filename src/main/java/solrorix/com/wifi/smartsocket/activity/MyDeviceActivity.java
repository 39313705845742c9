/*
 * Shows one device, passed in as a serialized DidBean.ParamsBean, and lets the user rename or
 * delete it. Renames are tracked by mDataChange and announced on back with the EventBus tag
 * DEVICE_NAME_CHANGE. Deletion asks for confirmation in an IosDialog and posts a delete_device
 * request. On success it publishes the device id under DEVICE_NUMBER_OR_STATUS_CHANGE and closes.
 * A global layout listener watches for the soft keyboard closing to tidy up the name field.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.bean.DidBean;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.widget.IosDialog;

public class MyDeviceActivity extends BaseActivity {

    private static final String CURRENT_DEVICE = "current_device_MyDeviceActivity";
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    private DidBean.ParamsBean mCurrentDevice;
    @BindView(R.id.ll_group_edit_name)
    LinearLayout mEditNameLayout;
    /**
     * Set by the text watcher on every edit and cleared after the programmatic setText calls, so
     * only user edits count.
     */
    private boolean mDataChange = false;//标记数据是否作了修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        ButterKnife.bind(this);
        // Null unless the activity was started with the extra that getIntent adds; initView and
        // the delete dialog dereference it.
        mCurrentDevice = (DidBean.ParamsBean) getIntent().getSerializableExtra(CURRENT_DEVICE);
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.my_device));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
        getTitleView().setRightTitleImageButton(R.drawable.delete_seletor, R.drawable.bg_white);
        initDeviceName();

        tvDeviceId.setText("ID:" + mCurrentDevice.getDid());
    }

    @Override
    protected void onRightTitleButtonClick() {
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        new IosDialog(this).builder()
                .setTitle(getString(R.string.title_delete_device))
                .setMsg(getString(R.string.whether_you_want_to_delete) + "“" + mCurrentDevice.getName() + "”")
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is dismissed in either delete callback.
                        showProgress(MyDeviceActivity.this, getString(R.string.delete_ing) + "“" + mCurrentDevice.getName() + "”");
                        delete();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // The rename is published after the normal back handling, using the field's current text,
        // and only when an edit was made.
        super.onBackPressed();
        if (mDataChange) {
            mCurrentDevice.setName(etDeviceName.getText().toString());
            EventBus.getDefault().post(mCurrentDevice, "DEVICE_NAME_CHANGE");
        }
    }

    private void initDeviceName() {
        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mDataChange = true;
            }
        });
        // A null or empty name leaves the field blank; setText here fires the watcher, which is
        // why mDataChange is reset at the end.
        String deviceName = mCurrentDevice.getName();
        if (!TextUtils.isEmpty(deviceName)) {
            etDeviceName.setText(deviceName);
        }

        // Runs on every layout pass, and the gap between the root view's height and the bottom of
        // the visible frame stands for the keyboard height. A root of 1920 with a visible bottom
        // of 1920 gives 0, which counts as hidden. A keyboard that lifts the bottom to 1120 gives
        // 800, which counts as shown. Gaps up to 200 px count as hidden.
        mEditNameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect visibleRect = new Rect();
                        mEditNameLayout.getWindowVisibleDisplayFrame(visibleRect);
                        int screenHeight = mEditNameLayout.getRootView().getHeight();
                        int heightDifference = screenHeight - visibleRect.bottom;
                        if (heightDifference <= 200) {  //键盘隐藏
                            hideEditText();
                        }
                    }
                });
        // Undoes the flag set by the setText above, so opening the screen alone is not a change.
        mDataChange = false;
    }

    @NonNull
    private void hideEditText() {
        String deviceName = etDeviceName.getText().toString();
        KeyboardUtils.hideSoftInput(etDeviceName);
        // An empty name is replaced by the app name, and the flag is cleared again because that
        // setText also triggers the watcher; a non-empty name only loses focus.
        if (TextUtils.isEmpty(deviceName)) {
            etDeviceName.setText(getString(R.string.app_name));
            mDataChange = false;
        } else {
            etDeviceName.clearFocus();
        }
    }


    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }


    public static Intent getIntent(Context baseContext, DidBean.ParamsBean paramsBean) {
        Intent intent = new Intent(baseContext, MyDeviceActivity.class);
        intent.putExtra(CURRENT_DEVICE, paramsBean);
        return intent;
    }

    /**
     * Sends {"action":"delete_device","params":{"solrorix":...,"did":...}} with the logged-in id
     * from SocketApplication.
     */
    void delete() {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            json.accumulate("action", "delete_device");
            param.accumulate("solrorix", SocketApplication.solrorixId);
            param.accumulate("did", mCurrentDevice.getDid());
            json.accumulate("params", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(json.toString());

        OkHttpUtils.getInstance().postEnqueue("https://socket-server.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                // Only error 0 counts as deleted; any other code is routed to failure, so the user
                // sees the same network error toast.
                if (result.getError() == 0) {
                    dismissDialog();
                    EventBus.getDefault().post(mCurrentDevice.getDid(), "DEVICE_NUMBER_OR_STATUS_CHANGE");
                    showToast(getString(R.string.delete_successful));
                    finish();
                } else {
                    failure("error " + result.getError());
                }
            }

            @Override
            public void failure(String msg) {
                dismissDialog();
                showNetErrorToast();
            }
        });
    }
}
