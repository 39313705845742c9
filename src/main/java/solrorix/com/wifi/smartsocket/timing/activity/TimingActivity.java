/*
 * Shows a device's timers in a list, lets the user add, edit, delete and switch them on or off,
 * and keeps a local greenDAO copy for each device id in step with the server. getIntent stores the
 * device id in a static field. initView fills the adapter from the local table first and then asks
 * TimingPresenter for the server's list, whose answers come back through the TimingView methods.
 * queryTimerOk replaces the device's cached rows with the server's rows sorted by time. Delete and
 * allow answers each patch a single row, and a failed toggle triggers a fresh query.
 */
package solrorix.com.wifi.smartsocket.timing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.SocketApplication;
import solrorix.com.wifi.smartsocket.mvp.activity.BaseActivity;
import solrorix.com.wifi.smartsocket.timing.CommandBeanDao;
import solrorix.com.wifi.smartsocket.timing.adapter.TimingAdapter;
import solrorix.com.wifi.smartsocket.timing.bean.CommandBean;
import solrorix.com.wifi.smartsocket.timing.bean.QueryTimerBean;
import solrorix.com.wifi.smartsocket.widget.IosDialog;

public class TimingActivity extends BaseActivity<TimingPresenter, TimingPresenter.TimingView> implements View
        .OnClickListener, TimingPresenter.TimingView, Toolbar.OnMenuItemClickListener {

    @BindView(R.id.rv_timing)
    RecyclerView         mRecyclerView;
    private   TimingAdapter mTimingAdapter;

    /**
     * Set only by getIntent, so getIntent must run before this activity starts. Being static, it
     * is shared by every instance, and each call replaces the device whose timers are shown.
     */
    private static String sDviceDid;

    /**
     * One request code serves both adding and editing a timer; a RESULT_OK reply to either reloads
     * the list from the server.
     */
    private int RQ_ADD_TIMER =100;
    /**
     * Created on the first queryTimerOk. Until then it is null, and onAllowChange ignores every
     * toggle.
     */
    private List<CommandBean> mCommandBeanList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Row picked by the last long-press; showDeleteTimerOk removes this index once the server
     * confirms. Only one pending deletion is tracked, so a new long-press before the answer
     * replaces it.
     */
    private int mCurrentPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timing);
        mBind = ButterKnife.bind(this);
        BarUtils.setColor(this, getResources().getColor(R.color.colorPrimary));
        mPresenter = new TimingPresenter();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        showToast("删除你这个狗日的");

        return false;
    }

    @Override
    public void initView() {
        getTitleView().setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The cached rows let the list appear at once. If the query throws, the adapter gets null
        // and the server query at the end of this method fills it later.
        List<CommandBean> cachedTimers = null;
        try {
            cachedTimers = SocketApplication.getCommandBeanDao().queryBuilder().where(CommandBeanDao.Properties.Did.eq
                    (sDviceDid)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTimingAdapter = new TimingAdapter(cachedTimers, getContext());
        mRecyclerView.setAdapter(mTimingAdapter);
        mTimingAdapter.setListener(new TimingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CommandBean commandBean) {
                if (commandBean!=null){
                    commandBean.loadDate();
                    Logger.e(commandBean.getTimerId());
                }
                // Position -1 is the adapter's add entry. Any other position opens the same screen
                // with the timer's id and bean for editing.
                if (position == -1) {
                    //增加定时器
                    Intent intent = SettingTimingActivity.getIntent(getContext(), sDviceDid);
                    startActivityForResult(intent,RQ_ADD_TIMER);

                } else {
                    //修改定时器
                    Intent intent = SettingTimingActivity.getIntent(getContext(),
                            sDviceDid, commandBean.getTimerId(),commandBean);
                    startActivityForResult(intent,RQ_ADD_TIMER);
                }
            }

            @Override
            public void onItemLongClick(int position, CommandBean timing) {
                if (position != -1) {
                    mCurrentPosition = position;
                    // Only the id is kept for the dialog's callback; the row itself is found again
                    // through mCurrentPosition when the delete succeeds.
                    final String id = timing.getTimerId();
                    new IosDialog(TimingActivity.this).builder().setTitle(getString(R.string.notice))
                            .setMsg(getString(R.string.timing_a_delete_msg)).setPositiveButton(getString(R.string
                            .sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgress(TimingActivity.this, getString(R.string.timing_a_delete_timer));
                            mPresenter.deleteTimer(String.valueOf(id));
                        }
                    }).setNegativeButton(getString(R.string
                            .cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }


            @Override
            public void onAllowChange(int position, CommandBean timing,boolean isChecked) {
                // The list entry's allow flag becomes "1" or "0" before the server answers.
                // Positions past the end of the list are ignored, as is every toggle while the
                // list is still null.
                if (mCommandBeanList != null && mCommandBeanList.size() > position) {
                    if (timing == null) {
                        return;
                    }
                    mCommandBeanList.get(position).setAllow(isChecked ? "1" : "0");
                    mPresenter.allowTimer(timing.getTimerId(), isChecked);
                }
            }
        });
        mPresenter.queryTimer(SocketApplication.solrorixId, sDviceDid);
    }

    /**
     * The id goes into the static field rather than an Intent extra, so the returned Intent
     * carries no data of its own.
     */
    public static Intent getIntent(Context context, String deviceDid) {
        Intent intent = new Intent(context, TimingActivity.class);
        sDviceDid = deviceDid;
        return intent;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_ADD_TIMER&&resultCode==RESULT_OK){
            //重新获取数据加载页面
            mPresenter.queryTimer(SocketApplication.solrorixId, sDviceDid);

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * 查询成功,为了返显数据
     */
    @Override
    public void queryTimerOk(List<QueryTimerBean.ParamsBean> params) {
        if (mCommandBeanList == null) {
            mCommandBeanList = new ArrayList<>();
        }
        mCommandBeanList.clear();
        // Rebuilds the device's cache by deleting its old rows first. Each server entry's command
        // JSON is then parsed into a CommandBean and given the timer id, device id and allow flag
        // from the wrapper. If anything throws, for example a null params list, the rest of the
        // block is skipped. The adapter still gets whatever list was built, while the old rows may
        // already be gone.
        try {
            QueryBuilder<CommandBean> qb = SocketApplication.getCommandBeanDao().queryBuilder();
            List<CommandBean> cachedTimers = qb.where(CommandBeanDao.Properties.Did.eq(sDviceDid)).list();
            SocketApplication.getCommandBeanDao().deleteInTx(cachedTimers);
            Gson gson = new Gson();
            for (int i = 0; i < params.size(); i++) {
                String command = params.get(i).getCommand();
                CommandBean commandBean = gson.fromJson(command, CommandBean.class);
                commandBean.setTimerId(params.get(i).getId());
                commandBean.initDate();
                commandBean.setDid(sDviceDid);
                commandBean.setAllow(params.get(i).getAllow());
                mCommandBeanList.add(commandBean);
            }
            //解决排序问题
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(mCommandBeanList, new Comparator<CommandBean>() {
                @Override
                public int compare(CommandBean lhs, CommandBean rhs) {
                    int lhsHour = Integer.parseInt(lhs.getH());
                    int rhsHour = Integer.parseInt(rhs.getH());
                    if (lhsHour == rhsHour) {
                        int lhsMinute = Integer.parseInt(lhs.getM());
                        int rhsMinute = Integer.parseInt(rhs.getM());
                        return lhsMinute > rhsMinute ? 1 : (lhsMinute < rhsMinute ? -1 : 0);
                    } else {
                        return lhsHour > rhsHour ? 1 : -1;
                    }

                }
            });

            //插入数据排序好的数据
            SocketApplication.getCommandBeanDao().insertInTx(mCommandBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTimingAdapter.setData(mCommandBeanList);
    }


    @Override
    public void showDeleteTimerOk() {
        dismissDialog();
        try {
            // The database row is deleted before the list entry, because the entity is fetched
            // from the list by that same index.
            SocketApplication.getCommandBeanDao().delete(mCommandBeanList.get(mCurrentPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCommandBeanList.remove(mCurrentPosition);
        mTimingAdapter.notifyAdatperItemRemoved(mCurrentPosition);
    }

    @Override
    public void showDeleteTimerError() {
        dismissDialog();
    }


    @Override
    public void showAllowOk(String id,String allows) {
        CommandBean commandBean = null;
        try {
            // unique() throws if more than one row has this timer id; that exception is caught,
            // and the cache then stays unchanged.
            commandBean = SocketApplication.getCommandBeanDao().queryBuilder().where(CommandBeanDao.Properties
                    .TimerId.eq(id)).build().unique();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commandBean!=null){
            commandBean.setAllow(allows);
            SocketApplication.getCommandBeanDao().update(commandBean);
        }

    }

    @Override
    public void showAllowError(String message) {
        // The switch was turned before the answer: the timers are shown again as the server has them.
        showNetErrorToast();
        mPresenter.queryTimer(SocketApplication.solrorixId, sDviceDid);

    }


}
