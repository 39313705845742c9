/*
 * Provides a base screen for the MVP activities. It puts the shared title bar above a FrameLayout
 * and sends every setContentView call into that container. In order, onCreate installs the base
 * layout, wires title clicks to overridable hooks, sets the title, gets the presenter and listens
 * for locale changes; onStart attaches the presenter; onPostCreate calls initView once the
 * subclass's own onCreate has finished. It also offers slide transitions, a single reusable
 * centred toast, one progress dialog at a time, and a 300 ms double-click guard. onDestroy
 * releases the dialog, the view binding and the locale receiver registered in onCreate.
 */
package solrorix.com.wifi.smartsocket.mvp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.mvp.presenter.BasePresenter;
import solrorix.com.wifi.smartsocket.mvp.presenter.BaseView;
import solrorix.com.wifi.smartsocket.mvp.widget.TitleView;

/**
 * T is the presenter type and V the view type. onStart casts this to BaseView, so subclasses are
 * expected to implement it.
 */
public abstract class BaseActivity<T extends BasePresenter, V extends BaseView> extends AppCompatActivity {

    private Dialog mDialog;// 弹出窗对象
    private Toast mToast;// 提示窗
    private TitleView mTitleView;
    private FrameLayout mContainer;
    protected T mPresenter;
    /**
     * Time of the last accepted click; it starts at 0, so the first call to isFastClick always
     * passes.
     */
    private long lastClick;
    private LocaleChangeReceiver localeChangeReceiver;
    public Unbinder mBind;// 注解

    /**
     * The base version returns null, so no presenter is attached unless a subclass overrides this.
     */
    protected T getPresenter() {
        return null;
    }

    /**
     * When false, startActivity, the two-argument startActivityForResult and onBackPressed skip
     * their slide animations.
     */
    public boolean isShow = true;     // 是否进行动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Calls the super method directly, because the overridden setContentView needs mContainer,
        // which is found only in this layout.
        super.setContentView(R.layout.activity_base_t);
        // Tints the status bar white to match the white window background set in initTitle.
        BarUtils.setColor(this, 0xffffffff, 30);
        mContainer = (FrameLayout) findViewById(R.id.base_container);//这个将activity 布局添加到这个下面
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onLeftTitleButtonClick() {
                BaseActivity.this.onLeftTitleButtonClick();
            }

            @Override
            public void onRightTitleButtonClick() {
                BaseActivity.this.onRightTitleButtonClick();
            }

