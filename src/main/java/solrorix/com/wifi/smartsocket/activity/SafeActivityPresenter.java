/*
 * Presenter for SafeActivity whose view interface adds nothing to BaseView, leaving only
 * BasePresenter's behaviour.
 */
package solrorix.com.wifi.smartsocket.activity;

import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;

/**
 * SafeActivity的presenter
 */

class SafeActivityPresenter extends BasePresenter<SafeActivityPresenter.SafeActivityView> {


    interface SafeActivityView extends BaseView {

    }
}
