/*
 * Builds JSON requests for the socket backend and posts them asynchronously through OkHttpUtils,
 * then routes each reply to a matching pair of ok and error methods on the attached
 * SendWIFIDataActivityView. Every request goes to the same endpoint and is told apart only by its
 * action field. getDid, bindDevice and changeDeviceName read the shared
 * SocketApplication.solrorixId, while register sends an empty string when that id is empty. Each
 * callback checks isViewAttached before touching the view, so replies that arrive after detaching
 * are only logged or dropped. Success is judged per request: a non-null bean for the did lookups,
 * error code 0 for login, bind and rename.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.bean.DidBean;
import solrorix.com.wifi.smartsocket.bean.LoginBean;
import solrorix.com.wifi.smartsocket.bean.LoginResult;
import solrorix.com.wifi.smartsocket.bean.RegisterBean;
import solrorix.com.wifi.smartsocket.bean.RegisterResult;
import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;

class SendWIFIDataActivityPresenter extends BasePresenter<SendWIFIDataActivityPresenter.SendWIFIDataActivityView> {

	/**
	 * Asks the server for a device id tied to the current solrorixId.
	 */
	public void getDid() {
		final JSONObject json = new JSONObject();
		final JSONObject params = new JSONObject();
		try {
			params.accumulate("solrorix", SocketApplication.solrorixId);
			json.accumulate("action", "get_did");
			json.accumulate("params", params);
			Logger.json(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpUtils.getInstance().postEnqueue(
				"https://socket-api.example/",
				json.toString(), DidBean.class,
				new NetCallBack<DidBean>() {
					@Override
					public void successful(DidBean networkBean) {
						if (isViewAttached() && null !=networkBean) {
							getView().showGetDidOK(networkBean);
						}else{
							// Calling the sibling failure sends the null-bean and detached cases
							// down one error path, so showGetDidError runs only when a view is
							// attached.
							failure("u  got  a  null");
						}
					}
					@Override
					public void failure(String msg) {
						Logger.e(msg);
						if (isViewAttached()) {
							getView().showGetDidError();
						}
					}
				});

	}

	/**
	 * Works like getDid but uses action checkdid with the caller's check value, and sends no
	 * solrorixId.
	 */
	public void searchDevice(String myCheck) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.accumulate("action", "checkdid");
			json.accumulate("params", params);
			params.accumulate("mycheck", myCheck);
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		OkHttpUtils.getInstance().postEnqueue(
				"https://socket-api.example/",
				json.toString(), DidBean.class,
				new NetCallBack<DidBean>() {
					@Override
					public void successful(DidBean networkBean) {
						if (isViewAttached() && null !=networkBean) {
							getView().showGetDeviceDidOk(networkBean);
						}else{
							failure("u  got  a  null");
						}
					}

					@Override
					public void failure(String msg) {
						Logger.e(msg);
						if (isViewAttached()) {
							getView().showGetDeviceDidError();
						}

					}
				});

	}

	/**
	 * Builds the register body with beans and Gson instead of JSONObject, and the solrorix field
	 * is always present, as an empty string when no id is stored.
	 */
	void register(String did) {
		RegisterBean registerBean = new RegisterBean();
		registerBean.setAction("register");
		RegisterBean.ParamsBean paramsBean = new RegisterBean.ParamsBean();
		paramsBean.setDid(did);
		if (TextUtils.isEmpty(SocketApplication.solrorixId)) {
			paramsBean.setSolrorix("");
		} else {
			paramsBean.setSolrorix(SocketApplication.solrorixId);
		}
		registerBean.setParams(paramsBean);

		Gson gson = new Gson();
		String pubParams = gson.toJson(registerBean);
		Logger.e(pubParams);
		OkHttpUtils.getInstance().postEnqueue(
				"https://socket-api.example/",
				pubParams, RegisterResult.class,
				new NetCallBack<RegisterResult>() {
					@Override
					public void successful(RegisterResult registerResult) {
						LogUtils.e(registerResult);
						// The register result goes to the view as received, and showRegisterOk is
						// left to interpret its fields.
						if (isViewAttached()) {
							getView().showRegisterOk(registerResult);
						}
					}

					@Override
					public void failure(String msg) {
						Logger.e(msg);
						if (isViewAttached()) {
							getView().showRegisterError();
						}
					}
				});
	}

	/**
	 * Logs in with the solrorix passed in rather than the stored SocketApplication id.
	 */
	void login(String solrorix) {
		LoginBean loginBean = new LoginBean();
		loginBean.setAction("login");
		LoginBean.ParamsBean paramsBean = new LoginBean.ParamsBean();
		paramsBean.setSolrorix(solrorix);
		loginBean.setParams(paramsBean);

		Gson gson = new Gson();
		String loginMsg = gson.toJson(loginBean);
		Logger.e(loginMsg);
		OkHttpUtils.getInstance().postEnqueue(
				"https://socket-api.example/",
				loginMsg, LoginResult.class, new NetCallBack<LoginResult>() {
					@Override
					public void successful(LoginResult loginResult) {
						// Error 0 means success. Any other code, or a detached view, becomes a
						// message such as "login error 3", and that still reaches showLoginError
						// only while the view is attached.
						if (isViewAttached() && 0 == loginResult.getError()) {
							getView().showLoginSuccessful(loginResult);
						} else {
							failure("login error " + loginResult.getError());
						}

					}

					@Override
					public void failure(String msg) {
						if (isViewAttached()) {
							getView().showLoginError();
						}
					}
				});
	}

	/**
	 * Links an app did to the current user with action add_app, and is the only request here that
	 * uses the raw-string callback.
	 */
	void bindDevice(String appdid) {
		final JSONObject json = new JSONObject();
		final JSONObject params = new JSONObject();
		try {
			json.accumulate("action", "add_app");
			json.accumulate("params", params);
			params.accumulate("solrorix", SocketApplication.solrorixId);
			params.accumulate("appdid", appdid);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		Logger.json(json.toString());
		OkHttpUtils.getInstance().postEnqueue("https://socket-api.example/",
				json.toString(), new OkHttpUtils.CallBack() {
					@Override
					public void successful(String respond) {
						// The raw reply is parsed into BaseNetworkResult only to read its error
						// code, and on success the view receives the unparsed string.
						if (isViewAttached() && 0 == new Gson().fromJson(respond, BaseNetworkResult.class).getError()) {
							getView().showBindDeviceOk(respond);
						} else {
							failure("add_app: " + respond);
						}
					}

					@Override
					public void failure(String msg) {
						Logger.e(msg);
						if (isViewAttached()) {
							getView().showBindDeviceError();
						}
					}
				});
	}

	/**
	 * name is final because the success callback echoes it to the view, so the new name is shown
	 * without reading it from the response.
	 */
	public void changeDeviceName(final String name, String did) {
		final JSONObject json = new JSONObject();
		final JSONObject params = new JSONObject();
		try {
			json.accumulate("action", "edit_device");
			json.accumulate("params", params);
			params.accumulate("solrorix", SocketApplication.solrorixId);
			params.accumulate("did", did);
			params.accumulate("name", name);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		Logger.json(json.toString());
		OkHttpUtils.getInstance().postEnqueue("https://socket-api.example/",
				json.toString(), BaseNetworkResult.class,
				new NetCallBack<BaseNetworkResult>() {
					@Override
					public void successful(BaseNetworkResult respond) {
						if (isViewAttached() && 0 == respond.getError()) {
							getView().showChangeDeviceNameOk(name);
						} else {
							failure("edit_device error " + respond.getError());
						}
					}

					@Override
					public void failure(String msg) {
						Logger.e(msg);
						if (isViewAttached()) {
							getView().showChangeDeviceNameError();
						}
					}
				});
	}

	/**
	 * Each of the six requests above has one ok and one error method here, and they are called
	 * only from the network callbacks.
	 */
	interface SendWIFIDataActivityView extends BaseView {

		void showGetDidOK(DidBean networkBean);

		void showGetDidError();

		void showRegisterOk(RegisterResult registerResult);

		void showRegisterError();

		void showLoginSuccessful(LoginResult loginResult);

		void showLoginError();

		void showBindDeviceOk(String respond);

		void showBindDeviceError();

		void showGetDeviceDidError();

		void showGetDeviceDidOk(DidBean networkBean);

		void showChangeDeviceNameOk(String name);

		void showChangeDeviceNameError();
	}
}
