/*
 * Shows a fixed list of ELM327 AT commands and OBD-II mode 01 requests, and returns the one the
 * user taps to the activity that started this screen. onCreate builds the Row array, binds it to
 * the ListView through RowAdapter, and sets a click listener. The listener reads the tapped Row
 * back from the adapter, puts its command into the result intent and closes the screen. Nothing is
 * sent to a device here.
 */
package app.jalviro.elm327terminalwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class CommandsActivity extends Activity {
    /**
     * Activity reference for use inside the anonymous listener, where this would mean the
     * listener.
     */
    Context context = this;
    private ListView commandsList;
    private Row[] row_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commands);

        commandsList = findViewById(R.id.listView);

        // Each Row pairs a command string with its description; array order is list order, so
        // reordering entries changes which position maps to which command.
        row_data = new Row[]{
                new Row("ATI", "ELM version information"),
                new Row("ATZ", "Device reset and returns ELM information"),
                new Row("ATD", "Set all to default"),
                new Row("ATPC", "Terminates current diagnostic session"),
                new Row("ATH0", "Set headers parameter (turned off)"),
                new Row("ATH1", "Set headers parameter (turned on"),
                new Row("ATSP0", "Automatic protocol detection"),
                new Row("ATSP1", "Set protocol SAE J1850 PWM (41.6 kbaud)"),
                new Row("ATSP2", "Set protocol SAE J1850 VPW (10.4 kbaud)"),
                new Row("ATSP3", "Set protocol ISO 9141-2 (5 baud init, 10.4 kbaud)"),
                new Row("ATSP4", "Set protocol ISO 14230-4 KWP (5 baud init, 10.4 kbaud)"),
                new Row("ATSP5", "Set protocol ISO 14230-4 KWP (fast init, 10.4 kbaud)"),
                new Row("ATSP6", "Set protocol ISO 15765-4 CAN (11 bit ID, 500 kbaud)"),
                new Row("ATSP7", "Set protocol ISO 15765-4 CAN (29 bit ID, 500 kbaud)"),
                new Row("ATSP8", "Set protocol ISO 15765-4 CAN (11 bit ID, 250 kbaud)"),
                new Row("ATSP9", "Set protocol ISO 15765-4 CAN (29 bit ID, 250 kbaud)"),
                new Row("ATDP", "Display protocol"),
                new Row("ATRV", "Read the input Voltage"),
                new Row("ATAR", "Automatically Receive"),
                new Row("ATMA", "Monitor Al"),
                new Row("0100", "Supported PIDs"),
                new Row("010A", "Fuel pressure"),
                new Row("010C", "Get RPM"),
                new Row("010D", "Get Vehicle Speed"),
                new Row("0104", "Get Engine Load"),
                new Row("0105", "Get Coolant Temperature"),
        };

        RowAdapter adapter = new RowAdapter(context, R.layout.row, row_data);
        commandsList.setAdapter(adapter);

        commandsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's element at that position, so the cast to
                // Row depends on the adapter being backed by row_data.
                Row item = (Row) parent.getItemAtPosition(position);
                Intent data = new Intent(context, MainActivity.class);
                data.putExtra("command", item.getCommand());
                // The caller receives result code 50 with the "command" extra; finish then returns
                // control to it.
                setResult(50, data);
                finish();

            }
        });
    }
}
