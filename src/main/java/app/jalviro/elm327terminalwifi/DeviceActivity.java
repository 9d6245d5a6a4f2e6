/*
 * Scans for nearby Wi-Fi networks and returns the one the user picks to the launching activity.
 * onCreate binds an empty list, shows the progress bar, registers WifiReceiver for scan-result
 * broadcasts and then starts a scan. Each broadcast rebuilds the list from the current scan
 * results. A tap sends the chosen Row's command value back under "ssid" with result code 20, and
 * the receiver stays registered until onDestroy.
 */
package app.jalviro.elm327terminalwifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class DeviceActivity extends Activity {
    Context context = this;
    public WifiManager mainWifi;
    public TextView txtInfo;
    List<ScanResult> wifiList;
    WifiReceiver receiverWifi;
    private ListView deviceList;
    private RowAdapter adapter;
    private Row[] row_data;
    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);

        mainWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        deviceList = findViewById(R.id.listView);
        loader = findViewById(R.id.load);
        txtInfo = findViewById(R.id.textView);

        // Empty array, so the list is blank while the scan runs.
        row_data = new Row[0];

        adapter = new RowAdapter(context, R.layout.row, row_data);
        deviceList.setAdapter(adapter);

        txtInfo.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);

        receiverWifi = new WifiReceiver();
        // Registered before startScan so that scan's results broadcast is not missed.
        registerReceiver(receiverWifi, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mainWifi.startScan();

        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Row item = (Row) parent.getItemAtPosition(position);
                Intent data = new Intent(context, MainActivity.class);
                data.putExtra("ssid", item.getCommand());
                setResult(20, data);
                finish();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiverWifi);
        super.onDestroy();
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {

            // Every broadcast replaces row_data and the adapter, with one Row per result holding
            // SSID then BSSID; if three networks are found, the list shows three rows.
            wifiList = mainWifi.getScanResults();
            if (wifiList.size() > 0) {

                row_data = new Row[wifiList.size()];

                for (int i = 0; i < wifiList.size(); i++) {
                    row_data[i] = new Row(wifiList.get(i).SSID, wifiList.get(i).BSSID);
                }
                adapter = new RowAdapter(context, R.layout.row, row_data);
                deviceList.setAdapter(adapter);

                loader.setVisibility(View.GONE);
            } else {
                txtInfo.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
            }
        }
    }


}
