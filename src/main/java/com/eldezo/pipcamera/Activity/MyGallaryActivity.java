/*
 * Shows the saved images as a two-column grid and opens a tapped image in ImageView_Activity,
 * requesting a full-screen Facebook ad first when the device is online. The grid and every
 * per-image action read the shared static list IMAGE_GALLERY, which setGalleryAdapter clears,
 * refills, sorts and hands to the adapter, so any position passed around is an index into that
 * sorted list. A full-screen dialog with a ViewPager offers share, set-as-wallpaper and delete for
 * the image on the current page, and requests a new native ad on each page change when online. A
 * Handler replays the gift button animation until onDestroy empties its queue.
 */
package com.eldezo.pipcamera.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.UtilityAds;
import com.eldezo.pipcamera.adapter.GalleryPhotoAdapter;
import com.eldezo.pipcamera.adapter.PagerDataAdapter;
import com.eldezo.pipcamera.object.Utils;
import com.eldezo.pipcamera.progressview.MaterialProgressDialog;
import com.eldezo.pipcamera.utils.ChangeConstants;
import com.eldezo.pipcamera.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MyGallaryActivity extends BaseActivity {

    LinearLayout adLayouts;
    RelativeLayout rl_google;

    ShineButton iv_gift;

    /**
     * Index of the page last selected in the viewer dialog. Only the page-change listener writes
     * it; the share, set-as and delete actions read the pager's current item instead.
     */
    int selectedPosition;
    private RecyclerView recyclerViewGalleryPhoto;


    MaterialProgressDialog materialProgressDialog;
    private Activity activity;
    private GalleryPhotoAdapter mGalleryPhotoAdapter;

    TextView title;
    ImageView img_back;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    /**
     * Paths collected by GetImagesFromSdcard. The list is cleared at the start of each scan so
     * repeated calls don't pile up entries.
     */
    ArrayList<String> filelist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen; the flag is applied to the window before the
        // content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_gallery);

        activity = this;

        iv_gift = findViewById(R.id.iv_gift);


        iv_gift.init(this);

        iv_gift.setBtnColor(Color.RED);
        iv_gift.setBtnFillColor(Color.RED);
        iv_gift.setAllowRandomColor(true);
        // The first animation runs 1.5 s after creation, then the runnable re-posts itself every
        // 1000 ms, so animations start at 1.5 s, 2.5 s, 3.5 s and so on.
        final int delay = 1500; //milliseconds

        // Replays the gift animation every second after the initial delay
        handler.postDelayed(new Runnable() {
            public void run() {

                iv_gift.showAnim();
                handler.postDelayed(this, 1000);

            }
        }, delay);


        iv_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The full-screen ad is requested only when a connection is reported; offline,
                // tapping the gift does nothing.
                if (UtilityAds.isOnline(MyGallaryActivity.this.getApplicationContext())) {
                    UtilityAds.FbFullAd(MyGallaryActivity.this.getApplicationContext());
                }
            }
        });


        initView();

    }


    @Override
    protected void onDestroy() {

        // Passing null removes every pending callback and message on this handler, including the
        // self-reposting gift runnable. Without it, that runnable would keep calling showAnim
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    private void initView() {

        // The font is loaded from assets, using a path stored as a string resource.
        Typeface tfRegular = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
        title = findViewById(R.id.txtTitle);
        title.setTypeface(tfRegular);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerViewGalleryPhoto = findViewById(
                R.id.recyclerViewGalleryPhoto);


        // The adapter is attached before the layout manager. RecyclerView lays out nothing until
        // it also has a layout manager, so the grid appears once the manager is set below.
        setGalleryAdapter();


        // Two columns: images 0 and 1 fill the first row, images 2 and 3 the second, and so on.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);

        recyclerViewGalleryPhoto.setLayoutManager(mLayoutManager);
        recyclerViewGalleryPhoto.setItemAnimator(new DefaultItemAnimator());


    }


    /**
     * Scans the saved-images folder on external storage into filelist. The progress loader shows
     * while the posted runnable runs, and the grid is rebuilt at the end.
     */
    public void GetImagesFromSdcard() {


        // The loader is shown before the work is posted. The runnable hides it after the scan
        // whether or not permission was granted, so a missing permission never leaves it on
        // screen.
        setProgress(true);
        filelist.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {


                if (canReadWritePermission()) {
                    File f = Environment.getExternalStorageDirectory();
                    File file = new File(f.getAbsolutePath() + "/" + Constant.SAVED_IMG_PATH);
                    // list() returns null when the path is not a readable directory and an empty
                    // array for an empty folder; both leave filelist empty. Each entry is the
                    // folder path, a slash and the bare file name.
                    String[] fileNames = file.list();

                    if (fileNames != null && fileNames.length > 0) {
                        for (int i = 0; i < fileNames.length; i++) {
                            String path = file + "/" + fileNames[i];
                            filelist.add(path);

                        }
                    }
                }
                setProgress(false);


                // The grid itself is rebuilt from IMAGE_GALLERY by setGalleryAdapter, which lists
                // the folder again on its own.
                setGalleryAdapter();

            }
        });

    }

    private void setGalleryAdapter() {

        // IMAGE_GALLERY is a shared static list, so it is cleared before each refill. Without this,
        // every call would append the same paths again and the grid would show duplicates.
        com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY.clear();

        com.eldezo.pipcamera.utils.Utils.listAllImages(new File(Constant.SAVED_IMG_PATH));

        // Sorts the paths in descending string order, so "b.jpg" comes before "a.jpg". The grid
        // and the viewer both index into this sorted order.
        Collections.sort(com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY, Collections.<String>reverseOrder());
        mGalleryPhotoAdapter = new GalleryPhotoAdapter(activity, com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY);

        recyclerViewGalleryPhoto.setAdapter(mGalleryPhotoAdapter);

        mGalleryPhotoAdapter
                .setClickListener(new GalleryPhotoAdapter.GalleryPhotoItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        // The ad is requested only when online; the image screen opens either way.
                        if (Utils.isOnline(getApplicationContext())) {
                            UtilityAds.FbFullAd(getApplicationContext());
                        }
                        // "position" is an index into IMAGE_GALLERY as sorted here, so the receiving
                        // screen must read the same list.
                        Intent intent = new Intent(MyGallaryActivity.this, ImageView_Activity.class);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
    }

    private void ViewPagerImage(final int position) {
        // Builds a full-screen viewer that starts at the given index of IMAGE_GALLERY. The
        // position must be in range, because it is passed straight to get() below.
        final Dialog dialog = new Dialog(activity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The dialog fills the display.
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.item_album_fullscreen);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);


        final ViewPager viewPager = dialog.findViewById(R.id.viewPager);
        PagerDataAdapter pagerDataAdapter = new PagerDataAdapter(activity, com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY);
        viewPager.setAdapter(pagerDataAdapter);
        // The current item is set after the adapter, because the pager has no pages to jump to
        // before an adapter exists.
        viewPager.setCurrentItem(position);

        final LinearLayout ll_native = dialog.findViewById(R.id.ll_native_ads);
        // A native ad is requested for the first page only when online; offline, the container
        // stays empty.
        boolean isAdShowing = Utils.isOnline(getApplicationContext());
        if (isAdShowing) {
            nativeAds_100(ll_native);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                boolean isAdShowing = Utils.isOnline(getApplicationContext());
                if (isAdShowing) {
                    if (ll_native != null) {
                        // The old ad view is removed before a new one is requested, because
                        // onAdLoaded appends to the container rather than replacing it. When
                        // offline, the previous ad is left in place.
                        ll_native.removeAllViews();
                    }
                    nativeAds_100(ll_native);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        ImageView imgDelete = dialog
                .findViewById(R.id.imgDelete);
        ImageView imgShare = dialog.findViewById(R.id.imgShare);
        ImageView imgSetAs = dialog.findViewById(R.id.imgSetAs);

        ImageView imgDisplay = dialog.findViewById(R.id.imgDisplay);
        // This image is set once from the starting index and does not follow page changes; the
        // actions below use the pager's current item.
        imgDisplay.setImageURI(Uri.parse(com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY.get(position)));
        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                android.net.Uri uri = Uri.parse(com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY.get(viewPager.getCurrentItem()));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");

                share.putExtra(Intent.EXTRA_TEXT, ChangeConstants.getShareText(getApplicationContext(), getApplicationContext().getString(R.string.app_name)));
                share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name));
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // If no app accepts ACTION_SEND with an image type, startActivity throws and a
                // toast is shown instead of the activity crashing.
                try {
                    startActivity(share);
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Not any app to handle this action", Toast.LENGTH_SHORT).show();
                }

            }
        });
        imgSetAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current page is read at tap time, so after swiping from page 3 to page 5 the
                // wallpaper comes from index 5.
                int id = viewPager.getCurrentItem();
                setWallpaper(com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY.get(id));
                dialog.dismiss();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is captured when delete is tapped, before the confirmation opens, and
                // the yes handler uses this stored value.
                final int pagerPosition = viewPager.getCurrentItem();
                final Dialog dial = new Dialog(activity);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.item_album_delete_confirmation);
                dial.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(true);


                TextView sure = dial.findViewById(R.id.delete_yes);
                TextView cancel = dial.findViewById(R.id.delete_no);

                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {


                        // The File is built before the entry is removed from the list, because the
                        // same File is reused for the media-scan broadcast after removal.
                        File file = new File(com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY.get(pagerPosition));
                        if (file.exists()) {
                            // A missing file is skipped, but its entry is still removed from the
                            // list below, so the grid stops showing it.
                            file.delete();
                        }

                        com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY.remove(pagerPosition);


                        // Broadcasting a scan of the deleted path lets the media store drop its
                        // entry for that file.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)));

                        // Only the grid adapter is notified. The pager is not refreshed, because
                        // the viewer dialog is dismissed just below.
                        mGalleryPhotoAdapter.notifyDataSetChanged();


                        if (com.eldezo.pipcamera.utils.Utils.IMAGE_GALLERY.size() == 0) {
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }
                        dial.dismiss();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dial.dismiss();
                    }
                });

                dial.show();


            }
        });
        dialog.show();
    }

    /**
     * Requests a Facebook native ad and, once it loads, renders it with the HEIGHT_100 template
     * into ll_native. Load errors are ignored, so the container keeps whatever it already holds.
     */
    private void nativeAds_100(final LinearLayout ll_native) {
        // Each call replaces the nativeAd field, and an ad that finishes loading after a newer
        // request is dropped.
        nativeAd = new NativeAd(this, UtilityAds.Native_FB);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (ad != nativeAd) return;
                View adView = NativeAdView.render(MyGallaryActivity.this, nativeAd, NativeAdView.Type.HEIGHT_100);
                ll_native.addView(adView);


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }


    /**
     * Decodes the whole image at full resolution and sets it as the system wallpaper. It then
     * suggests wallpaper dimensions of half the display, for example 540 by 960 on a 1080 by 1920
     * screen.
     */
    private void setWallpaper(String wallPaper) {
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 uses 4 bytes per pixel, so a 4000 by 3000 photo decodes to about 48 MB.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapTarget = BitmapFactory.decodeFile(wallPaper, options);
            // setBitmap can throw IOException. Only that exception reaches the catch, which shows
            // the failure toast.
            wallpaperManager.setBitmap(bitmapTarget);
            wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_SHORT)
                    .show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper not set", Toast.LENGTH_SHORT).show();
        }

    }

    private void setProgress(boolean visible) {
        // Any exception from creating, showing or closing the loader is swallowed, so callers such
        // as the scan runnable still go on to setGalleryAdapter if the loader fails.
        try {
            if (visible) {
                // The dialog is created on first use and reused on later calls, so every show/hide
                // cycle shares one instance.
                if (materialProgressDialog == null)
                    materialProgressDialog = new MaterialProgressDialog(getActivity());

                // The loader color is applied again on every show.
                int color = Color.parseColor("#D32F2F");
                materialProgressDialog.setLoaderColor(color);
                materialProgressDialog.run();

            } else {

                // Hiding before anything was ever shown does nothing, because the dialog is still
                // null.
                if (materialProgressDialog != null)
                    materialProgressDialog.ClosePD();


            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
