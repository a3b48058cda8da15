/*
 * Starts the dialer with an ACTION_DIAL intent whose tel uri Uri.fromParts builds, escaping the
 * number so that characters such as # stay part of it.
 */
package garlelia.com.consultancymanageradmin.Generic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utilities {

    /**
     * Opens the dialer with the number filled in; the user places the call, so no permission is
     * needed.
     */
    public static void makeCall(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }
}
