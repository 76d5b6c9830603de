/*
 * Chooses the default Bluetooth device: lists the devices paired with this phone (name and
 * address); tapping one saves it through PrintUtil and closes the screen.
 */
package com.zalrivik.basics.utils.print.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrivik.basics.R;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The list's empty view shows when the phone has no paired devices or no Bluetooth adapter.
 */
public final class BondBlutoothActivity extends BaseActivity {
    /**
     * Filled in the same loop and order as the displayed names, so a list position indexes the
     * same device in both.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bond_bluetooth;
    }

    @Override
    public void initView() {
        setToolBar("选择蓝牙设备");
        List<String> names = new ArrayList<>();
        // A null adapter means the phone has no Bluetooth; the loop is then skipped and the empty
        // view shows instead.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // Only devices already paired appear; no discovery is started here.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView list = findViewById(R.id.lv_bond_devices);
        list.setEmptyView(findViewById(R.id.tv_bond_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid here because devices and names always have the same length
                // and order.
                BluetoothDevice device = devices.get(position);
                // The address and name are saved together as the default, and the screen then
                // closes with no result.
                PrintUtil.setDefaultBluetooth(getApplicationContext(), device.getAddress(), device.getName());
                finish();
            }
        });
    }

    /**
     * There is no presenter, so nothing needs to be released.
     */
    @Override
    public void closeMvp() {
    }
}
