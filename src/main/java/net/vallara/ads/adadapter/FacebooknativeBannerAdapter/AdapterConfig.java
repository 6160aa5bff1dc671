package net.vallara.ads.adadapter.FacebooknativeBannerAdapter;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context handed to the Facebook SDK: the application context, so that an ad never holds on
 * to a screen.
 */
final class AdapterConfig extends ContextWrapper {
    AdapterConfig(Context context) {
        super(context.getApplicationContext());
    }
}
