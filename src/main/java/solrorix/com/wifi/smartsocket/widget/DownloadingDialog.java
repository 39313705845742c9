package solrorix.com.wifi.smartsocket.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import solrorix.com.wifi.smartsocket.R;

/**
 * 下载进度对话框: a bar and "downloaded / total" in MB. Back hides it (the download goes on and
 * the notification keeps the progress); a touch outside does not.
 */
public class DownloadingDialog extends AlertDialog {
    private ProgressBar mProgressBar;
    private TextView mTvProgress;

    public DownloadingDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = getLayoutInflater().inflate(R.layout.dialog_downloading, null, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.widget_download_bar);
        mTvProgress = (TextView) view.findViewById(R.id.widget_download_progress);
        setView(view);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param progress bytes downloaded so far
     * @param total    bytes of the whole file
     */
    public void setProgress(long progress, long total) {
        mProgressBar.setProgress((int) (progress * 100 / total));
        mTvProgress.setText(String.format(Locale.US, "%.2fMB / %.2fMB",
                progress / 1048576f, total / 1048576f));
    }
}
