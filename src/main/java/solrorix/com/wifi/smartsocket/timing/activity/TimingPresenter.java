/*
 * Builds the JSON requests for querying, deleting and switching a device's timers, posts each one
 * asynchronously to the same endpoint, and reports the outcome to the attached TimingView. Every
 * request has the form {"action": name, "params": {...}}. A reply counts as success only when its
 * error field is 0; otherwise the callback passes an error text to its own failure method. Every
 * callback checks isViewAttached first, so answers that arrive after the view detaches are
 * dropped.
 */
package solrorix.com.wifi.smartsocket.timing.activity;

import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solrorix.com.wifi.smartsocket.bean.BaseNetworkResult;
import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;
import solrorix.com.wifi.smartsocket.net.NetCallBack;
import solrorix.com.wifi.smartsocket.net.OkHttpUtils;
import solrorix.com.wifi.smartsocket.timing.bean.QueryTimerBean;

class TimingPresenter extends BasePresenter<TimingPresenter.TimingView> {


    /**
     * 查询插座的定时器
     *
     */

    void queryTimer(String solrorix, String did) {
        JSONObject jsonobject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            jsonobject.accumulate("action", "query_timer");
            // params is added before its fields are filled. This works because the outer object
            // holds the same JSONObject, so toString includes the later fields; the other two
            // requests rely on the same order.
            jsonobject.accumulate("params", params);
            params.accumulate("solrorix", solrorix);
            params.accumulate("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.json(jsonobject.toString());
        OkHttpUtils.getInstance().postEnqueue("https://api.smartplug.example/", jsonobject.toString(), QueryTimerBean.class,
                new NetCallBack<QueryTimerBean>() {
            @Override
            public void successful(QueryTimerBean bean) {
                if (isViewAttached()) {
                    if (bean.getError() == 0) {
                        // The reply's params list is passed to the view unchanged; the activity
                        // parses each entry's command string.
                        getView().queryTimerOk(bean.getParams());

                    } else {
                        // A non-zero error code is routed into this callback's own failure path.
                        this.failure("错误码--" + bean.getError());
                    }
                }
            }

            @Override
            public void failure(String msg) {
                if (isViewAttached()) {
                }
            }
        });
    }


    /**删除定时器
     */
    void deleteTimer(String id) {
        JSONObject jsonobject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            jsonobject.accumulate("action", "delete_timer");
            jsonobject.accumulate("params", params);
            params.accumulate("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e(jsonobject.toString());

        // Only the error field of the reply is read, so the query reply type serves here too.
        OkHttpUtils.getInstance().postEnqueue("https://api.smartplug.example/", jsonobject.toString(),
                QueryTimerBean.class, new NetCallBack<QueryTimerBean>() {
            @Override
            public void successful(QueryTimerBean result) {
                if (isViewAttached()) {
                    if (result.getError() == 0) {
                        // No id is passed back, so the view relies on its remembered row position
                        // to know which timer was removed.
                        getView().showDeleteTimerOk();
                    } else {
                        this.failure("error code" + result.getError());
                    }
                }
            }

            @Override
            public void failure(String msg) {
                if (isViewAttached()) {
                    getView().showDeleteTimerError();
                }
            }
        });
    }


    /**
     * id and allows are final so the callback can hand them back, letting the view update the
     * cached row with the value the server accepted.
     */
    void allowTimer(final String id, boolean allow) {
        JSONObject jsonobject = new JSONObject();
        JSONObject params = new JSONObject();
        final String allows = allow ? "1" : "0";
        try {
            jsonobject.accumulate("action", "allow_timer");
            jsonobject.accumulate("params", params);
            params.accumulate("id", id);
            params.accumulate("allow", allows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e(jsonobject.toString());
        OkHttpUtils.getInstance().postEnqueue("https://api.smartplug.example/", jsonobject.toString(),
                BaseNetworkResult.class, new NetCallBack<BaseNetworkResult>() {
            @Override
            public void successful(BaseNetworkResult result) {
                if (isViewAttached()) {
                    if (result.getError() == 0) {
                        getView().showAllowOk(id,allows);

                    } else {
                        // Both a non-zero code and a transport failure reach showAllowError, so
                        // the view reloads in either case.
                        this.failure("error code" + result.getError());
                    }
                }
            }

            @Override
            public void failure(String msg) {
                if (isViewAttached()) {
                    getView().showAllowError(msg);
                }
            }
        });
    }

    /**
     * Implemented by TimingActivity. Delete and allow each have a success and an error callback,
     * while the query has only a success callback.
     */
    interface TimingView extends BaseView {
        void queryTimerOk(List<QueryTimerBean.ParamsBean> params);

        void showDeleteTimerOk();

        void showDeleteTimerError();

        void showAllowOk(String id,String allows);
        void showAllowError(String msg);


    }
}
