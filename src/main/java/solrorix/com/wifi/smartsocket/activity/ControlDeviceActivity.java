/*
 * Main screen for controlling bound sockets through a presenter. It shows a horizontal device
 * list, the selected device's on/off state and its delay timer, and it checks for and installs app
 * updates. onCreate subscribes to download progress and asks for version data, initView restores
 * cached devices and state, and onPostCreate asks for the live device list, which arrives in
 * showGetDeviceOK. The fields mDeviceInfoList, mSelectedPosition, mCurrentDevice, mDeviceDid and
 * mDeviceStatus are shared by nearly every method, and selectDevice keeps them in step. Device
 * query results come back through the EventBus tag QUERY_DEVICE_STATUS into queryDataBack, which
 * reconciles the list and the screen.
 */
package solrorix.com.wifi.smartsocket.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.apkfuns.logutils.LogUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.adapter.DeviceRecyclerViewAdapter;
import solrorix.com.wifi.smartsocket.bean.DidBean;
import solrorix.com.wifi.smartsocket.bean.QueryBean;
import solrorix.com.wifi.smartsocket.bean.Verson;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.timing.activity.TimingActivity;
import solrorix.com.wifi.smartsocket.util.AppUtils;
import solrorix.com.wifi.smartsocket.util.PopupMenuUtil;
import solrorix.com.wifi.smartsocket.util.PreferenceUtils;
import solrorix.com.wifi.smartsocket.util.Tools;
import solrorix.com.wifi.smartsocket.util.downLoad.BGADownloadProgressEvent;
import solrorix.com.wifi.smartsocket.util.downLoad.BGAUpgradeUtil;
import solrorix.com.wifi.smartsocket.widget.DownloadingDialog;
import solrorix.com.wifi.smartsocket.widget.IosDialog;

/**
 * Implements the presenter's ControlView, so the presenter reports results back through the show*
 * callbacks and firstTimeQuerDeviceData below.
 */
public class ControlDeviceActivity extends BaseActivity<ControlDeviceActivityPresenter, ControlDeviceActivityPresenter.ControlView> implements ControlDeviceActivityPresenter.ControlView {

