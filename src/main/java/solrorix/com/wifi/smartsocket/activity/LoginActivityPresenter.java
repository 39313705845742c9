/*
 * Runs the login flow and two follow-up requests against one endpoint, each as an asynchronous
 * JSON POST made of an action plus params. login reads and checks the credentials from the
 * attached view and reports back through LoginActivityView. The view calls bindDevice and
 * getEchoBindingState after a successful login, and both send SocketApplication.solrorixId, so
 * that field must already be set. Login results reach the view only while isViewAttached is true.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.text.TextUtils;

import com.eric.jar.appdidutil.APPDidUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.Account;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;

class LoginActivityPresenter extends BasePresenter<LoginActivityPresenter.LoginActivityView> {

    void login() {
        String accountName = getView().getAccountName();
        // Empty checks stop before any request or dialog; TextUtils.isEmpty treats null and an
        // empty string alike.
        if (TextUtils.isEmpty(accountName)) {
            getView().showToast(getView().getViewString(R.string.account_can_not_be_empty));
            return;
        }
        String accountPassword = getView().getAccountPassword();
        if (TextUtils.isEmpty(accountPassword)) {
            getView().showToast(getView().getViewString(R.string.password_cannot_empty));
            return;
        }

        // Produces {"action":"login_other","params":{"username":...,"password":...}}; accumulate
        // on a fresh key acts like put.
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever keys were
        // added.
        try {
            param.accumulate("username", accountName);
            param.accumulate("password", accountPassword);
            json.accumulate("action", "login_other");
            json.accumulate("params", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown just before the request; the view dismisses it in both showLoginOk and
        // showLoginError.
        getView().showProgressDialog();

        OkHttpUtils.getInstance().postEnqueue("https://socket-server.example/", json.toString(), Account.class, new NetCallBack<Account>() {
            @Override
            public void successful(Account account) {
                // The reply can arrive after the activity is gone; checking attachment avoids
                // calling a detached view.
                if (isViewAttached()) {
                    getView().showLoginOk(account);
                }
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                if (isViewAttached()) {
                    getView().showLoginError(msg);
                }
            }
        });
    }


    void bindDevice() {
        String appdid = APPDidUtil.getAppDid();
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            json.accumulate("action", "add_app");
            // params is attached before it is filled; JSONObject keeps the reference, so the keys
            // added next still appear in the serialized body.
            json.accumulate("params", param);
            param.accumulate("solrorix", SocketApplication.solrorixId);
            param.accumulate("appdid", appdid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(json.toString());
        OkHttpUtils.getInstance().postEnqueue("https://socket-server.example/", json.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                result.getError();
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
            }
        });
    }


    public void getEchoBindingState(final Context context) {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            jsonObject.accumulate("action", "get_amazon_echo");
            jsonObject.accumulate("params", params);
            params.accumulate("solrorix", SocketApplication.solrorixId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(jsonObject.toString());

        OkHttpUtils.getInstance().postEnqueue("https://socket-server.example/", jsonObject.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                // Stores the reply's error code itself as ECHO_STATE; context is captured as final
                // because this callback runs after the method returns.
                PreferenceUtils.setIntPref(context, "ECHO_STATE", result.getError());
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
            }
        });
    }


    /**
     * Contract LoginActivity fulfils for the presenter: it supplies the trimmed input and string
     * resources, and shows progress, success and failure.
     */
    interface LoginActivityView extends BaseView {

        String getAccountName();

        String getAccountPassword();

        void showLoginOk(Account account);

        void showLoginError(String msg);

        void showProgressDialog();

        String getViewString(int id);

    }

}
