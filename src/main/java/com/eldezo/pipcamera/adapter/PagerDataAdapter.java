/*
 * Pages through images in a ViewPager, one page per URI string in contentlist, each shown in a
 * TouchImageView. instantiateItem inflates a page, adds it to the container and returns the page's
 * root view as its key. isViewFromObject and destroyItem both rely on that key being the root view
 * and a LinearLayout.
 */
package com.eldezo.pipcamera.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.views.TouchImageView;

import java.util.ArrayList;

public class PagerDataAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> contentlist;

    LayoutInflater inflater;

    public PagerDataAdapter(Context context, ArrayList<String> contentlist) {
        this.context = context;
        this.contentlist = contentlist;

    }

    @Override
    public int getCount() {
        return contentlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_pager, container, false);
        TouchImageView imgDisplay = itemView.findViewById(R.id.imgDisplay);
        // The list entry is parsed as a URI and handed straight to the image view.
        imgDisplay.setImageURI(Uri.parse(contentlist.get(position)));
        // The adapter must add the page itself, because the pager does not add the view it
        // receives.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((LinearLayout) object);
    }
}
