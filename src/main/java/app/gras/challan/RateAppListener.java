/*
 * Click handler that opens the Play Store details page for this app's own package name through a
 * VIEW intent, with hl=en asking for the English page.
 */
package app.gras.challan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selteza.gras.Activity.SplashActivity;

public final class RateAppListener implements View.OnClickListener {
    public final SplashActivity activity;

    public RateAppListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + "&hl=en"));
        this.activity.startActivity(intent);
    }
}
