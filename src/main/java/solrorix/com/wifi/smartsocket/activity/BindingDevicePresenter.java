/*
 * Sends the pairing requests to the server: register, login, delete_device and add_app. Each goes
 * as a JSON POST through OkHttpUtils with an asynchronous callback, and results go back to the
 * attached BindingDeviceView. Every callback checks isViewAttached before using the view, so
 * replies that arrive after the view detaches are dropped. BindingActivity chains the calls as
 * register, then login, then bindDevice, and deleteDevice also ends in bindDevice on success. The
 * user ID sent is read from SocketApplication.solrorixId at the time of each call.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.eric.jar.appdidutil.APPDidUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.bean.LoginBean;
import solrorix.com.wifi.smartsocket.bean.LoginResult;
import solrorix.com.wifi.smartsocket.bean.RegisterBean;
import solrorix.com.wifi.smartsocket.bean.RegisterResult;
import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;

class BindingDevicePresenter extends BasePresenter<BindingDevicePresenter.BindingDeviceView> {

    /**
     * Builds {"action":"register","params":{did, solrorix}} and serializes it with Gson.
     */
    void register(String did) {
        RegisterBean registerBean = new RegisterBean();
        registerBean.setAction("register");
        RegisterBean.ParamsBean paramsBean = new RegisterBean.ParamsBean();
        paramsBean.setDid(did);
        // With no stored user ID, an empty string is sent in the solrorix field.
        if (TextUtils.isEmpty(SocketApplication.solrorixId)) {
            paramsBean.setSolrorix("");
        } else {
            paramsBean.setSolrorix(SocketApplication.solrorixId);
        }
        registerBean.setParams(paramsBean);
        Gson gson = new Gson();
        String json = gson.toJson(registerBean);
        Logger.e(json);

        OkHttpUtils.getInstance().postEnqueue("https://api.example/", json, RegisterResult.class, new NetCallBack<RegisterResult>() {
            @Override
            public void successful(RegisterResult registerResult) {
                LogUtils.e(registerResult);
                // The register reply is passed on whatever its error code; the view checks the
                // code.
                if (isViewAttached())
                    getView().showRegisterOk(registerResult);

            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                if (isViewAttached())
                    getView().showNetwordError();
            }
        });
    }

    void login(String solrorixId) {
        LoginBean loginBean = new LoginBean();
        loginBean.setAction("login");
        LoginBean.ParamsBean paramsBean = new LoginBean.ParamsBean();
        paramsBean.setSolrorix(solrorixId);
        loginBean.setParams(paramsBean);
        Gson gson = new Gson();
        String json = gson.toJson(loginBean);
        Logger.e(json);
        OkHttpUtils.getInstance().postEnqueue("https://api.example/", json, LoginResult.class, new NetCallBack<LoginResult>() {
            @Override
            public void successful(LoginResult loginResult) {
                if (isViewAttached())
                    if (loginResult.getError() == 0) {
                        getView().showLoginSuccessful(loginResult);
                    } else {
                        getView().showNetwordError();
                    }

            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                if (isViewAttached())
                getView().showNetwordError();
            }
        });

    }


    void deleteDevice(String did, Context context) {
        JSONObject jsonObject = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            jsonObject.accumulate("action", "delete_device");
            // The nested params object is added by reference before it is filled, so the later
            // accumulate calls still appear in the serialized request.
            jsonObject.accumulate("params", param);
            param.accumulate("solrorix", SocketApplication.solrorixId);
            param.accumulate("did", did);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(jsonObject.toString());

        OkHttpUtils.getInstance().postEnqueue("https://api.example/", jsonObject.toString(), BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult baseNetworkResult) {
                if (isViewAttached())
                if (baseNetworkResult.getError() == 0)
                    bindDevice(APPDidUtil.getAppDid());
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                if (isViewAttached())
                getView().showNetwordError();
            }
        });
    }

    /**
     * {"action":"add_app",
     * "params":
     * {"solrorix":"...",
     * "appdid":"..."}}
     */
    void bindDevice(String appdid) {
        JSONObject jsonObject = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            jsonObject.accumulate("action", "add_app");
            jsonObject.accumulate("params", param);
            param.accumulate("solrorix", SocketApplication.solrorixId);
            param.accumulate("appdid", appdid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(jsonObject.toString());

        // This overload hands back the raw response string, which is parsed here into
        // BaseNetworkResult to read the error code.
        OkHttpUtils.getInstance().postEnqueue("https://api.example/", jsonObject.toString(), new OkHttpUtils.CallBack() {
            @Override
            public void successful(String respond) {
                // A detached view and a nonzero error both go to failure, which logs the response.
                // failure checks attachment again, so a detached view gets no call.
                if (isViewAttached() && new Gson().fromJson(respond, BaseNetworkResult.class).getError() == 0) {
                    getView().showBindDeviceOk(respond);
                } else {
                    failure("add_app: " + respond);
                }
            }

            @Override
            public void failure(String msg) {
                Logger.e(msg);
                if (isViewAttached())
                getView().showBindDeviceError();
            }
        });
    }

    /**
     * These are the callbacks BindingActivity implements. showNetwordError covers register, login
     * and delete failures; showBindDeviceError covers add_app.
     */
    interface BindingDeviceView extends BaseView {
        void showBindDeviceError();

        void showBindDeviceOk(String respond);

        void showRegisterOk(RegisterResult registerResult);

        void showLoginSuccessful(LoginResult loginResult);

        void showNetwordError();
    }
}
