/*
 * Asks the server to email a forgotten password to an address the user types. A text watcher
 * enables the confirm button and switches its background only while the field holds a valid email
 * according to Tools.isEmail. Pressing the button builds a get_password request whose codepage
 * follows the device language, then posts it. The server's error code maps to a toast or, on 0, to
 * a dialog whose confirm button closes this screen.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.Tools;
import solrorix.com.wifi.smartsocket.widget.NormalDialog;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_binding_email)
    EditText mEtEmail;
    @BindView(R.id.btn_sure)
    Button mBtnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mBind = ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        getTitleView().setTitle(getString(R.string.title_forget_password));
        getTitleView().setLeftTitleImageButton(R.drawable.selector_left_return, R.drawable.bg_white);
        // The watcher runs after ButterKnife has already set the click listener in onCreate, so
        // its setClickable calls decide whether the confirm button responds. Before any typing,
        // that state comes from the layout and that listener.
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Drawable drawable;
                if (!TextUtils.isEmpty(s.toString()) && Tools.isEmail(s.toString())) {
                    mBtnSure.setClickable(true);
                    // KITKAT_WATCH is API 20, so this branch covers API 21 and above, where
                    // Context.getDrawable exists; older versions use the Resources call.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                        drawable = getDrawable(R.drawable.bg_btn_next);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.bg_btn_next);
                    }
                    mBtnSure.setBackground(drawable);
                } else {
                    mBtnSure.setClickable(false);
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                        drawable = getDrawable(R.drawable.bg_btn_next_dark);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.bg_btn_next_dark);
                    }
                    mBtnSure.setBackground(drawable);
                }
            }
        });
    }

    @Override
    protected void onLeftTitleButtonClick() {
        finish();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ForgetPasswordActivity.class);
    }

    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        getPassword();
    }

    private void showNotice() {
        final NormalDialog normalDialog = new NormalDialog(this);
        // Tapping outside dismisses the dialog without closing the activity; only the positive
        // button finishes it.
        normalDialog.setCanceledOnTouchOutside(true);
        normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClicked() {
                // finish does not end the activity at once, so the dismiss call that follows still
                // runs.
                finish();
                normalDialog.dismiss();
            }

            @Override
            public void onNegativeClicked() {
                normalDialog.dismiss();
            }
        });
        // Only the positive button shows, so the user can either confirm or tap outside.
        normalDialog.setNegativeVisibility(false);
        normalDialog.setMsg(getString(R.string.password_has_send_to_email));
        normalDialog.show();
    }

    // action: get_password, params: {email, codepage}
    // codepage: 936 = Simplified Chinese, 437 = English

    private void getPassword() {
        // 437 is the default, so a language containing neither "zh" nor "en", such as "fr", still
        // sends 437.
        String codepage = "437";
        String language = Tools.getLanguage(getContext());
        // "zh" is tested first, so a language string like "zh-CN" yields 936.
        if (language.contains("zh")) {
            codepage = "936";
        } else if (language.contains("en")) {
            codepage = "437";
        }
        // Not trimmed, unlike the nickname screen; the watcher validated the same raw text.
        String email = mEtEmail.getText().toString();
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.accumulate("action", "get_password");
            // params is attached before it is filled, but the stored reference is the same object,
            // so the email and codepage added next are still in the sent body.
            json.accumulate("params", params);
            params.accumulate("email", email);
            params.accumulate("codepage", codepage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.getInstance().postEnqueue("https://socket-api.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                // Only 0 opens the confirmation dialog. Codes other than -1, 0, -3 and -7 show
                // nothing; a network failure shows the network error.
                switch (result.getError()) {
                    case -1:
                        showToast(getString(R.string.data_table_error));
                        break;
                    case 0:
                        showNotice();
                        break;
                    case -3:
                        showToast(getString(R.string.email_donot_be_bound));
                        break;
                    case -7:
                        showToast(getString(R.string.send_email_error));
                        break;
                }
            }

            @Override
            public void failure(String msg) {
                // Any transport failure shows the generic network error, and the screen stays
                // open.
                showNetErrorToast();
            }
        });
    }
}
