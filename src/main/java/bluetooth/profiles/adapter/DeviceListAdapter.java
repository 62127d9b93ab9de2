/*
 * Backs a list view with Bluetooth devices, filling the platform's two-line list row with each
 * device's name and its address.
 */
package bluetooth.profiles.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each device's name over its address. The list is the caller's, so a change to it shows
 * after notifyDataSetChanged.
 */
@SuppressLint("MissingPermission")
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BluetoothDevice> devices;

    public DeviceListAdapter(Context context, ArrayList<BluetoothDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a device when the list's order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled row is reused as is; a new row is inflated against parent for its layout
            // params but not attached, since the list view adds it itself.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BluetoothDevice device = devices.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
        return view;
    }
}