            @Override
            public void onTitleClick() {
                BaseActivity.this.onTitleClick();
            }
        });

        // Runs before any subclass layout is set, so the title comes from the activity label; it
        // runs again after each setContentView.
        initTitle();
        // The presenter is fetched here but attached only in onStart, so subclass code in onCreate
        // should not expect a view on it.
        mPresenter = getPresenter();
        setLanguageChangeListener();

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, so views inflated there through setContentView
        // already exist when initView looks them up.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 这里进行绑定presenter
        if (mPresenter != null && !mPresenter.isViewAttached()) {
            // The isViewAttached check keeps repeated onStart calls from attaching the same view
            // again.
            mPresenter.attachView((BaseView) this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only one subclass layout is kept in the container at a time, and the title bar outside
        // it stays in place.
        mContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContainer, true);
        initTitle();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (isShow) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void setContentView(View view) {
        mContainer.removeAllViews();
        mContainer.addView(view);
        initTitle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isShow) {
            // Applied after super, which has already finished the activity, so the exit uses these
            // slide animations.
            overridePendingTransition(R.anim.push_left_out, R.anim.push_right_out);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (isShow) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 重载startActivityForResult(Intent intent, int requestCode)
     * <p> 是否执行动画
     * </p>
     */
    public void startActivityForResult(Intent intent, int requestCode, boolean isShow) {
        // The isShow parameter shadows the field, so this overload picks the animation per call.
        super.startActivityForResult(intent, requestCode);
        if (isShow) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContainer.removeAllViews();
        mContainer.addView(view, params);

        initTitle();
    }

    private void initTitle() {
        //设置和主题一样的栏目
        setTitle(getTitle());
        //设置同manifest 一样
        try {
            // The manifest label resource, when set, wins over the title set just above; if the
            // activity cannot be found, that first title is kept.
            int resid = getPackageManager().getActivityInfo(getComponentName(), 0).labelRes;
            if (resid != 0) {
                setTitle(resid);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        //设置背景
        View contentView = (View) findViewById(android.R.id.content).getParent();
        // Paints the parent of the content view white, under both the title bar and the container.
        contentView.setBackgroundColor(0xffffffff);
    }

    public abstract void initView();

    public TitleView getTitleView() {
        return mTitleView;
    }

    public void setTitleContent(View view) {
        mTitleView.setTitleContent(view);//设置自定义view
    }

    @Override
    public void setTitle(CharSequence title) {
        // Routes every title change, including those made by initTitle, to the TitleView instead
        // of the window title.
        mTitleView.setTitle(title);
    }

    public void setTitleTextSize(int textSizeSP) {
        mTitleView.setTitleTextSize(textSizeSP);
    }

    public void setTitleTextColor(int textColorRGB) {
        mTitleView.setTitleColor(textColorRGB);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleView.setTitle(titleId);
    }

    public void setLeftTitleImageButton(int imageId, int normalBg) {
        mTitleView.setLeftTitleImageButton(imageId, normalBg);
    }

    public void setRightTitleImageButton(int imageId, int normalBg) {
        mTitleView.setRightTitleImageButton(imageId, normalBg);
    }

    protected void onLeftTitleButtonClick() {
    }

    protected void onRightTitleButtonClick() {
    }

    protected void onTitleClick() {
    }

    /**
     * 重写方法，可设定toast显示的位置
     *
     * @param text
     * @param duration
     */
    public void showToast(CharSequence text, int duration) {
        // Reuses one Toast, so a quick second call replaces the text shown instead of queueing
        // another toast.
        if (mToast != null) {
            mToast.setText(text);
            mToast.setDuration(duration);
        } else {
            mToast = Toast.makeText(this, text, duration);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(int id) {
        // The int argument selects the @StringRes overload below, so the id is read as a string
        // resource.
        showToast(id, Toast.LENGTH_SHORT);
    }

    public Context getContext() {
        // Returns the base context, not the activity, so it is not suited to calls that need an
        // activity, such as building dialogs.
        return getBaseContext();
    }

    /**
     * 重写方法，可设定toast显示的位置
     *
     * @param stringId 字体id
     * @param duration
     */
    public void showToast(@StringRes int stringId, int duration) {
        if (mToast != null) {
            mToast.setText(stringId);
            mToast.setDuration(duration);
        } else {
            mToast = Toast.makeText(this, stringId, duration);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 显示spot风格的dialog
     *
     * @param context 上下文
     * @return
     */
    public Dialog showProgress(Context context) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context, R.style.no_title);
        View view = View.inflate(context, R.layout.dialog_pro, null);
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.findViewById(R.id.iv_rotate).startAnimation(rotateAnimation);
        builder.setView(view);
        // Dismisses any dialog already showing before mDialog is replaced, so an older dialog is
        // not left on screen with no reference.
        dismissDialog();
        mDialog = builder.create();
        Window win = mDialog.getWindow();
        assert win != null;
        win.setGravity(Gravity.TOP);
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDialog.dismiss();
                    return true;
                } else {
                    // For other keys, a first press is consumed and held-down repeats pass
                    // through.
                    return event.getRepeatCount() == 0;
                }
            }
        };
        mDialog.setOnKeyListener(keyListener);
        // 点击外面消失
        mDialog.setCancelable(true);
        // A touch outside the dialog also cancels it, so callers must not rely on the dialog
        // staying up until dismissDialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        return mDialog;
    }

    /**
     * 显示spot风格的dialog带文字
     *
     * @param context 上下文
     * @return
     */
    public Dialog showProgress(Context context, String msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context, R.style.no_title);
        View view = View.inflate(context, R.layout.dialog_pro, null);
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.findViewById(R.id.iv_rotate).startAnimation(rotateAnimation);
        TextView tvLoading = (TextView) view.findViewById(R.id.tv_msg);
        tvLoading.setVisibility(View.VISIBLE);
        tvLoading.setText(msg);
        builder.setView(view);
        dismissDialog();
        mDialog = builder.create();
        Window win = mDialog.getWindow();
        assert win != null;
        win.setGravity(Gravity.TOP);
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDialog.dismiss();
                    return true;
                } else
                    return event.getRepeatCount() == 0;
            }
        };
        mDialog.setOnKeyListener(keyListener);
        // 点击外面消失
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        return mDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            // Cancels the dialog so it does not outlive the window it belongs to.
            mDialog.cancel();
            mDialog = null;
        }
        if (mBind != null) {
            mBind.unbind();
        }
        // Pairs with the registerReceiver call made from onCreate, so every created activity
        // unregisters exactly once.
        unregisterReceiver(localeChangeReceiver);
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showNetErrorToast() {
        showToast(getString(R.string.network_error));
    }

    /**
     * 防止连续点击 (三百毫秒确认)
     *
     * @return
     */
    public boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // For example, with lastClick 1000, a click at 1200 (200 ms) returns true and leaves
        // lastClick as it is; a click at 1350 (350 ms) returns false and sets lastClick to 1350.
        // The window is measured from the last accepted click.
        if ((curClickTime - lastClick) >= 300) {
            lastClick = curClickTime;
            return false;
        }
        return true;
    }

    /**
     * 监听语言变化接收器
     */
    public void setLanguageChangeListener() {
        // Each activity registers its own receiver, so every live activity receives the locale
        // broadcast.
        localeChangeReceiver = new LocaleChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeChangeReceiver, intentFilter);

    }


    public class LocaleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ends the whole process on a locale change, so the next launch loads resources in the
            // new language.
            System.exit(0);
            finish();
        }
    }
}
