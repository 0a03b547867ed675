/*
 * Sets the layout direction on the context's resource configuration by checking whether the
 * default locale reads right-to-left.
 */
package live.takbeer.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class RtlUtils {

    public static void setScreenDirection(Context context) {
        Configuration config = context.getResources().getConfiguration();
        String lang = config.locale.getLanguage();

        // Check if the system is RTL or not.
        int dir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (dir == View.LAYOUT_DIRECTION_RTL) {
            // The direction then comes from the configuration's own language, which can differ
            // from the default locale just checked.
            config.setLayoutDirection(new Locale(lang));
        } else {
            // English gives left-to-right for every default locale that is not right-to-left.
            config.setLayoutDirection(new Locale("en"));
        }
    }
}
