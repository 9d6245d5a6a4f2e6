package app.jalviro.elm327terminalwifi;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each Row in the given TextView layout.
 */
public class RowAdapter extends ArrayAdapter<Row> {
    /**
     * ArrayAdapter shows Row.toString; the layout must be a single TextView.
     */
    public RowAdapter(Context context, int layoutResourceId, Row[] data) {
        super(context, layoutResourceId, data);
    }
}