    @BindView(R.id.content_container)
    View content;
    @BindView(R.id.ll_main_top)
    View llMainTop;
    @BindView(R.id.rl_device)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.ll_edit_name)
    RelativeLayout mEditNameLayout;
    @BindView(R.id.civ_device_switch)
    CircleImageView mCivBgDeviceStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.icon_time)
    CircleImageView mDelayIocn;

    @BindView(R.id.s_delay_setting)
    SwitchView sDelaySetting;     //延时开启\关闭的开关




    private DeviceRecyclerViewAdapter mAdapter;     //recyclerView适配器

    private String mDeviceDid;     //当前被控制设备的did
    private List<DidBean.ParamsBean> mDeviceInfoList;      //所有已绑定设备信息集合
    private DidBean.ParamsBean mCurrentDevice;   //当前选中的设备

    private boolean mDeviceStatus;     //保存设备状态
    private int mSelectedPosition;   //保存被选中的recyclerView的position
    /**
     * Goes up by one per toggle in openOrCloseSocket and down by one per query result in
     * queryDataBack. While it stays above zero, "onoff" results are ignored as stale.
     */
    private long mQueryCount;    //打开关闭后需要查询的次数
    /**
     * First and last visible list positions. getRecyclerViewScrolPosition refreshes them before
     * each page step; initView starts the last one at the selected position.
     */
    private int mRecyclerViewFirstItemPosition;
    private int mRecyclerViewLastItemPosition;

    /**
     * Delay hours and minutes last shown by dealTimeLeft. delayOpenOrClose turns them into minutes
     * when the delay switch is turned on.
     */
    private int mHour;
    private int mMinute;

    private AlertDialog mNoticeDialog;         //绑定邮箱密码弹窗
    private AlertDialog mSelectDeviceDialog;       //刚连接上网络正在加载数据的弹窗

    private DownloadingDialog mDownloadingDialog;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private File mApkFile;
    //通知的唯一标识
    private int NOTIFY_ID = 1;

    private View mDialogView;

    /**
     * Version string used as the download key for BGAUpgradeUtil. showGetVersonOk overwrites it
     * with the server's version before the update dialog can start a download.
     */
    private String mNewVersion = "1";
    /**
     * Overwritten in showGetVersonOk with the server's URL before downloadApkFile is reached from
     * the update dialog.
     */
    private String mApkUrl = "http://imtt.dd.qq.com/16891/3AFA21F3690FB27C82A6AB6024E56852.apk?fsname=com.tencent.mobileqq_7.1.8_718.apk&csr=1bbd";
    /**
     * Last percentage written to the notification. A new notify happens only when the percentage
     * rises above it.
     */
    private double preProgress = 0;


    /**
     * Set by any text change in the name field, including setText calls made by code. Cleared once
     * a rename is sent or the old name is put back in hideEditText.
     */
    private boolean mNameChange = false;
    private Disposable mDownloadProgressDisposable;
    private Disposable mNoticeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are bound before registering with EventBus so that subscriber methods find their
        // views set.
        mBind = ButterKnife.bind(this);
        EventBus.getDefault().registerSticky(this);


        // 订阅BGADownloadProgressEvent事件，同时保存Disposable，在退出当前页面的时候在onDestroy()中移除订阅
        mDownloadProgressDisposable = BGAUpgradeUtil.getDownloadProgressEventObservable()
                .subscribe(new Consumer<BGADownloadProgressEvent>() {
                    @Override
                    public void accept(BGADownloadProgressEvent downloadProgressEvent) throws Exception {
                        long total = downloadProgressEvent.getTotal();
                        long progress = downloadProgressEvent.getProgress();
                        if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
                            mDownloadingDialog.setProgress(progress, total);
                        }
                        // Multiplying before dividing keeps the percent in long arithmetic. For
                        // example, 512 of 2048 bytes gives 51200 / 2048 = 25, whereas dividing
                        // first would truncate to 0.
                        updateNotification(progress * 100 / total);

                    }
                });
        // Starts the version check; the result arrives in showGetVersonOk.
        mPresenter.getVersonData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility flag: true between onResume and onStop. showGetDeviceError logs only while it
        // is true.
        isShowNetworkErrorToast = true;
    }

    private boolean isShowNetworkErrorToast = true;

    @Override
    protected void onStop() {
        super.onStop();
        isShowNetworkErrorToast = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both subscriptions are disposed so their callbacks stop acting on this destroyed
        // activity.
        mDownloadProgressDisposable.dispose();
        mNoticeDisposable.dispose();
        PopupMenuUtil.getInstance().close();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception thrown while restoring saved view state is printed and swallowed, so the
        // screen still opens.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示进度的对话框
     */
    private void showDownloadingDialog() {
        // The dialog is created on first use and then reused for later downloads.
        if (mDownloadingDialog == null) {
            mDownloadingDialog = new DownloadingDialog(this);
        }
        mDownloadingDialog.show();
    }

    private void dismissDownloadingDialog() {
        if (mDownloadingDialog != null) {
            mDownloadingDialog.dismiss();
        }
    }

    public void downloadApkFile() {
        // Nothing happens when BGAUpgradeUtil reports that an APK for mNewVersion is already
        // downloaded.
        if (!BGAUpgradeUtil.isApkFileDownloaded(mNewVersion, getBaseContext())) {
            Logger.e(mApkUrl + " \n" + mNewVersion);

            BGAUpgradeUtil.downloadApkFile(mApkUrl, mNewVersion)
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.e("错误");
                            notificationManager.cancel(NOTIFY_ID);
                            dismissDownloadingDialog();
                        }

                        @Override
                        public void onComplete() {
                            Logger.e("完成");
                            notificationManager.cancel(NOTIFY_ID);
                            dismissDownloadingDialog();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            showDownloadingDialog();
                            initNotification();
                            Logger.e("开始");
                        }

                        @Override
                        public void onNext(File apkFile) {
                            // The downloaded file is handed to the installer only when its package
                            // name and signatures match this app's; otherwise it is just logged.
                            if (apkFile != null) {
                                dismissDownloadingDialog();
                                if (isSignedLikeThisApp(apkFile)) {
                                    mApkFile = apkFile;
                                    BGAUpgradeUtil.installApk(apkFile, getBaseContext());
                                } else {
                                    Logger.e("签名不一致");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Reads signatures from the downloaded archive and from the installed package and compares
     * them element by element, so order matters. An unreadable archive, or one with no signatures,
     * gives false, as does a missing installed package.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && TextUtils.equals(archive.packageName, installed.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void deleteApkFile() {
        BGAUpgradeUtil.deleteOldApk();
    }


    /**
     * Builds a 0% notification with a 0–100 bar and keeps both the builder and the manager in
     * fields for updateNotification and the cancel calls.
     */
    public void initNotification() {
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ioc_512)
                .setContentText("0%")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setProgress(100, 0, false);
        // 发送通知
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 更新状态条
     */
    public void updateNotification(long progress) {
        if (mApkFile != null) {
            Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
            installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //判断是否是Android7.0以上版本，如果是，使用FileProvider的方式获取uri，如果不是，直接使用Uri.fromFile(file)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri apkUri = FileProvider.getUriForFile(/*上下文*/getBaseContext(), "solrorix.com.wifi.smartsocket.provider", /*共享的文件*/mApkFile);
                installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installApkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                installApkIntent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
            }
            // FLAG_UPDATE_CURRENT makes repeated calls refresh one existing PendingIntent instead
            // of creating more.
            PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, installApkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(mainPendingIntent);
        }
        // For example, preProgress 24 and progress 25 triggers a notify, while a second 25 does
        // not. Assigning after the check lets a lower value, such as a fresh download at 0, reset
        // the baseline.
        if (preProgress < (int) progress) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, (int) progress, false);
            // 发送通知
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        preProgress = (int) progress;
    }

    @Override
    protected ControlDeviceActivityPresenter getPresenter() {
        ControlDeviceActivityPresenter controlDeviceActivityPresenter = new ControlDeviceActivityPresenter();
        controlDeviceActivityPresenter.initMqtt(getApplicationContext());
        return controlDeviceActivityPresenter;
    }

    @Override
    public void initView() {
        getTitleView().setTitle("");
        // The last saved on/off state is read first, so the colours match it before any device
        // data arrives.
        mDeviceStatus = PreferenceUtils.getBooleanPref(getBaseContext(), "DEVICE_STATUS", false);
        //延时开关的监听事件
        //open打开  close关闭

        sDelaySetting.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            // The switch state is set explicitly in every branch. It falls back to off when there
            // is no device or the device is offline, and stays on only after a delay is sent.
            @Override
            public void toggleToOn(SwitchView view) {
                //如果打开的是开，吧打开状态传过去
                if (mCurrentDevice == null) {
                    view.toggleSwitch(false);
                } else if (TextUtils.equals(mCurrentDevice.getOnline(), "0")) {
                    showDeviceOffLineToast();
                    view.toggleSwitch(false);
                } else {
                    view.toggleSwitch(true);
                    delayOpenOrClose(true);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);   //手动操作，设置成关闭状态
                if (mCurrentDevice == null) {

                } else if (TextUtils.equals(mCurrentDevice.getOnline(), "0")) {
                    showDeviceOffLineToast();
                } else {
                    delayOpenOrClose(false);
                    dealTimeLeft(0, 0);
                }
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //得到缓存中的设备信息

        DidBean didBean = (DidBean) PreferenceUtils.getObjectFromShare(getContext(), "DEVICE_DATA" + SocketApplication.solrorixId);
        if (didBean != null) {
            // The stored position is used only when the cached list is longer than the current
            // mSelectedPosition. selectDevice still clamps an out-of-range position back to 0.
            if (didBean.getParams().size() > mSelectedPosition) {
                mSelectedPosition = PreferenceUtils.getIntPref(getContext(), "SELECT_DEVICE_POSITION", 0);
            } else {
                mSelectedPosition = 0;
            }

            mDeviceInfoList = didBean.getParams();
            selectDevice();
        }
        mRecyclerViewLastItemPosition = mSelectedPosition;

        mAdapter = new DeviceRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setListener(new DeviceRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(DidBean.ParamsBean deviceInfo, View v, int position) {
                LogUtils.e(deviceInfo.getDid());
                // Tapping the item already selected re-queries that device, subject to
                // isFastClick. Tapping any other item makes it the selected device.
                if (mSelectedPosition == position) {
                    if (!isFastClick()) {
                        queryData(mDeviceDid, getContext());
                    }
                } else {
                    mSelectedPosition = position;
                    selectDevice();
                }
            }
        });
        mAdapter.setData(mDeviceInfoList, mSelectedPosition);

        //切换设备状态
        switchDeviceStatus(mDeviceStatus);
        // About 2 s after start, the email and password prompt is shown once. The flag is stored
        // before the dialog opens, so it never shows again, and it shows only when neither value
        // is stored. A screen destroyed before then (a rotation) shows none.
        mNoticeDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        String password = PreferenceUtils.getStringPref(getContext(), "zzino_PASSWORD", "");
                        String email = PreferenceUtils.getStringPref(getContext(), "zzino_email", "");
                        boolean isShow = PreferenceUtils.getBooleanPref(getContext(), "SHOW_NOTICE_BINDING_EMAIL_SETTING_PASSWORD", false);
                        if (!isShow && TextUtils.isEmpty(password) && TextUtils.isEmpty(email)) {
                            PreferenceUtils.setBooleanPref(getContext(), "SHOW_NOTICE_BINDING_EMAIL_SETTING_PASSWORD", true);
                            showNoticeDialogBindingEmail();
                        }

                    }
                });
        // Scrolls so the restored selection is visible; skipped for an empty or missing list.
        if (mDeviceInfoList != null && mDeviceInfoList.size() > 0) {
            mRecyclerView.smoothScrollToPosition(mSelectedPosition);
        }
    }

    /**
     * Results of the query return asynchronously in queryDataBack.
     */
    private void queryData(final String did, Context context) {
        mPresenter.queryData(did, context);
    }

    /**
     * 当选中了那个DeviceInfo的时候调用
     */
    private void selectDevice() {
        if (etDeviceName == null) {
            return;
        }
        if (mDeviceInfoList.size() > 0) {
            // For example, a list of 2 with position 3 falls back to position 0.
            if (mDeviceInfoList.size() <= mSelectedPosition) {
                mSelectedPosition = 0;
            }
            mCurrentDevice = mDeviceInfoList.get(mSelectedPosition);
            mDeviceDid = mCurrentDevice.getDid();

            etDeviceName.setText(mCurrentDevice.getName());
            // Online "0" means offline: the state is forced off and the offline picture is shown.
            // The delay switch is left as it was.
            if (TextUtils.equals(mCurrentDevice.getOnline(), "0")) {
                mDeviceStatus = false;
                switchBg(getResources().getColor(R.color.bg_switch_off),
                        R.drawable.bg_title1, R.drawable.bg_input_device_name1);
                mCivBgDeviceStatus.setImageResource(R.mipmap.main_bg_offline);
            } else {
                mCivBgDeviceStatus.setImageResource(R.mipmap.off);
                // An online device takes its on/off state from the switchStatus cached in the
                // list, where 1 means on.
                mDeviceStatus = mDeviceInfoList.get(mSelectedPosition).getSwitchStatus() == 1;
                //切换设备状态
                switchDeviceStatus(mDeviceStatus);
                sDelaySetting.setOpened(false);
                mDelayIocn.setImageResource(R.mipmap.delay_gray);
            }
            // The loading dialog closes after 2 s even if no query result has come back.
            etDeviceName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSelectDeviceDialog != null) {
                        mSelectDeviceDialog.dismiss();
                    }
                }
            }, 2000);
            queryData(mDeviceDid, getBaseContext());

            etDeviceName.setFocusable(true);
            etDeviceName.setFocusableInTouchMode(true);


        } else {
            mCurrentDevice = null;
            mDeviceDid = null;
            mDeviceStatus = false;
            etDeviceName.setText(R.string.no_connected_device);
            etDeviceName.setFocusable(false);
            //将背景变为蓝色
            switchBg(getResources().getColor(R.color.bg_switch_off),
                    R.drawable.bg_title1, R.drawable.bg_input_device_name1);
            mCivBgDeviceStatus.setImageResource(R.mipmap.main_bg_offline);
        }
        // Resets the toggle count so no stale "onoff" result from the previous device is skipped.
        // The position is saved for the next start.
        mQueryCount = 0;
        //保存当前选中的position以后默认选中这一个
        PreferenceUtils.setIntPref(getContext(), "SELECT_DEVICE_POSITION", mSelectedPosition);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initDeviceName();
        mPresenter.getDid();
    }

    /**
     * 打开或关闭延时，并发送延时时间
     *
     * @param isChecked true打开了开关
     */

    private void delayOpenOrClose(boolean isChecked) {
        int timePost;
        if (isChecked) {
            //打开延时开关延时时间以60为单位，60代表一个小时。
            mDelayIocn.setImageResource(R.mipmap.delay_green);
            timePost = mHour * 60 + mMinute;
        } else {
            timePost = 0;mDelayIocn.setImageResource(R.mipmap.delay_gray);
        }
        mPresenter.setDelayCloseOrOpenDeviceTime(timePost, mDeviceStatus, mDeviceDid, getContext());
    }


    /**
     * 当前设备操作完成状态
     *
     * @param deviceStatus
     */
    private void switchDeviceStatus(boolean deviceStatus) {
        PreferenceUtils.setBooleanPref(getBaseContext(), "DEVICE_STATUS", deviceStatus);
        if (deviceStatus) {
            //将背景变为绿色    值为1代表设备开的
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switchBg(getColor(R.color.bg_switch_on), R.drawable.bg_title, R.drawable.bg_input_device_name);
            } else {
                switchBg
                        (getResources().getColor(R.color.bg_switch_on), R.drawable.bg_title, R.drawable.bg_input_device_name);
            }
            mCivBgDeviceStatus.setImageResource(R.mipmap.on);
        } else {
            //将背景变为蓝色
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switchBg(getColor(R.color.bg_switch_off), R.drawable.bg_title1, R.drawable.bg_input_device_name1);
            } else {
                switchBg(getResources().getColor(R.color.bg_switch_off), R.drawable.bg_title1, R.drawable.bg_input_device_name1);
            }
            mCivBgDeviceStatus.setImageResource(R.mipmap.off);
        }
        dealTimeLeft(0, 0);
    }

    /**
     * bg是什么颜色
     *
     * @param color
     */
    private void switchBg(int color, int bg, int etBg) {
        llMainTop.setBackgroundColor(color);
        getTitleView().setBackgroundColor(color);
        getTitleView().setLeftTitleImageButton(R.drawable.seletor_search, bg);
        getTitleView().setRightTitleImageButton(R.drawable.seletor_more, bg);
        etDeviceName.setBackgroundResource(etBg);
        if (mCurrentDevice != null && mDeviceStatus) {
            BarUtils.setColor(this, Color.parseColor("#5FA325"), 0);
        } else {
            BarUtils.setColor(this, Color.parseColor("#5A6780"), 0);
        }
    }

    /**
     * 开关 开/关
     */
    @OnClick(R.id.iv_device_light_blue)
    public void onSwitchDeviceClick() {

        // No device does nothing and offline shows a toast. While a delay is set, a confirmation
        // comes before toggling, because toggling clears the timer.
        if (mCurrentDevice == null) {

        } else if (TextUtils.equals(mCurrentDevice.getOnline(), "0")) {        //设备的状态为0说明设备是离线状态
            showDeviceOffLineToast();
        } else if (sDelaySetting.isOpened()) {
            showNoticeDialog();
        } else {
            openOrCloseSocket();
        }
    }

    /**
     * recyclerView的左右切换
     *
     * @param v
     */
    @OnClick({R.id.ll_left, R.id.ll_right})
    public void onLeftOrRightClick(View v) {
        if (mDeviceInfoList == null || mDeviceInfoList.size() == 0) {
            return;
        }
        //翻页规则只要在队列当中那么恒定隐藏一个
        getRecyclerViewScrolPosition(mRecyclerView);
        if (v.getId() == R.id.ll_left) {
            if (mRecyclerViewFirstItemPosition - 1 <= 0) {
                mRecyclerViewFirstItemPosition = 1;
            }
            mRecyclerView.smoothScrollToPosition(--mRecyclerViewFirstItemPosition);
        } else {
            if (mRecyclerViewLastItemPosition + 1 >= mDeviceInfoList.size()) {
                mRecyclerViewLastItemPosition = mDeviceInfoList.size() - 2;
            }
            mRecyclerView.smoothScrollToPosition(++mRecyclerViewLastItemPosition);
        }
    }

    /**
     * 获得RecyclerView当前可见item的位置
     *
     * @param rv
     */
    private void getRecyclerViewScrolPosition(RecyclerView rv) {
        // Only a LinearLayoutManager is read; with any other manager the stored positions stay
        // unchanged.
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            mRecyclerViewLastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            mRecyclerViewFirstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
    }

    /**
     * 打开或者关闭socket外设
     */
    private void openOrCloseSocket() {
        //如果mDeviceStatus为true置为false如果为false置为true
        mDeviceStatus = !mDeviceStatus;
        // The UI is flipped at once, before the device confirms. The count lets queryDataBack skip
        // intermediate "onoff" results: two quick taps make it 2, the first result leaves 1 and is
        // ignored, and the second reaches 0 and is applied.
        switchDeviceStatus(mDeviceStatus);
        mQueryCount += 1;
        ControlDeviceActivityPresenter.closeOrOpenDevice(mDeviceDid);
        // The cached list entry and its adapter item are updated to match the new state.
        mDeviceInfoList.get(mSelectedPosition).setSwitchStatus(mDeviceStatus ? 1 : 0);
        mAdapter.notifyItemSwitchChange(mDeviceInfoList.get(mSelectedPosition), mSelectedPosition);
    }

    /**
     * 显示一个弹窗
     */
    private void showNoticeDialog() {
        String msg;
        // The warning text depends on whether the device is now on or off. Only the positive
        // button toggles; cancel leaves everything as it was.
        if (mDeviceStatus) {
            msg = getResources().getString(R.string.device_switch_top1);
        } else {
            msg = getResources().getString(R.string.device_switch_top2);
        }
        IosDialog iosDialog = new IosDialog(this).builder().setTitle(getString(R.string.notice)).setMsg(msg).setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseSocket();

            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iosDialog.setCancelable(false);
        iosDialog.show();
    }


    /**
     * 显示timeLeft
     */
    @OnClick(R.id.ll_time)
    public void onTimeClicked() {
        // No picker opens when there is no device or the selected one is offline.
        if (mDeviceInfoList == null || mDeviceInfoList.size() == 0) {
            return;
        } else if (mCurrentDevice == null || TextUtils.equals(mCurrentDevice.getOnline(), "0")) {
            return;
        }
        TimePickerView timePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePicker.setCyclic(true);
        timePicker.setCancelable(true);
        // The picker starts at 00:00 and wraps around. Its title names a turn-off delay when the
        // device is on and a turn-on delay when it is off.
        timePicker.setTime(0, 0, 0, 0, 0);
        if (mDeviceStatus) {
            timePicker.setTitle(getString(R.string.delay_turn_off_time));
        } else {
            timePicker.setTitle(getString(R.string.delay_turn_on_time));
        }
//监听确定选择按钮
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                calculateTime(date);
            }

        });
        timePicker.show();
    }

    /**
     * 计算显示
     *
     * @param date
     */
    private void calculateTime(Date date) {
        // Only the picked hour and minute are used; for example, 02:15 becomes 135 minutes. The
        // label is always updated, but the delay is sent and re-queried only while the delay
        // switch is on. Otherwise mHour and mMinute keep the value until the switch is turned on.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int sHour = calendar.get(Calendar.HOUR_OF_DAY);
        int sMinute = calendar.get(Calendar.MINUTE);
        int timePost = sHour * 60 + sMinute;
        dealTimeLeft(sHour, sMinute);
        if (sDelaySetting.isOpened()) {     //如果延时开启了，会根据最新的时间
            mPresenter.setDelayCloseOrOpenDeviceTime(timePost, mDeviceStatus, mDeviceDid, getBaseContext());
            queryData(mDeviceDid, getContext());
        }
    }

    /**
     * 实际处理timeLeft显示  hour minute
     *
     * @param sHour
     * @param sMinute
     */
    private void dealTimeLeft(int sHour, int sMinute) {
        mHour = sHour;
        mMinute = sMinute;
        String language = Tools.getLanguage(getContext());
        String switchStatus;
        if (mDeviceStatus) {
            switchStatus = getString(R.string.device_turn_off);
        } else {
            switchStatus = getString(R.string.device_turn_on);
        }
        String time;
        if (language.contains("ch")) {
            time = sHour + getString(R.string.hour) + sMinute + getString(R.string.minute);
            time = time + switchStatus;
        } else {
            time = " " + sHour + getString(R.string.hour) + " " + sMinute + getString(R.string.minute);
            time = switchStatus + time;
        }
        tvTime.setText(String.valueOf(time));
    }

    @Override
    protected void onLeftTitleButtonClick() {
        // Searching needs Wi-Fi, so with Wi-Fi disabled only a toast is shown.
        WifiManager wifiManager = (WifiManager) getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            showToast(getString(R.string.mobile_phone_not_connected_wifi));
        } else {
            startActivity(SetWIFIActivity.getIntent(getBaseContext(), "search"));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    @Override
    protected void onRightTitleButtonClick() {
        // Fast repeated taps are ignored. Menu indices 1 to 6 each open one screen, and only My
        // devices receives the current list. Logout shows progress and asks the presenter; the
        // outcome arrives in showLoginOutSuccessful or showLoginOutError.
        if (isFastClick()) {
            Log.e("huang", "这个是快速点击");
        } else {

            PopupMenuUtil.getInstance().CreateAndShow(this, mRecyclerView, new PopupMenuUtil.onMoreSettingListener() {
                @Override
                public void onMoreSettingClick(int index) {
                    switch (index) {
                        case 6:
                            startActivity(CatActivity.getIntent(getBaseContext()));
                            break;
                        case 5:
                            startActivity(CommonProblemActivity.getIntent(getBaseContext()));
                            break;
                        case 4:
                            startActivity(AboutActivity.getIntent(getBaseContext()));
                            break;
                        case 3:
                            startActivity(EchoControlActivity.getIntent(getBaseContext()));
                            break;
                        case 2:
                            startActivity(SafeActivity.getIntent(getBaseContext()));
                            break;
                        case 1:
                            startActivity(MyDevicesActivity.getIntent(getBaseContext(), mDeviceInfoList));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void logout() {
                    showProgress(ControlDeviceActivity.this, getString(R.string.logouting));
                    mPresenter.delectAppDid();
                }
            });
        }
    }

    public static Intent getIntent(Context baseContext) {
        return new Intent(baseContext, ControlDeviceActivity.class);
    }

    /**
     * Same intent, with the given string attached under the extra "newDevice".
     */
    public static Intent getIntent(Context baseContext, String newDevice) {
        Intent intent = new Intent(baseContext, ControlDeviceActivity.class);
        intent.putExtra("newDevice", newDevice);
        return intent;
    }

    /**
     * 初始化修改设备名称相关的
     */
    private void initDeviceName() {
        // Runs on every layout pass. When the hidden part of the screen is 200 px or less, the
        // keyboard is taken as closed and the edit is committed. For example, a root of 1920 with
        // a visible bottom of 1200 gives 720, so the keyboard counts as open; a bottom of 1920
        // gives 0 and commits.
        mEditNameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect visibleFrame = new Rect();
                mEditNameLayout.getWindowVisibleDisplayFrame(visibleFrame);
                //获取屏幕的高度
                int screenHeight = mEditNameLayout.getRootView().getHeight();
                int heightDifference = screenHeight - visibleFrame.bottom;
                if (heightDifference > 200) {
                } else {
                    hideEditText();
                }
            }
        });
        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mNameChange = true;
            }
        });
        // Cleared after the watcher is attached so the form starts with no pending edit.
        mNameChange = false;
    }

    /**
     * 隐藏编辑框
     */
    @NonNull
    private void hideEditText() {

        // Called on many layout passes, so each step is a no-op unless the text differs from the
        // device's name. An empty text restores the old name. A changed text is sent only if the
        // user typed since the last commit.
        if (mDeviceInfoList == null || mDeviceInfoList.size() <= 0) {
            return;
        }
        String deviceName = etDeviceName.getText().toString();
        KeyboardUtils.hideSoftInput(etDeviceName);
        etDeviceName.clearFocus();

        if (mCurrentDevice != null) {
            if (!TextUtils.equals(deviceName, mCurrentDevice.getName())) {
                if (TextUtils.isEmpty(deviceName)) {
                    etDeviceName.setText(mCurrentDevice.getName());
                    mNameChange = false;
                } else {
                    if (mNameChange) {
                        // mCurrentDevice keeps its old name until showChangeDeviceNameOk, so later
                        // layout passes still see a difference. Those passes send nothing because
                        // mNameChange is now false.
                        mPresenter.changeDeviceName(deviceName, mDeviceDid);
                        //通知RecyclerView更新一下item
                        mAdapter.notifyItemNameChange(mSelectedPosition, mCurrentDevice);
                        mNameChange = false;
                    } else {

                    }

                }
            }
        }
    }


    /**
     * 直接刷新获取数据
     *
     * @param queryBean
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "QUERY_DEVICE_STATUS")
    public void queryDataBack(QueryBean queryBean) {
        // Every result uses up one pending toggle. An "onoff" result is dropped while more toggles
        // are outstanding; any result that gets past this point resets the count to 0.
        // mDeviceInfoList must be non-null here.
        mQueryCount = mQueryCount - 1;
        if (TextUtils.equals(queryBean.getAction(), "onoff")) {
            if (mQueryCount > 0) {
                return;
            }
        }
        mQueryCount = 0;
        QueryBean.ParamsBean params = queryBean.getParams();
        //两种可能1a,虚拟设备上线了初始信息1b,上线了的设备点击了开
        // 2.别的设备初始值变化  a==服务器状态a不等于现在的状态   b服务器值一样
        //找到mDeviceInfoList中的那个数据
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DidBean.ParamsBean bean = mDeviceInfoList.get(i);
            if (TextUtils.equals(bean.getDid(), String.valueOf(queryBean.getParams().getDid()))) {
                if (TextUtils.equals(bean.getOnline(), "0")) {
                    bean.setOnline("1");
                    mAdapter.notifyItemSwitchChange(bean, i);
                }
                if (bean.getSwitchStatus() != queryBean.getParams().getDeviceStatus()) {
                    bean.setSwitchStatus(queryBean.getParams().getDeviceStatus());
                    mAdapter.notifyItemSwitchChange(bean, i);
                }
            }
        }
        // From here on, only a result for the selected device changes the main screen.
        if (TextUtils.equals(String.valueOf(queryBean.getParams().getDid()), mDeviceDid)) {
            if (queryBean.getAction().equals("onoff")) {
                dismissDialog();
            }
            boolean deviceStatus;
            //模拟器发过来的是1和0 显示用的是1的时候显示 开  0显示关,布尔值判断为1为true,0为false
            if (params.getDeviceStatus() == 1) {
                deviceStatus = true;
            } else {
                deviceStatus = false;
            }
            int timeLeft;
            // A changed state resets the delay switch, but dealDelayStatus below sets it again
            // from the reported delay length.
            if (deviceStatus != mDeviceStatus) {
                mDeviceStatus = deviceStatus;
                switchDeviceStatus(mDeviceStatus);
                sDelaySetting.setOpened(false);
                mDelayIocn.setImageResource(R.mipmap.delay_gray);

            }
            if (mDeviceStatus) {
                //是否开启延时关闭
                int offdlen = params.getOffdlen() * 60 * 1000;
                timeLeft = params.getOfftlen() * 60 * 1000;
                dealDelayStatus(offdlen);
                mCivBgDeviceStatus.setImageResource(R.mipmap.on);
            } else {
                //是否开启延时开启
                int ondlen = params.getOndlen() * 60 * 1000;
                timeLeft = params.getOntlen() * 60 * 1000;
                dealDelayStatus(ondlen);
                mCivBgDeviceStatus.setImageResource(R.mipmap.off);
            }

            // For example, 90 minutes gives 5,400,000 ms, which is 1 hour and (5400 / 60) % 60 =
            // 30 minutes.
            int sHour = timeLeft / 3600000;
            int sMinute = (timeLeft / 1000 / 60) % 60;
            Logger.i("当前设备did" + mDeviceDid + "剩余时间" + sHour + "-----------------------------------------------" + sMinute);
            dealTimeLeft(sHour, sMinute);
            PreferenceUtils.setBooleanPref(getBaseContext(), "DEVICE_STATUS", mDeviceStatus);

            if (mSelectDeviceDialog != null) {
                mSelectDeviceDialog.dismiss();
            }
        }
    }

    /**
     * 处理延时
     *
     * @param delayLength
     */
    private void dealDelayStatus(int delayLength) {
        // A length of 0 means no delay is set, so the switch is off and the grey icon is shown;
        // any other length turns them on.
        if (delayLength == 0) {
            sDelaySetting.setOpened(false);
            mDelayIocn.setImageResource(R.mipmap.delay_gray);
        } else {
            sDelaySetting.setOpened(true);
            mDelayIocn.setImageResource(R.mipmap.delay_green);
        }
    }

    /**
     * 提示绑定邮箱找回密码
     */
    private void showNoticeDialogBindingEmail() {
        // Both fields are required and each empty one gets its own toast. Only when both are
        // filled does the presenter receive the name and password and the dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_setpassword_name, null, false);
        final EditText etName = (EditText) dialogView.findViewById(R.id.et_name);
        final EditText etPassword = (EditText) dialogView.findViewById(R.id.et_password);
        View btnNo = dialogView.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticeDialog.dismiss();
            }
        });
        View btnYes = dialogView.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.name_cannot_be_empty));
                } else if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.password_cannot_empty));
                } else {
                    Logger.e(String.valueOf(etName) + "  " + String.valueOf(etPassword));
                    mPresenter.setNameAndPassword(name, password);
                    mNoticeDialog.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        mNoticeDialog = builder.create();
        Window window;
        window = mNoticeDialog.getWindow();
        Logger.e("" + window);
        assert window != null;
        // Centred with a transparent background so that only the inflated layout's own shape
        // shows.
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mNoticeDialog.show();
    }

    @Override
    public void onBackPressed() {
        // An open popup menu is closed first. Otherwise the task goes to the background, and this
        // activity is not finished.
        if (PopupMenuUtil.getInstance() != null && PopupMenuUtil.getInstance().isShowing()) {
            PopupMenuUtil.getInstance().rlClickAction();
        } else {
            moveTaskToBack(true);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DEVICE_NAME_CHANGE")
    public void onDeviceNameChange(DidBean.ParamsBean device) {
        // Renames the matching device in the list and selects it, which also re-queries it. The
        // rename is then sent to the server and the adapter item refreshed. If no did matches, the
        // current selection stays.
        Logger.e(device.getName() + "");
        etDeviceName.setText(device.getName());
        for (DidBean.ParamsBean bean : mDeviceInfoList) {
            if (TextUtils.equals(bean.getDid(), device.getDid())) {
                bean.setName(device.getName());
                mSelectedPosition = mDeviceInfoList.indexOf(bean);
                selectDevice();
                break;
            }
        }
        mPresenter.changeDeviceName(device.getName(), device.getDid());
        //通知RecyclerView更新一下item
        mAdapter.notifyItemNameChange(mSelectedPosition, device);
    }

    /**
     * 绑定完毕后传过来最后一个绑定的设备did
     *
     * @param did
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "DEVICE_NUMBER_OR_STATUS_CHANGE")
    public void bindingNewDevcie(String did) {
        // The selection is kept only if the selected slot still holds the reported did; otherwise
        // it resets to 0. The list is reloaded only once views are bound.
        if (mDeviceInfoList != null && mDeviceInfoList.size() > mSelectedPosition) {
            if (!TextUtils.equals(did, mDeviceInfoList.get(mSelectedPosition).getDid())) {
                mSelectedPosition = 0;
            }
        }
        if (mRecyclerView != null) {
            mPresenter.getDid();
        }
    }

    @Override
    public void showChangeDeviceNameOk(String name) {
        // Requires a selected device. The cached name is updated so hideEditText sees no pending
        // difference.
        mCurrentDevice.setName(name);
        mAdapter.notifyItemNameChange(mSelectedPosition, mDeviceInfoList.get(mSelectedPosition));
    }

    @Override
    public void showChangeDeviceNameError() {
        showNetErrorToast();
    }

    @Override
    public void showLoginOutSuccessful() {
        dismissDialog();
        PopupMenuUtil.getInstance().close();
        mPresenter.loginOut(getBaseContext());
        startActivity(LoginActivity.getIntent(getBaseContext(), ""));
        finish();
    }

    @Override
    public void showLoginOutError(String msg) {
        dismissDialog();
        showToast(msg);
    }

    @Override
    public void firstTimeQuerDeviceData() {
        // Queries only when a device is selected.
        if (!TextUtils.isEmpty(mDeviceDid)) {
            queryData(mDeviceDid, getContext());
        }
    }

    /**
     * 获取版本信息之后的操作
     */
    @Override
    public void showGetVersonOk(Verson result) {
        // Only an error code of 0 is acted on. The local integer version is compared with the
        // server version parsed as a float: local 5 with "6" or "5.1" offers the update, while "5"
        // does not. A non-numeric version makes parseFloat throw.
        if (result.getError() == 0) {

            int localVersonCode = AppUtils.getVerCode(getContext());
            float latestVersionCode = Float.parseFloat(result.getParams().getVer());
            mNewVersion = result.getParams().getVer();
            mApkUrl = result.getParams().getUrl();
            if (localVersonCode < latestVersionCode) {
                new IosDialog(this).builder().setCancelable(false)
                        .setTitle(getString(R.string.verson_update_tip))
                        .setMsg(getString(R.string.verson_update_msg)).setPositiveButton(getString(R.string.update_now), new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {

                        // Storage permission is requested before downloading; if it is denied,
                        // nothing happens.
                        String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                        Acp.getInstance(ControlDeviceActivity.this)
                                .request(new AcpOptions.Builder().setPermissions(storagePermissions).build(), new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        downloadApkFile();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {

                                    }
                                });
                    }
                }).setNegativeButton(getString(R.string.update_later), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }

        }

    }


    @Override
    public void showGetDeviceOK(List<DidBean.ParamsBean> params) {
        // The new list is shared under GET_DEVICE_LIST. The selection follows the previously
        // selected did: for example, did B moving from index 1 to 2 keeps B selected. When the old
        // position is out of range, it simply becomes 0 without any did search.
        mDeviceInfoList = params;
        EventBus.getDefault().post(mDeviceInfoList, "GET_DEVICE_LIST");
        if (mDeviceInfoList.size() <= mSelectedPosition) {
            mSelectedPosition = 0;
        } else {
            for (DidBean.ParamsBean bean : mDeviceInfoList) {
                if (TextUtils.equals(bean.getDid(), mDeviceDid)) {
                    mSelectedPosition = mDeviceInfoList.indexOf(bean);
                }
            }
        }
        mAdapter.setData(mDeviceInfoList, mSelectedPosition);
        selectDevice();

        if (mDeviceInfoList != null && mDeviceInfoList.size() > 0) {
            mRecyclerView.smoothScrollToPosition(mSelectedPosition);
        }
        // Every listed device is queried in turn, 1 s apart, on a new thread, so the requests are
        // spread out rather than sent all at once. The thread walks a copy: My devices removes
        // from this list meanwhile when it deletes a device.
        Observable.create(new ObservableOnSubscribe<DidBean.ParamsBean>() {
            @Override
            public void subscribe(ObservableEmitter<DidBean.ParamsBean> e) throws Exception {
                for (DidBean.ParamsBean paramsBean : new ArrayList<>(mDeviceInfoList)
                        ) {
                    // Sleeps before each emission, so three devices take about 3 s. The results
                    // are observed on another new thread, where the presenter's queryData is
                    // called.
                    Thread.sleep(1000);
                    e.onNext(paramsBean);
                }
                e.onComplete();
            }
        })
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<DidBean.ParamsBean>() {
                    @Override
                    public void accept(DidBean.ParamsBean paramsBean) throws Exception {
                        mPresenter.queryData(paramsBean.getDid(), getContext());
                    }
                });
    }

    @Override
    public void showGetDeviceError() {
        // Network failures of the list request are only logged, and only while the screen is
        // visible.
        if (isShowNetworkErrorToast) {
            Logger.e("网络真的不好");
        }
    }

    public void showDeviceOffLineToast() {
        showToast(getString(R.string.no_device_tip));
    }


    @OnClick(R.id.tv_timing_setting)
    public void timingSetting() {
        // Opens timing settings for the selected device's did; nothing happens without a
        // selection.
        if (mCurrentDevice != null) {
            startActivity(TimingActivity.getIntent(getContext(), mCurrentDevice.getDid()));
        }
    }

    public void showSelectDeviceDialog(Context context, String msg) {
        // The dialog is built once, with the message from its first call, and later calls reuse it
        // with that message. Each show restarts the rotating animation, and nothing happens if the
        // dialog is already showing.
        if (mSelectDeviceDialog == null || !mSelectDeviceDialog.isShowing()) {
            if (mSelectDeviceDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.no_title);
                mDialogView = View.inflate(context, R.layout.dialog_select_device, null);
                TextView tvMsg = (TextView) mDialogView.findViewById(R.id.tv_msg);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(msg);
                builder.setView(mDialogView);
                mSelectDeviceDialog = builder.create();
                Window win = mSelectDeviceDialog.getWindow();
                assert win != null;
                win.setGravity(Gravity.CENTER);
                DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Back dismisses the dialog. Any other key is consumed on its first event
                        // and passed on when it repeats.
                        boolean handled = true;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            mSelectDeviceDialog.dismiss();
                        } else {
                            handled = event.getRepeatCount() == 0;
                        }
                        return handled;
                    }
                };

                mSelectDeviceDialog.setOnKeyListener(keyListener);
                mSelectDeviceDialog.setCancelable(true);
                mSelectDeviceDialog.setCanceledOnTouchOutside(true);
            }
            Animation rotateAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.progress);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mDialogView.findViewById(R.id.iv_rotate).startAnimation(
                    rotateAnimation);
            mSelectDeviceDialog.show();
        }
    }
}
