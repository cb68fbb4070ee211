/*
 * Builds the sticker-editing screen for one captured photo. Before launch, the static getdata must
 * fill rotation, data, imageParameters and pos, because init uses them whenever Methods.bmpTemp is
 * null. In that case the bytes are decoded, rotated and mirrored, and after layout
 * ComposeImageTask snapshots the content layer and capture applies the mask and frame chosen by
 * pos over a blurred background. When Methods.bmpTemp is set, Glide loads it instead and only the
 * layer sizes are fixed. Sticker tabs are built from folders in external storage followed by asset
 * categories and shown as StickerFragment pages. Done snapshots rl_content_root1 into
 * Methods.bmpTemp and opens TextActivity.
 */
package com.eldezo.pipcamera.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.material.tabs.TabLayout;
import com.eldezo.pipcamera.Common.AdManager;
import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.Common.PreferenceManager;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.camera.ImageParameters;
import com.eldezo.pipcamera.camera.ImageUtility;
import com.eldezo.pipcamera.fragment.StickerFragment;
import com.eldezo.pipcamera.object.TabData;
import com.eldezo.pipcamera.sticker.StickerView;
import com.eldezo.pipcamera.utils.Constant;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity {
    private Activity activity;
    private Intent intent;
    /**
     * Radius given to NativeStackBlur for the background layer in capture.
     */
    int blurRadius = 25;
    private TabLayout tabLayout;

    /**
     * The one sticker in edit mode; setCurrentEdit clears the previous one before switching.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added; onTop moves one to the end and delete removes it.
     */
    private ArrayList<View> mViews;
    ArrayList<TabData> tabDatas;
    RelativeLayout rl_content_root, rl_content_root1;
    /**
     * The four static fields below are written only by getdata and read in init and
     * ComposeImageTask.
     */
    public static int rotation;
    public static byte[] data;
    public static ImageParameters imageParameters;
    /**
     * Size of photoImageView after layout; both content layers and the mask in capture use it.
     */
    int width, height;
    public static int pos;
    ImageView ivImage;
    Bitmap bitmap1;
    /**
     * Holds the bitmap last passed to capture, which is also the source of the blur.
     */
    public static Bitmap backBitmap;
    AVLoadingIndicatorView img_save_loader;
    ImageView photoImageView;

    ViewPagerAdapter adapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        tabDatas = new ArrayList<>();

        activity = StickerActivity.this;

        if (PreferenceManager.getAdType() == 1) {
            AdManager.smallNativeAd(activity);
        } else {
            AdManager.customBannerAd(activity);
        }

        Methods.toolbar(activity, "PIP Camera");
        ImageView imgDone = findViewById(R.id.imgDone);
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        // Edit mode of the current sticker is turned off before drawing, so the
                        // snapshot shows it in its non-edit state.
                        setCurrentEditFalse();
                        RelativeLayout rl_content_root1 = findViewById(R.id.rl_content_root1);
                        // The snapshot uses the layer's current measured size and draws the layer
                        // with all its children.
                        Bitmap mbmp = Bitmap.createBitmap(rl_content_root1.getWidth(), rl_content_root1.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mbmp);
                        rl_content_root1.draw(canvas);
                        // Methods.bmpTemp carries the result to TextActivity; while it is
                        // non-null, init here takes the Glide branch instead of decoding data.
                        Methods.bmpTemp = mbmp;
                        intent = new Intent(activity, TextActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        init();
    }

    /**
     * Must run before this activity is created whenever Methods.bmpTemp is null, since init then
     * reads imageParameters and data.
     */
    public static void getdata(int rotation1, byte[] data1, ImageParameters imageParameters1, int position) {

        rotation = rotation1;
        data = data1;
        imageParameters = imageParameters1;
        pos = position;

    }

    public void init() {


        // Each subfolder X of this directory becomes a tab only if X/X_img/ holds at least one
        // file in any depth; for a folder "a" that is ".../PIPIMAGE/a/a_img/". Every branch ends
        // in setdata, so asset categories are always appended after the storage tabs.
        File root = new File(Environment.getExternalStorageDirectory() + "/.UNZIPPIPCAM/PIPIMAGE/");

        if (root.exists()) {

            File[] files = root.listFiles();
            if (files.length > 0) {
                for (File file : files) {

                    if (file.isDirectory()) {

                        ArrayList<String> sticker_path = new ArrayList<>();
                        TabData tabData = new TabData();

                        File root1 = new File(file.getPath() + "/" + file.getName() + "_img/");
                        List<File> files1 = getListFiles(root1);
                        if (files1.size() > 0) {
                            for (int k = 0; k < files1.size(); k++) {
                                sticker_path.add(files1.get(k).getPath());
                            }

                            tabData.setFoldername(file.getName());
                            tabData.setTabpath(file.getPath());
                            tabData.setStickerpath(sticker_path);

                            tabDatas.add(tabData);
                        }
                    }
                }

                setdata();

            } else {
                setdata();

            }
        } else {

            setdata();
        }

        img_save_loader = findViewById(R.id.img_save_loader);
        ivImage = findViewById(R.id.ivImage);
        rl_content_root = findViewById(R.id.rl_content_root);
        rl_content_root1 = findViewById(R.id.rl_content_root1);
        photoImageView = findViewById(R.id.photo);

        // Chooses the photo source: raw camera bytes from getdata when no bitmap was handed over,
        // otherwise the bitmap in Methods.bmpTemp.
        if (Methods.bmpTemp == null) {
            Log.e("intent ", "empty");

            boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;// Checking the orientation of the screen
            // The orientation is written back into the shared imageParameters before it is used
            // below.
            imageParameters.mIsPortrait = isPortrait;// Storing the boolean isPortrait in ImageParameters class
            View view = findViewById(R.id.topView);
            // In portrait the cover height sizes topView; in landscape the cover width does.
            if (imageParameters.mIsPortrait) {
                view.getLayoutParams().height = imageParameters.mCoverHeight;
            } else {
                view.getLayoutParams().width = imageParameters.mCoverWidth;
            }

            rotatePicture(rotation, StickerActivity.data, photoImageView);
        } else {


            // This branch only sizes the layers to the loaded image; ComposeImageTask and capture
            // are not run here.
            Glide.with(activity)
                    .asBitmap()
                    .load(Methods.bmpTemp)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            photoImageView.setImageBitmap(resource);

                            // The listener waits for the first layout so that the view has a real
                            // size, then removes itself so the sizing runs once.
                            photoImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressWarnings("ConstantConditions")
                                @Override
                                public void onGlobalLayout() {
                                    width = photoImageView.getWidth();
                                    height = photoImageView.getHeight();

                                    rl_content_root.getLayoutParams().width = width;
                                    rl_content_root.getLayoutParams().height = height;
                                    rl_content_root1.getLayoutParams().width = width;
                                    rl_content_root1.getLayoutParams().height = height;

                                    photoImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            });
                        }


                    });
        }

        viewPager = findViewById(R.id.viewpager);
        // The page limit equals the tab count, so the pager keeps every sticker page alive at
        // once.
        viewPager.setOffscreenPageLimit(tabDatas.size());
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout = findViewById(R.id.tabs);

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    // Each tab gets a custom view whose icon comes from getTabView.
                    tab.setCustomView(adapter.getTabView(i));
                }
            }
            // The first tab's custom view is marked selected to highlight it at start.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }

        // Tapping the photo area while a sticker exists ends editing and hides the sticker pager.
        rl_content_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                    if (v.getVisibility() == View.VISIBLE) {
                        viewPager.setVisibility(View.GONE);
                    }

                }
            }
        });
        mViews = new ArrayList<>();

        // Selecting a new tab shows the pager only after the counted interstitial path ends;
        // reselecting the current tab shows it directly with no ad.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (viewPager.getVisibility() != View.VISIBLE) {
                    viewPager.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Decodes a sampled bitmap from the bytes and, for a nonzero angle, replaces it with a rotated
     * copy and recycles the original; for example, 90 degrees turns 1600x1200 into 1200x1600. The
     * result is mirrored before display. After layout, the layers are sized to the view and
     * ComposeImageTask runs once.
     */
    private void rotatePicture(int rotation, byte[] data, final ImageView photoImageView) {
        Bitmap bitmap = ImageUtility.decodeSampledBitmapFromByte(getApplicationContext(), data);
        if (rotation != 0) {
            Bitmap oldBitmap = bitmap;

            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);

            bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, false);
            oldBitmap.recycle();
        }
        photoImageView.setImageBitmap(flip(bitmap));

        photoImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onGlobalLayout() {
                width = photoImageView.getWidth();
                height = photoImageView.getHeight();

                rl_content_root.getLayoutParams().width = width;
                rl_content_root.getLayoutParams().height = height;
                rl_content_root1.getLayoutParams().width = width;
                rl_content_root1.getLayoutParams().height = height;

                ComposeImageTask composeImageTask = new ComposeImageTask();
                composeImageTask.execute();
                photoImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * preScale(-1, 1) mirrors the image left to right; the copy keeps the same size and gets the
     * default density of 160.
     */
    Bitmap flip(Bitmap d) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * The mask drawable is scaled to width x height, and the photo snapshot is drawn at the origin
     * beneath it with DST_IN. Only pixels where the mask is opaque survive, scaled by the mask's
     * alpha. The masked result becomes the front layer, a blurred copy becomes the back layer, and
     * ivImage shows the frame. pos indexes both Constant.mask and Constant.frame.
     */
    public void capture(int drawable, int width, int height, Bitmap bitmap) {

        backBitmap = bitmap;
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), drawable);
        Bitmap scaled = Bitmap.createScaledBitmap(mBitmap, width, height, true);


        Bitmap resultBitmap = Bitmap.createBitmap(scaled.getWidth(),

                scaled.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(resultBitmap);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Drawn with an identity matrix, so a bitmap larger than the mask is cropped to the mask
        // size.
        mCanvas.drawBitmap(bitmap, new Matrix(), null);

        mCanvas.drawBitmap(scaled, new Matrix(), mPaint);

        mPaint.setXfermode(null);

        // Blurs the unmasked snapshot, so the area outside the mask shows a soft version of the
        // same picture.
        Bitmap blurredBitmap = NativeStackBlur.process(backBitmap, blurRadius);

        rl_content_root1.setBackground(new BitmapDrawable(getResources(), blurredBitmap));

        rl_content_root.setBackground(new BitmapDrawable(getResources(), resultBitmap));

        ivImage.setVisibility(View.VISIBLE);
        ivImage.setBackgroundResource(Constant.frame[pos]);


    }


    /*
     * Add sticker view in editing canvas
     * */
    public void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both the list and the layout.
                mViews.remove(stickerView);
                rl_content_root.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Moves the sticker to the end of mViews unless it is already last; the child order
            // inside rl_content_root is not changed here.
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl_content_root.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps a single sticker in edit mode by clearing the previous one first.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void setCurrentEditFalse() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

    }

    /**
     * Snapshots the blurred-content layer and then runs capture with the mask for pos.
     */
    public class ComposeImageTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            // The loader is visible from before execution until onPostExecute.
            img_save_loader.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // No background work is done; the task returns at once and all composing happens in
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            img_save_loader.hide();

            // Views are drawn on the UI thread only, so the snapshot is taken here.
            RelativeLayout rl_content_root1 = findViewById(R.id.rl_content_root1);
            bitmap1 = Bitmap.createBitmap(rl_content_root1.getWidth(), rl_content_root1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap1);
            rl_content_root1.draw(canvas);

            // The snapshot first becomes the front layer's background and the photo view is
            // hidden, after which capture replaces that background with the masked version.
            rl_content_root.setBackground(new BitmapDrawable(getResources(), bitmap1));
            photoImageView.setVisibility(View.GONE);

            capture(Constant.mask[pos], width, height, bitmap1);
        }
    }

    public void resetTab() {

        // Rebuilds the tab list from scratch with the same storage-then-assets scan as init, then
        // gives the pager a new adapter and rewires the tabs.
        tabDatas = new ArrayList<>();
        File root = new File(Environment.getExternalStorageDirectory() + "/.UNZIPPIPCAM/PIPIMAGE/");

        if (root.exists()) {

            File[] files = root.listFiles();

            if (files.length > 0) {
                for (File file : files) {

                    if (file.isDirectory()) {

                        ArrayList<String> sticker_path = new ArrayList<>();
                        TabData tabData = new TabData();

                        File root1 = new File(file.getPath() + "/" + file.getName() + "_img/");
                        List<File> files1 = getListFiles(root1);

                        if (files1.size() > 0) {

                            for (int k = 0; k < files1.size(); k++) {
                                sticker_path.add(files1.get(k).getPath());
                            }

                            tabData.setFoldername(file.getName());
                            tabData.setTabpath(file.getPath());
                            tabData.setStickerpath(sticker_path);

                            tabDatas.add(tabData);
                        }
                    }
                }

                setdata();
            } else {
                setdata();

            }
        } else {

            setdata();

        }


        adapter.notifyDataSetChanged();

        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(tabDatas.size());
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        tabLayout = findViewById(R.id.tabs);

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(adapter.getTabView(i));
                }
            }
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }

    }

    public void setdata() {
        for (int i = 0; i < Constant.default_cat_name.length; i++) {

            String[] sticker_name = listAssetFiles(Constant.default_cat_name[i]);
            ArrayList<String> sticker_path = new ArrayList<>();
            TabData tabData = new TabData();

            tabData.setFoldername(Constant.default_cat_name[i]);
            tabData.setTabpath("0");

            for (String sticker : sticker_name) {
                sticker_path.add("file:///android_asset/" + Constant.default_cat_name[i] + "/" + sticker);
            }

            tabData.setStickerpath(sticker_path);

            tabDatas.add(tabData);

        }
    }

    /**
     * Returns the names only when there is at least one; an empty folder or an IOException gives
     * null.
     */
    private String[] listAssetFiles(String path) {
        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length > 0) {
                return list;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Walks the tree depth-first and returns files only; a missing or unreadable directory, where
     * listFiles gives null, yields an empty list.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files == null) {
            return inFiles;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                inFiles.add(file);
            }
        }
        return inFiles;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request 2 rescans the sticker tabs, and
        // request 1 passes RESULT_OK back and closes this screen.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 2) {
            resetTab();
        } else if (requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }

    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A tab's icon is the last path in that tab's sticker list, loaded with Glide and cached
         * on disk.
         */
        public View getTabView(int i) {
            Log.e("position", "" + i);
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
            Glide.with(getApplicationContext()).load(tabDatas.get(i).getStickerpath().get(tabDatas.get(i).getStickerpath().size() - 1)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) v.findViewById(R.id.ivIcon));
            return v;
        }

        @Override
        public Fragment getItem(int i) {
            Bundle data = new Bundle();
            data.putString("id", "" + i);
            data.putSerializable("mylist", tabDatas);
            StickerFragment stickerFragment = new StickerFragment();
            stickerFragment.setArguments(data);
            return stickerFragment;
        }

        @Override
        public int getCount() {
            return tabDatas.size();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only after the counted interstitial path ends;
        // super.onBackPressed is not called.
        AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        });
    }
}
