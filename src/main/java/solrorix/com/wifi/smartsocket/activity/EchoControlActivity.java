/*
 * Shows whether a voice-assistant link is on record for the current device and lets the user
 * remove it over HTTP. The status comes from the ECHO_STATE int preference: only -2 counts as
 * bound, in which case the text says bound and the remove button stays visible. Removing posts a
 * delete_amazon_echo request carrying SocketApplication.solrorixId. When the response has a
 * success action, the server's error code is saved to ECHO_STATE and the screen switches to
 * unbound. A detail row opens EcohContrlDetailActivity.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class EchoControlActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, EchoControlActivity.class);
    }

    @BindView(R.id.tv_binding_state)
    TextView tvBindingState;
    @BindView(R.id.btn_remove_binding)
    Button btnRemoveBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo_data);
        // Keeps the unbinder in the inherited mBind field for later release.
        mBind = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.title_echo));
        setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
        // A missing preference defaults to 0, which falls to the unbound branch like any value
        // other than -2.
        int state = PreferenceUtils.getIntPref(getApplicationContext(), "ECHO_STATE", 0);
        if (state == -2) {
            tvBindingState.setText(getString(R.string.echo_binding_ok));
        } else {
            // INVISIBLE keeps the button's space in the layout while hiding it.
            btnRemoveBinding.setVisibility(View.INVISIBLE);
            tvBindingState.setText(getString(R.string.echo_unbind));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onLeftTitleButtonClick() {
        onBackPressed();
    }

    @Override
    protected void onRightTitleButtonClick() {

    }

    @OnClick(R.id.btn_remove_binding)
    public void removeBindingState() {
        removeEchoBindingState();
    }


    @OnClick(R.id.ll_echo_detail)
    public void viewEcohDetail() {
        startActivity(new Intent(getContext(), EcohContrlDetailActivity.class));
    }

    /**
     * params is attached before it is filled. The same object is stored, so the later solrorix entry
     * is still sent.
     */
    public void removeEchoBindingState() {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.accumulate("action", "delete_amazon_echo");
            json.accumulate("params", params);
            params.accumulate("solrorix", SocketApplication.solrorixId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(json.toString());
        OkHttpUtils.getInstance().postEnqueue("https://socket-api.example/",
                json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
                    @Override
                    public void successful(BaseNetworkResult result) {
                        // Success is judged by the action string being "0", not by the error code.
                        // The error code is then written to ECHO_STATE, so a stored value of -2
                        // would make the next visit show bound again.
                        if (result.getAction().equals("0")) {
                            PreferenceUtils.setIntPref(getApplicationContext(), "ECHO_STATE", result.getError());
                            tvBindingState.setText(getString(R.string.echo_unbind));
                            btnRemoveBinding.setVisibility(View.INVISIBLE);
                        }
                        // Logged on every response, whether or not the action matched.
                        Logger.e("removeEchoBindingState--" + result.getError());
                    }

                    @Override
                    public void failure(String msg) {
                        // Failure only logs; the text and button keep their current state.
                        Logger.e(msg);
                    }
                });
    }
}
