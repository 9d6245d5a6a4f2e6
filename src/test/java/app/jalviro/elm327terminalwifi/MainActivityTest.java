/*
 * Drives MainActivity under Robolectric against Elm327Stub on a loopback port, so send() reaches a
 * real socket. setUp fills the address field with that port. The helpers click buttons and poll
 * the output view while idling the main looper, because replies arrive from a background thread.
 * They also pass picker results back to MainActivity through receiveResult. Closing the server
 * socket in tearDown ends the stub thread.
 */
package app.jalviro.elm327terminalwifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.*;
import app.jalviro.elm327terminalwifi.stubs.Elm327Stub;
import java.net.*;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ServerSocket adapter;
    private MainActivity main;
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getLocalPort.
        adapter = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                // serve only returns by throwing, which happens once tearDown or a test closes the
                // socket.
                Elm327Stub.serve(adapter);
            } catch (Exception closed) {
            }
        }).start();
        main = Robolectric.setupActivity(MainActivity.class);
        view(R.id.address).setText("127.0.0.1:" + adapter.getLocalPort());
    }

    @After
    public void tearDown() throws Exception {
        adapter.close();
    }

    private TextView view(int id) {
        return main.findViewById(id);
    }

    private String output(String end) throws Exception {
        // Polls for at most 100 × 50 ms = 5 s. The text is returned even if the suffix never
        // appeared, so a failing assertion shows what arrived.
        for (int i = 0; i < 100 && !view(R.id.output).getText().toString().endsWith(end); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return view(R.id.output).getText().toString();
    }

    private String send(String command, String end) throws Exception {
        view(R.id.command).setText(command);
        main.findViewById(R.id.send).performClick();
        return output(end);
    }

    private <T extends Activity> T start(Class<T> type, int button) {
        main.findViewById(button).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private ListView tap(Activity picker, int row) {
        ListView list = picker.findViewById(R.id.listView);
        list.performItemClick(null, row, row);
        // Passes the picker's result code and intent to MainActivity's onActivityResult.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return list;
    }

    @Test
    public void sendShowsReplyOrError() throws Exception {
        // "ATZ\n" is the app's own echo. The stub then sends "ATZ\rOK\r\r>", which reads as
        // "ATZ\nOK\n\n".
        assertEquals("ATZ\nATZ\nOK\n\n", send("ATZ", "\n\n"));
        adapter.close();
        // Output accumulates, so the first transcript stays. "d\n" matches the end of "refused\n".
        assertEquals("ATZ\nATZ\nOK\n\nATI\njava.net.ConnectException: Connection refused\n", send("ATI", "d\n"));
    }

    @Test
    public void pickedCommandIsSent() throws Exception {
        // Row 20 sends "0100". Because the transcript is appended in one piece, waiting for "\n"
        // already means the whole reply.
        assertEquals(26, tap(start(CommandsActivity.class, R.id.commands), 20).getCount());
        assertEquals("0100\n0100\nNO DATA\n\n", output("\n"));
    }

    @Test
    public void pickedNetworkBecomesTitle() {
        ScanResult network = new ScanResult();
        network.SSID = "WiFi_OBDII";
        network.BSSID = "00:11:22:33:44:55";
        var wifi = shadowOf(main.getSystemService(WifiManager.class));
        // The same network is listed twice, and the list below is expected to keep both rows.
        wifi.setScanResults(List.of(network, network));
        DeviceActivity device = start(DeviceActivity.class, R.id.device);
        assertEquals(View.GONE, device.findViewById(R.id.load).getVisibility());
        wifi.setScanResults(List.of());
        device.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, device.findViewById(R.id.textView).getVisibility());
        ListView list = tap(device, 1);
        assertEquals(2, list.getCount());
        assertEquals("WiFi_OBDII\n00:11:22:33:44:55", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("WiFi_OBDII", main.getTitle().toString());
        // Destroying the picker must leave no broadcast receiver registered.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(device);
        assertEquals(List.of(), shadowOf(main.getApplication()).getRegisteredReceivers());
    }
}
