/*
 * Turns the timer form into a request to the timer service and reports the outcome back. addTimer
 * builds an AddTimerBean holding the device id, the app's solrorix id and a CommandBean, then
 * serializes it with Gson. editerTimer writes an edit_timer JSON object by hand for an existing
 * timer id. Both read every value from the attached view first, post the body, and call back only
 * if the view is still attached, because it is held weakly.
 */
package solrorix.com.wifi.smartsocket.timing.activity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.timing.bean.AddTimerBean;
import solrorix.com.wifi.smartsocket.timing.bean.CommandBean;
import solrorix.com.wifi.smartsocket.timing.bean.QueryTimerBean;

class SettingTimingPresenter extends BasePresenter<SettingTimingPresenter.SettingTimingView> {

    /**
     * The first six methods supply the form values as strings; the last four receive the outcome
     * of a request.
     */
    interface SettingTimingView extends BaseView {

        String getH();

        String getM();

        List<String> getRT();

        String getSW();

        String getDid();

        String getZ();

        void addTimerOK();

        void addTimerError(String msg);

        void editTimerOk(QueryTimerBean result);

        void editTimerError(String msg);

    }

    /**
     * attachView must have been called with a live view first; otherwise getView returns null and
     * the first call throws NullPointerException.
     */
    void addTimer() {

        String deviceDid = getView().getDid();
        String h = getView().getH();
        String m = getView().getM();
        String z = getView().getZ();
        String sw = getView().getSW();
        List<String> rt = getView().getRT();

        AddTimerBean addTimerBean = new AddTimerBean();
        AddTimerBean.ParamBean paramBean = new AddTimerBean.ParamBean();
        CommandBean commandBean = new CommandBean(h, m, z, sw, rt);
        // paramBean is attached before it is filled; the later setters still appear in the output
        // because the bean is held by reference and serialized only afterward.
        addTimerBean.setParams(paramBean);
        addTimerBean.setAction("add_timer");
        paramBean.setDid(deviceDid);
        paramBean.setSolrorix(SocketApplication.solrorixId);
        paramBean.setCommand(commandBean);

        Gson gson = new Gson();
        String json = gson.toJson(addTimerBean);
        Logger.e(json);
        // The reply is parsed into a QueryTimerBean, and its error field decides success.
        OkHttpUtils.getInstance().postEnqueue("https://timer-api.example/", json, QueryTimerBean.class, new NetCallBack<QueryTimerBean>() {
            @Override
            public void successful(QueryTimerBean result) {
                Logger.e(result.getAction());
                if (isViewAttached()) {
                    // Only error 0 counts as success; any other code goes through failure, so for
                    // example 3 reaches addTimerError as "error code3".
                    if (result.getError() == 0) {
                        getView().addTimerOK();
                    } else {
                        failure("error code" + result.getError());
                    }
                }
            }

            @Override
            public void failure(String msg) {
                if (isViewAttached()) {
                    getView().addTimerError(msg);
                }
            }
        });
    }

    /**
     * {"action": "edit_timer", "params":
     * {"id": 定时id, "command":
     * {"H": "16", "M": "36", "RT": ["1", "2", "3", "4", "5", "6", "7"], "SW": "0", "Z": "8"}}}
     */
    void editerTimer(String timerId) {
        // timerId is the one stored by the activity's getIntent and goes into params.id as given;
        // the view values fill command.
        String h = getView().getH();
        String m = getView().getM();
        String z = getView().getZ();
        String sw = getView().getSW();
        List<String> rt = getView().getRT();
        JSONObject jObjectAll = new JSONObject();
        JSONObject jObjectParam = new JSONObject();
        JSONObject jObjectCommand = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // RT follows the order of getRT, so the days go out ascending.
        for (String day : rt) {
            jsonArray.put(day);
        }
        // On a key not yet present, accumulate behaves like put, so each key holds a single value.
        // The nested objects are held by reference, so they can be filled after they are inserted.
        try {
            jObjectAll.accumulate("action", "edit_timer");
            jObjectAll.accumulate("params", jObjectParam);
            jObjectParam.accumulate("id", timerId);
            jObjectParam.accumulate("command", jObjectCommand);
            jObjectCommand.accumulate("H", h);
            jObjectCommand.accumulate("M", m);
            jObjectCommand.accumulate("RT", jsonArray);
            jObjectCommand.accumulate("SW", sw);
            jObjectCommand.accumulate("Z", z);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e(jObjectAll.toString());
        OkHttpUtils.getInstance().postEnqueue("https://timer-api.example/", jObjectAll.toString(), QueryTimerBean.class,
                new NetCallBack<QueryTimerBean>() {
            @Override
            public void successful(QueryTimerBean result) {
                // Any parsed reply counts as success here and is handed whole to editTimerOk.
                Logger.e(result.getAction());
                if (isViewAttached()) {
                    getView().editTimerOk(result);
                }
            }

            @Override
            public void failure(String msg) {
                if (isViewAttached()) {
                    getView().editTimerError(msg);
                }
            }
        });
    }
}
