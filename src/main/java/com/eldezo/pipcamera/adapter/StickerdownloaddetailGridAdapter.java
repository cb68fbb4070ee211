/*
 * Shows a sticker pack's detail page as one list: position 0 is a header with the pack's name,
 * description and banner, and every later position is a sticker thumbnail. Image URLs are built by
 * appending a name from data, or the pack's page image, to the pack's base URL, and Glide loads
 * them with full disk caching. getItemViewType picks the row kind by position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches on the holder's class.
 */
package com.eldezo.pipcamera.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.object.StickerData;

import java.util.ArrayList;

public class StickerdownloaddetailGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;

    Activity ctx;
    ArrayList<String> data;
    StickerData stickerData;

    public StickerdownloaddetailGridAdapter(Activity ctx, ArrayList<String> data, StickerData stickerData) {
        this.ctx = ctx;
        this.data = data;
        this.stickerData = stickerData;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Any other view type would leave the holder null, but getItemViewType only returns these
        // two.
        if (viewType == VIEW_TYPE_ITEM) {
            View v1 = layoutInflater.inflate(R.layout.grid_item_sticker_detail, parent, false);
            viewHolder = new ViewHolder(v1);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View v2 = layoutInflater.inflate(R.layout.lout_sticker_detail_header, parent, false);
            viewHolder = new HeaderViewHolder(v2);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            // The index into data is the adapter position itself, so data.get(0) is never shown as
            // a sticker; with five entries, the list shows the header and entries 1 to 4. The URL
            // is plain string concatenation, with no separator added.
            Glide.with(ctx).load(stickerData.getBaseurl() + data.get(position)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(((ViewHolder) holder).ivSticker);
        } else if (holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) holder).tvName.setText(stickerData.getName());
            ((HeaderViewHolder) holder).tvDesc.setText(stickerData.getDesc());

            // The banner URL also comes from the base URL plus the page image name, with no
            // separator added.
            Glide.with(ctx).load(stickerData.getBaseurl() + stickerData.getPageimg()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(((HeaderViewHolder) holder).ivBanner);
        }
    }

    @Override
    public int getItemCount() {
        // The header takes slot 0 instead of adding a row, so the count equals the size of data.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every later row is a sticker cell.
        if (position == 0)
            return VIEW_TYPE_HEADER;
        else
            return VIEW_TYPE_ITEM;
    }

    /**
     * Holds the views of one sticker cell; lout_main is looked up but never bound here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSticker;
        RelativeLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSticker = (ImageView) itemView.findViewById(R.id.ivSticker);
            lout_main = (RelativeLayout) itemView.findViewById(R.id.lout_main);
        }

    }

    /**
     * Holds the header's banner image and its two text views.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDesc;
        ImageView ivBanner;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ivBanner = (ImageView) itemView.findViewById(R.id.ivBanner);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        }

    }


}
