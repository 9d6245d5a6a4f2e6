/*
 * Runs a terminal for an ELM327 adapter over TCP. The send button, or a command picked in
 * CommandsActivity, reads the command field and the host:port field and hands both to a background
 * thread. That thread opens a new socket for each command, collects the reply up to the adapter's
 * '>' prompt, and posts the transcript to the output view on the UI thread. A network picked in
 * DeviceActivity only becomes the window title.
 */
package app.jalviro.elm327terminalwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.Socket;

/**
 * The terminal: sends commands to the ELM327 adapter at the address field's host:port.
 */
public class MainActivity extends Activity {
    Context context = this;
    private EditText address;
    private EditText command;
    private TextView output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        address = findViewById(R.id.address);
        command = findViewById(R.id.command);
        output = findViewById(R.id.output);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        findViewById(R.id.commands).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, CommandsActivity.class), 50);
            }
        });

        findViewById(R.id.device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, DeviceActivity.class), 20);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by the picker's result code: 50 carries a "command" extra that is
        // sent at once, and 20 carries an "ssid" extra.
        if (resultCode == 50) {
            command.setText(data.getStringExtra("command"));
            send();
        } else if (resultCode == 20) {
            setTitle(data.getStringExtra("ssid"));
        }
    }

    private void send() {
        final String text = command.getText().toString();
        final String[] hostPort = address.getText().toString().split(":");
        new Thread() {
            @Override
            public void run() {
                final StringBuilder shown = new StringBuilder(text + "\n");
                try (Socket socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
                    // The carriage return ends the command for the adapter.
                    socket.getOutputStream().write((text + "\r").getBytes());
                    // Reading stops at the '>' prompt, which is not shown, or when the stream
                    // closes. A carriage return becomes a newline, so "OK\r\r>" shows as "OK\n\n".
                    for (int c; (c = socket.getInputStream().read()) != -1 && c != '>'; ) {
                        shown.append(c == '\r' ? '\n' : (char) c);
                    }
                } catch (Exception e) {
                    shown.append(e).append('\n');
                }
                // Views may only be touched on the UI thread. The whole transcript is appended in
                // one call.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        output.append(shown);
                    }
                });
            }
        }.start();
    }
}
