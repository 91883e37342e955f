// Stand-in for the com.byl.datepicker numeric wheel adapter (the name `a.c` is kept as the app writes it).
package com.byl.datepicker.wheelview.a;

import android.content.Context;

/** Item i is min + i, up to max, written with the optional format and followed by the label. */
public class c {
    private final int min;
    private final int max;
    private final String format;
    private String label = "";

    public c(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public c(Context context, int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    /** Sets the label shown after each number. */
    public void a(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public String getItemText(int index) {
        int value = min + index;
        return (format == null ? String.valueOf(value) : String.format(format, value)) + label;
    }
}
