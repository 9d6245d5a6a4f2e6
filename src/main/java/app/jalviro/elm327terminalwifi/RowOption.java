/*
 * Holds a display name paired with an Integer value, exposed both as public fields and through
 * getters.
 */
package app.jalviro.elm327terminalwifi;

public class RowOption {
    public String name;
    public Integer value;

    public RowOption(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    public String getName () {
        return name;
    }

    public Integer getValue () {
        return value;
    }
}
