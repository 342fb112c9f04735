// Plain stand-in for the Zendesk support SDK's request screen (no Zendesk here), written from the app's calls.
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The support request screen. With no support service here it opens empty; Back closes it.
 */
public class RequestActivity extends Activity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context) {
            context.startActivity(new Intent(context, RequestActivity.class));
        }
    }
}
