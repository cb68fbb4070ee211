/*
 * Runs the launch screen. On creation it asks Methods.firebaseGetAdIds for ad ids and loads an
 * interstitial once they arrive, sets up notifications, and keeps the start button hidden for
 * three seconds. Tapping the button checks permissions. If they are granted, an interstitial is
 * shown and DashboardActivity opens after it is dismissed; if they are denied, the screen closes.
 * Back opens an exit bottom sheet with a native ad instead of leaving.
 */
package com.eldezo.pipcamera.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.eldezo.pipcamera.Common.AdManager;
import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private Intent intent;
    private Button btnGetStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity = SplashActivity.this;

        // The interstitial is loaded only in onLoaded, so it waits until the ad ids have been
        // fetched; onLoading ignores each snapshot.
        Methods.firebaseGetAdIds(this, new Methods.FirebaseListener() {
            @Override
            public void onLoading(DataSnapshot snapshot) {
            }

            @Override
            public void onLoaded() {
                AdManager.interstitialAd_Load();
            }
        });

        Methods.firebaseNotification();

        btnGetStart = findViewById(R.id.btnGetStart);

        // The button is GONE until the handler, created on the main thread here, runs 3000 ms
        // later, so it cannot be tapped during that delay even though its listener is set at once.
        btnGetStart.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnGetStart.setVisibility(View.VISIBLE);
            }
        }, 3000);

        btnGetStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetStart:
                Methods.checkPermissions(activity, new Methods.PermissionListener() {
                    @Override
                    public void onGranted() {
                        AdManager.interstitialAd_Load_Show_Intent(activity, new AdManager.AdListener() {
                            @Override
                            public void onAdDismissed() {
                                // The splash screen is not finished here, so it stays on the back
                                // stack below DashboardActivity.
                                intent = new Intent(activity, DashboardActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                        // A denied permission closes this screen instead of continuing without
                        // permissions.
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the activity directly; the
        // sheet's close icon only dismisses the sheet.
        Methods.bottomSheetDialog(activity, R.layout.dialog_exit, new Methods.BottomSheetDialogListener() {
            @Override
            public void onCreated(BottomSheetDialog bottomSheetDialog) {

                ImageView imgClose = bottomSheetDialog.findViewById(R.id.imgClose);
                RelativeLayout rlAdvertisement = bottomSheetDialog.findViewById(R.id.rlAdvertisement);

                // The exit sheet's rlAdvertisement container is handed to AdManager to hold the
                // native ad.
                AdManager.customNativeAd_Exit(activity, rlAdvertisement);

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });
            }
        });
    }
}
