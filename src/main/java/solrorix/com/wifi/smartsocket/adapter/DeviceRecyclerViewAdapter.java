/*
 * The adapter keeps its own list of device beans and a single selected index. setData replaces
 * both. The two notifyItem methods patch one bean in place and redraw only that row. A click on an
 * item moves the selection, redraws the old and the new row, and then passes the bean to the
 * listener. Each holder's views are looked up by Butter Knife in its constructor.
 */
package solrorix.com.wifi.smartsocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.bean.DidBean;

/**
 * 主页横向设备列表: each item shows the socket's name (its did while it has none) and its state
 * (offline, on or off); the selected item is marked.
 */
public class DeviceRecyclerViewAdapter extends RecyclerView.Adapter<DeviceRecyclerViewAdapter.DeviceViewHolder> {

    /**
     * Built once from the constructor's context and reused for every item.
     */
    private final LayoutInflater mLayoutInflater;
    /**
     * The list object belongs to the adapter and is only cleared and refilled; the beans in it are
     * the same objects the caller passed to setData.
     */
    private List<DidBean.ParamsBean> mDeviceInfos = new ArrayList<>();
    /**
     * Index of the marked item; it is not checked against the list size, so an index past the end
     * marks nothing.
     */
    private int mSelectedPosition;
    /**
     * May be null; clicks still move the selection.
     */
    private OnItemClickListener listener;

    public DeviceRecyclerViewAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies layout params.
        return new DeviceViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, int position) {
        DidBean.ParamsBean deviceInfo = mDeviceInfos.get(position);

        // TextUtils.isEmpty treats null and "" alike, so both show the did.
        holder.tvDeviceName.setText(TextUtils.isEmpty(deviceInfo.getName()) ? deviceInfo.getDid() : deviceInfo.getName());
        // online "0" is offline; otherwise switch 1 is on.
        if (TextUtils.equals(deviceInfo.getOnline(), "0")) {
            // Only the exact string "0" is offline; a null online value is not "0" and falls
            // through to the switch check, e.g. online null with switch 1 shows on.
            holder.ivDeviceState.setBackgroundResource(R.drawable.widget_device_offline);
            holder.tvDeviceStatus.setText(R.string.widget_device_offline);
        } else if (deviceInfo.getSwitchStatus() == 1) {
            holder.ivDeviceState.setBackgroundResource(R.drawable.widget_device_on);
            holder.tvDeviceStatus.setText(R.string.widget_device_on);
        } else {
            // Any switch value other than 1, e.g. 0 or 2, shows off.
            holder.ivDeviceState.setBackgroundResource(R.drawable.widget_device_off);
            holder.tvDeviceStatus.setText(R.string.widget_device_off);
        }
        // INVISIBLE keeps the marker's space, so the item does not shift when the selection moves.
        holder.vSelected.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.INVISIBLE);

        // A new listener is set on every bind; it captures the holder, not the bound position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays right after inserts and removals.
                int clicked = holder.getAdapterPosition();
                // NO_POSITION while the item is being removed or the data is awaiting layout; a
                // click then is ignored.
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                int old = mSelectedPosition;
                mSelectedPosition = clicked;
                // Both rows are rebound: the old one hides its mark and the new one shows it, e.g.
                // with 2 selected, tapping 4 redraws rows 2 and 4. Tapping the selected row
                // notifies it twice.
                notifyItemChanged(old);
                notifyItemChanged(clicked);
                if (listener != null) {
                    // The listener runs after the selection has already moved, and it gets the
                    // container as v.
                    listener.onItemClicked(mDeviceInfos.get(clicked), v, clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero items, so nothing is drawn.
        return mDeviceInfos.size();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    /**
     * Copies the list (null gives an empty strip) and marks the item at selectedPosition.
     */
    public void setData(List<DidBean.ParamsBean> data, int selectedPosition) {
        mDeviceInfos.clear();
        if (data != null) {
            mDeviceInfos.addAll(data);
        }
        // Not range-checked; e.g. -1 marks no item.
        mSelectedPosition = selectedPosition;
        // A full refresh, because both the items and the mark can change at once.
        notifyDataSetChanged();
    }

    /**
     * Takes the online and switch state of deviceInfo into the item at position.
     */
    public void notifyItemSwitchChange(DidBean.ParamsBean deviceInfo, int position) {
        // position must be a valid index into the current list, or get() throws
        // IndexOutOfBoundsException; only online and switch state are copied, and the name stays
        // as it was.
        DidBean.ParamsBean bean = mDeviceInfos.get(position);
        bean.setOnline(deviceInfo.getOnline());
        bean.setSwitchStatus(deviceInfo.getSwitchStatus());
        notifyItemChanged(position);
    }

    /**
     * Takes the name of deviceInfo into the item at position.
     */
    public void notifyItemNameChange(int position, DidBean.ParamsBean deviceInfo) {
        // Only the name is copied; online and switch state are left alone. position must be in
        // range.
        mDeviceInfos.get(position).setName(deviceInfo.getName());
        notifyItemChanged(position);
    }

    public interface OnItemClickListener {
        /**
         * Receives the bean, the clicked container view and the adapter position read at click
         * time.
         */
        void onItemClicked(DidBean.ParamsBean deviceInfo, View v, int position);
    }

    /**
     * The fields are package-visible so that the binding class can assign them.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_device_item)
        View container;
        @BindView(R.id.iv_device_state)
        View ivDeviceState;
        @BindView(R.id.tv_device_item_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_item_status)
        TextView tvDeviceStatus;
        @BindView(R.id.v_device_selected)
        View vSelected;

        DeviceViewHolder(View view) {
            super(view);
            // ButterKnife.bind finds DeviceRecyclerViewAdapter$DeviceViewHolder_ViewBinding and
            // fills the fields; a missing id throws here, when the holder is created.
            ButterKnife.bind(this, view);
        }
    }
}
