/*
 * Stand-in for the TastyToast library, which no registry serves: shows a plain
 * android.widget.Toast with the text. The type (SUCCESS, ...) only chose an animated icon in
 * the library and is ignored here.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;

    private TastyToast() {
    }

    /** Shows the text and returns the shown Toast. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        int duration = length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }
}
