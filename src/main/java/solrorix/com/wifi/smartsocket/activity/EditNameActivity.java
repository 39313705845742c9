/*
 * Lets the user enter a nickname and either returns it to the caller or also saves it on the
 * server. getIntent stores the chosen mode in the static isPostData flag that onSaveClicked reads,
 * so the flag applies to whichever instance saves next. In server mode, set_nickname is posted
 * with the device id. On error 0 the name is cached in the zzino_name preference and returned with
 * RESULT_OK under the NICKNAME extra key.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

public class EditNameActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Extra key under which the entered name comes back in the result intent, in both modes.
     */
    public static String NICKNAME = "edit.nickname";
    /**
     * Static and set only through getIntent, so an intent built any other way keeps the mode from
     * the previous getIntent call, or false if there was none.
     */
    public static boolean isPostData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mBind = ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.title_nickname));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

    public static Intent getIntent(Context context,boolean isPostDate){
        Intent intent = new Intent(context,EditNameActivity.class);
        isPostData = isPostDate;
        return intent;
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // Trimmed before the empty check, so a name of only spaces counts as empty and "  Lamp "
        // is saved as "Lamp".
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            showToast(getString(R.string.nickname_empty));
            return;
        }
        if (isPostData){
            changeZzinoName(name);
        } else {
            // Local mode: the name is not sent, only handed back to the caller.
            setResult(RESULT_OK, new Intent().putExtra(NICKNAME, name));
            finish();
        }

    }

    @OnClick(R.id.ll_clear)
    public void onClearClicked() {
        etName.setText("");
    }

    private void changeZzinoName(final String name){
        // The progress dialog is dismissed in both callbacks, on every server response and on
        // failure.
        showProgress(this,getString(R.string.modify_name_ing));
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.accumulate("action", "set_nickname");
            params.accumulate("solrorix", SocketApplication.solrorixId);
            params.accumulate("nickname",name);
            json.accumulate("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e(json.toString());
        OkHttpUtils.getInstance().postEnqueue("https://socket-api.example/", json.toString(),BaseNetworkResult.class,new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                dismissDialog();
                // 0 means saved; the activity closes with the name as its result.
                if (result.getError() == 0){
                    showToast(getString(R.string.set_account_name_successful));
                    Intent intent = new Intent();
                    intent.putExtra(NICKNAME,name);
                    PreferenceUtils.setStringPref(getBaseContext(),"zzino_name",name);
                    setResult(RESULT_OK,intent);
                    finish();
                } else if (result.getError() == -2){
                    showToast(getString(R.string.this_name_has_been_use));
                }
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                dismissDialog();
                // On transport failure nothing is returned or stored.
                showNetErrorToast();
            }
        });

    }
}
