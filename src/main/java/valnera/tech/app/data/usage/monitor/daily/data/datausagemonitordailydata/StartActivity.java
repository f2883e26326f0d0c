/*
 * Serves as the home screen. It loads a native ad and a native banner ad and gives five image
 * buttons StartClickListener instances with codes 0 to 4. Back is replaced with an exit dialog
 * that has its own native ad and three text buttons. ExitDialogClickListener handles those buttons
 * and is given the dialog and a code from 0 to 2.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

import base.BaseActivity;

import ads.ui.NativeAdLoader;
import ads.ui.NativeBannerLoader;

import listeners.ExitDialogClickListener;
import listeners.StartClickListener;

public class StartActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        NativeAdLayout adContainer = (NativeAdLayout) findViewById(R.id.facebook_native_lay);
        NativeAdLoader fbNativeAdLoader = new NativeAdLoader();
        // The full native ad is given the activity context, while the banner below is given the
        // application context.
        fbNativeAdLoader.load(StartActivity.this, adContainer);

        NativeAdLayout adContainer22 = (NativeAdLayout) findViewById(R.id.banner_container);
        NativeBannerLoader fbNativeBannerLoader = new NativeBannerLoader();
        fbNativeBannerLoader.load(getApplicationContext(), adContainer22);

        ((ImageView) findViewById(R.id.start)).setOnClickListener(new StartClickListener(this,0));
        ((ImageView) findViewById(R.id.btn_rate)).setOnClickListener(new StartClickListener(this,1));
        ((ImageView)findViewById(R.id.btn_moreapp)).setOnClickListener(new StartClickListener(this,2));
        ((ImageView)findViewById(R.id.share)).setOnClickListener(new StartClickListener(this,3));
        ((ImageView)findViewById(R.id.btn_policy)).setOnClickListener(new StartClickListener(this,4));
    }

    @Override
    public final void onBackPressed() {
        // Does not call super, so Back never closes this screen directly; it only opens the
        // dialog, and each press builds a new one.
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this, R.style.traparentdialog);
        // Inflated with a null parent, so the root layout parameters in exitdialog are dropped and
        // the dialog decides the size.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exitdialog, null);
        dialogView.setForegroundGravity(Gravity.CENTER);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The ad loads into the dialog after it is shown, so the dialog can appear before any ad
        // content arrives.
        NativeAdLayout adContainer = (NativeAdLayout) dialogView.findViewById(R.id.native_ad_container22);
        NativeAdLoader fbNativeAdLoader = new NativeAdLoader();
        fbNativeAdLoader.load(StartActivity.this, adContainer);

        TextView yes = (TextView) dialogView.findViewById(R.id.yes);
        TextView no = (TextView) dialogView.findViewById(R.id.no);
        TextView rate = (TextView) dialogView.findViewById(R.id.rate);
        // Codes 0, 1 and 2 tie yes, no and rate to their handlers, and each listener also receives
        // the dialog.
        yes.setOnClickListener(new ExitDialogClickListener(this, alertDialog, 0));
        no.setOnClickListener(new ExitDialogClickListener(this, alertDialog, 1));
        rate.setOnClickListener(new ExitDialogClickListener(this, alertDialog, 2));


    }
}
