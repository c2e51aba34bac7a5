/*
 * Holds the appcode constant and opens any URL by starting an ACTION_VIEW intent for it from the
 * given context.
 */
package net.duohuo.magappx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlScheme {

    public static final String appcode = "rallavan";

    public static void toUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
