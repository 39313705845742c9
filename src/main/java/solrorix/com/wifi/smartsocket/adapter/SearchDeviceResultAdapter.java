/*
 * A list adapter that shows one row per found socket, each row a TextView holding the device's
 * did, read straight from the list given to the constructor.
 */
package solrorix.com.wifi.smartsocket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import solrorix.com.wifi.smartsocket.R;
import solrorix.com.wifi.smartsocket.bean.DeviceInfo;

/**
 * 搜索到的设备: one row per socket found while configuring, showing its did.
 */
public class SearchDeviceResultAdapter extends BaseAdapter {
    private ArrayList<DeviceInfo> mDeviceList;

    public SearchDeviceResultAdapter(ArrayList<DeviceInfo> deviceList) {
        mDeviceList = deviceList;
    }

    /**
     * The devices found, in the order they answered.
     */
    public ArrayList<DeviceInfo> getDids() {
        return mDeviceList;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is a single TextView.
        TextView tvDid = (TextView) convertView;
        // Only a null convertView is inflated; a recycled row is reused, and attachToRoot is false
        // because the list view adds the row itself.
        if (tvDid == null) {
            tvDid = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_search_device, parent, false);
        }
        tvDid.setText(mDeviceList.get(position).getDid());
        return tvDid;
    }
}
