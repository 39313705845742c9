/*
 * Shows a full-screen menu overlay as a PopupWindow and animates its panels in and out. A lazily
 * created shared instance builds the window once in createView. CreateAndShow stores the listener
 * and shows the window with a slide-in, and rlClickAction slides the panels away before close
 * dismisses the window and drops the shared instance, so the next getInstance starts fresh. Menu
 * item taps and logout are forwarded to the onMoreSettingListener. The context is kept in a
 * SoftReference and read back by the screen-size and animation helpers, so createView or
 * CreateAndShow must run first.
 */
package solrorix.com.wifi.smartsocket.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;

import java.lang.ref.SoftReference;

import solrorix.com.wifi.smartsocket.R;

public class PopupMenuUtil {

    private PopupWindow popupWindow;
    public SoftReference<Context> context;
    private View rootVew;
    private LinearLayout llContent;
    private ImageView ivBtn;
    private RelativeLayout llTop, rlBottom;
    private onMoreSettingListener listener;
    private Toast toast = null;

    public static PopupMenuUtil getInstance() {
        return PopupMenuUtil.MenuUtilHolder.getInstance();
    }


    public void createView(Context c) {
        context = new SoftReference<>(c);
        if (popupWindow == null) {
            rootVew = LayoutInflater.from(c).inflate(R.layout.popup_menu, null);
            // The height is the screen height minus the status bar, for example 1920 - 72 = 1848
            // px. The window is built only while popupWindow is null, so later calls just refresh
            // the context.
            popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() - BarUtils.getStatusBarHeight(c));
            popupWindow.setFocusable(false);
            popupWindow.setClippingEnabled(true);
            // 设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            initLayout();

        }
    }


    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 70 dp at density
        // 2.625 gives 183.75 + 0.5 = 184.25, which becomes 184.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        ivBtn = rootVew.findViewById(R.id.pop_iv_img);
        llContent = rootVew.findViewById(R.id.ll_content);
        llTop = rootVew.findViewById(R.id.ll_top);
        rlBottom = rootVew.findViewById(R.id.rl_bottom);
        // Index 0 marks the image button, which also collapses the menu in MViewClick.
        ivBtn.setOnClickListener(new MViewClick(0));
        // The sixth entry is shown only when the language string from Tools.getLanguage contains
        // zh. It gets its click handler either way.
        View catView = rootVew.findViewById(R.id.test6);
        if (Tools.getLanguage(context.get()).contains("zh"))
            catView.setVisibility(View.VISIBLE);
        else
            catView.setVisibility(View.GONE);
        rootVew.findViewById(R.id.test1).setOnClickListener(new MViewClick(1));
        rootVew.findViewById(R.id.test2).setOnClickListener(new MViewClick(2));
        rootVew.findViewById(R.id.test3).setOnClickListener(new MViewClick(3));
        rootVew.findViewById(R.id.test4).setOnClickListener(new MViewClick(4));
        rootVew.findViewById(R.id.test5).setOnClickListener(new MViewClick(5));
        rootVew.findViewById(R.id.test6).setOnClickListener(new MViewClick(6));
        rootVew.findViewById(R.id.tv_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.logout();
            }
        });
    }


    private void showToast(Context context, String msg) {
        // Reuses a single Toast instance and only swaps its text on later calls.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 打开popupWindow动画
     */
    private void openPopupWindowAction() {
        // The content height is read inside the delayed task, 100 ms after the call, rather than
        // at call time. The keyframes {height, height, 0} hold the panel one full height below its
        // place for the first half of the 800 ms run, then slide it up. For example, a height of
        // 600 px stays at 600 until about 400 ms, then moves to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = llContent.getHeight();
                ObjectAnimator animLlContent = ObjectAnimator.ofFloat(llContent, "translationY", new float[]{height, height, 0});
                animLlContent.setDuration(800);
                animLlContent.start();
            }
        }, 100);

        // The top bar drops in from 200 dp above and the bottom bar rises from the screen height
        // minus 70 dp. Both run for 400 ms while the content waits.
        ObjectAnimator animTop = ObjectAnimator.ofFloat(llTop, "translationY", new float[]{-dip2px(context.get(), 200), 0});
        animTop.setDuration(400);
        animTop.start();

        ObjectAnimator animBottom = ObjectAnimator.ofFloat(rlBottom, "translationY", new float[]{getScreenHeight() - dip2px(context.get(), 70), 0});
        animBottom.setDuration(400);
        animBottom.start();
    }

    /**
     * 收起动画并关闭popupWindow
     */
    public void rlClickAction() {
        // ivBtn is set only by initLayout, so this does nothing before the view has been built.
        if (ivBtn != null) {
            ObjectAnimator animTop = ObjectAnimator.ofFloat(llTop, "translationY", new float[]{0, -dip2px(context.get(), 200)});
            animTop.setDuration(350);
            animTop.start();

            ObjectAnimator animBottom = ObjectAnimator.ofFloat(rlBottom, "translationY", new float[]{0, getScreenHeight() - dip2px(context.get(), 70)});
            animBottom.setDuration(350);
            animBottom.start();
            // Dismissal waits 350 ms, matching the slide-out duration, so the panels finish moving
            // before the window closes.
            ivBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, 350);
        }
    }

    public void CreateAndShow(Context c, View parent, onMoreSettingListener listener) {
        context = new SoftReference<>(c);
        this.listener = listener;
        createView(c);
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                // Showing is skipped when the window is already visible, which also keeps the
                // opening animation from running again.
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                openPopupWindowAction();
            }
        }
    }

    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Nulling the window and the shared instance means a later getInstance and createView
            // build a fresh window. This happens only when the window was showing.
            popupWindow = null;
            MenuUtilHolder.finish();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    private static class MenuUtilHolder {
        private static PopupMenuUtil INSTANCE;

        public static PopupMenuUtil getInstance() {
            if (INSTANCE == null)
                INSTANCE = new PopupMenuUtil();
            return INSTANCE;
        }

        public static void finish() {
            INSTANCE = null;
        }
    }

    /**
     * Slides view along Y from 0 to cancle pixels over time milliseconds.
     */
    private void closeAnimation(View view, int time, int cancle) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, cancle});
        anim.setDuration(time);
        anim.start();
    }

    /**
     * Works like closeAnimation but takes translationY keyframes from the caller.
     */
    private void startAnimation(View view, int time, float[] cancle) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", cancle);
        anim.setDuration(time);
        anim.start();
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Needs a context set by createView or CreateAndShow and still held by the soft reference.
        WindowManager windowManager = (WindowManager) context.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        WindowManager windowManager = (WindowManager) context.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    private class MViewClick implements View.OnClickListener {

        int index;

        MViewClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Index 0 collapses the menu and is still forwarded to the listener, like every other
            // index.
            if (index == 0) {
                rlClickAction();
            }
            if (listener != null) listener.onMoreSettingClick(index);
        }
    }


    public interface onMoreSettingListener {
        void logout();

        void onMoreSettingClick(int index);
    }

}
