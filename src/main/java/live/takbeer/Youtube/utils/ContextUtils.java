/*
 * Keeps one shared Context, set by init, and uses it to copy text to the system clipboard and
 * confirm with a short "Copied" toast.
 */
package live.takbeer.Youtube.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ContextUtils {
    public static Context context;

    public static void init(Context c) {
        context = c;
    }

    /**
     * init must have run first, because a null context makes the getSystemService call throw.
     */
    public static void CopytoClip(String copytext) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipboard", copytext);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }
}
