/*
 * A loader dialog: a plain ProgressBar is its whole content, its colour can be tinted, and run and
 * ClosePD show and dismiss it.
 */
package com.eldezo.pipcamera.progressview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * A dialog showing a spinning loader until it is closed.
 */
public class MaterialProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public MaterialProgressDialog(Activity activity) {
        super(activity);
        progressBar = new ProgressBar(activity);
        setContentView(progressBar);
        // The back key and outside touches cannot close it; only ClosePD can.
        setCancelable(false);
    }

    public void setLoaderColor(int color) {
        // SRC_IN keeps the spinner's shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void run() {
        show();
    }

    public void ClosePD() {
        dismiss();
    }
}
