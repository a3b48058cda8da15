/*
 * Starts other apps with implicit intents: ACTION_VIEW on the given uri for maps, and
 * ACTION_SENDTO with a mailto uri for email.
 */
package garlelia.com.consultancymanageradmin.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SocialMediaUtils {

    /**
     * Opens the location that the uri names in a maps app.
     */
    public static void loadConsultancyMapsLocation(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Opens an email app with a new email to the address.
     */
    public static void openEmail(Context context, String email) {
        // With a mailto uri, SENDTO leaves only email apps to answer. If none is installed,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }
}
