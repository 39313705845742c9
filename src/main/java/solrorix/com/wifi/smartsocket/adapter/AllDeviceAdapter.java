/*
 * RecyclerView adapter that shows devices as round icons with a name and an offline label, and
 * ends the list with an "add device" placeholder. setData copies the given devices and appends the
 * placeholder. Binding reads each bean's online string to pick the background, and clicks and long
 * clicks are passed to an optional listener together with the bound position. The holder's views
 * are filled by ButterKnife through the generated binding class.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.bean.DidBean;

public class AllDeviceAdapter extends RecyclerView.Adapter<AllDeviceAdapter.NormalTextViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * After any setData call the list ends with the placeholder, so a list of 2 devices holds 3
     * items.
     */
    private List<DidBean.ParamsBean> mDeviceInfos = new ArrayList<>();
    /**
     * May stay null; clicks and long clicks are then ignored, although the long click is still
     * consumed.
     */
    private OnItemClickListener listener;

    public AllDeviceAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.item_all_member, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalTextViewHolder holder, final int position) {
        final DidBean.ParamsBean deviceInfo = mDeviceInfos.get(position);

        // The online field is a string, and parseInt throws on null or non-numeric text; "0" means
        // offline and any other number means online.
        if (Integer.parseInt(deviceInfo.getOnline()) == 0) {
            holder.circleImageView.setBackgroundResource(R.drawable.seletor_offline);
            holder.tvDeviceStatus.setVisibility(View.VISIBLE);
            // The tag under key R.string.isOnline records 0 or 1 on the clicked view, so the
            // listener can read the state from v.
            holder.circleImageView.setTag(R.string.isOnline,0);
        } else {
            holder.tvDeviceStatus.setVisibility(View.INVISIBLE);
            holder.circleImageView.setBackgroundResource(R.drawable.seletor_online);
            holder.circleImageView.setTag(R.string.isOnline,1);

        }

        // The position is captured at bind time; removeItem rebinds every row, so the captured
        // values stay in step with the list.
        final int itemPosition = position;
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This also fires for the placeholder, which passes a bean with no name and
                    // online set to "0".
                    listener.onItemClicked(deviceInfo, v, itemPosition);
                }
            }
        });

        // The placeholder has no name, so it falls into the empty-text branch.
        if (!TextUtils.isEmpty(deviceInfo.getName())){
            holder.tvDeviceName.setText(deviceInfo.getName());
        } else {
            holder.tvDeviceName.setText("");
        }
        // the last item is the "add device" entry
        if (position == mDeviceInfos.size() - 1) {
            // The placeholder replaces the online or offline background with the add icon. It
            // hides its status and name and drops a long-click listener left from a device.
            holder.circleImageView.setBackgroundResource(R.mipmap.add_member_green);
            holder.tvDeviceStatus.setVisibility(View.INVISIBLE);
            holder.tvDeviceName.setVisibility(View.INVISIBLE);
            holder.circleImageView.setOnLongClickListener(null);
        } else {
            // Holders are recycled, so a row that last showed the placeholder must make its name
            // visible again.
            holder.tvDeviceName.setVisibility(View.VISIBLE);
            holder.circleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(itemPosition);
                    }

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The field is initialized and only ever cleared, so in practice this returns the list
        // size.
        return mDeviceInfos == null ? 0 : mDeviceInfos.size();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    /**
     * The data is copied, so later changes to the caller's list don't reach the adapter; null data
     * leaves only the placeholder.
     */
    public void setData(List<DidBean.ParamsBean> data) {
        mDeviceInfos.clear();
        if (data != null) {
            mDeviceInfos.addAll(data);
        }
        DidBean.ParamsBean placeholder = new DidBean.ParamsBean();
        placeholder.setOnline(0 + "");
        mDeviceInfos.add(placeholder);
        notifyDataSetChanged();

    }

    /**
     * Only the name is copied over; the position must be a valid index, or get throws.
     */
    public void notifyItemChange(int position, DidBean.ParamsBean deviceInfo) {
        mDeviceInfos.get(position).setName(deviceInfo.getName());
        notifyItemChanged(position);
    }

    /**
     * Removing the last position removes the placeholder itself, and the following bind would then
     * treat the last real device as the add entry.
     */
    public void removeItem(int position) {
        mDeviceInfos.remove(position);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClicked(DidBean.ParamsBean deviceInfo, View v, int position);

        void onItemLongClick(int position);
    }

    static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_user_icon)
        CircleImageView circleImageView;
        @BindView(R.id.ll_item)
        View container;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_status)
        TextView tvDeviceStatus;

        NormalTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
