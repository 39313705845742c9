/*
 * Holds a presenter's view through a weak reference, so the presenter never keeps the view from
 * being collected; getView returns null until attachView is called and again once the view is
 * gone.
 */
package solrorix.com.wifi.smartsocket.mvp.presenter;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView> {

    private WeakReference<V> mWeakReference;

    public V getView() {
        return mWeakReference == null ? null : mWeakReference.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void attachView(V view) {
        mWeakReference = new WeakReference<>(view);
    }
}
