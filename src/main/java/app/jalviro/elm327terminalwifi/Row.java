package app.jalviro.elm327terminalwifi;

/**
 * A list row: a command (or SSID) over its description (or BSSID).
 */
public class Row {
    public String command;
    public String description;

    public Row(String command, String description) {
        this.command = command;
        this.description = description;
    }

    public String getCommand () {
        return command;
    }

    /**
     * The adapter displays this text, so a row shows two lines: command, then description.
     */
    @Override
    public String toString () {
        return command + "\n" + description;
    }
}
