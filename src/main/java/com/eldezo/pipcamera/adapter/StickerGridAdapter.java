/*
 * Builds a sticker grid that draws each thumbnail with Glide using full disk caching. A tap loads
 * the same source again as a full Bitmap, bypassing both Glide caches, and hands it to
 * StickerActivity.addStickerView once the load finishes. The thumbnail and the tap load are
 * separate requests, so the sticker arrives asynchronously and is not taken from the displayed
 * image.
 */
package com.eldezo.pipcamera.adapter;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.Activity.StickerActivity;
import com.eldezo.pipcamera.object.TabData;

import java.util.ArrayList;

/**
 * Sticker picker for StickerActivity; data holds loadable image sources, while id and tabDatas are
 * stored but not read here.
 */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.ViewHolder> {

    StickerActivity ctx;
    ArrayList<String> data;
    String id;

    ArrayList<TabData> tabDatas;

    public StickerGridAdapter(StickerActivity ctx, ArrayList<String> data, String id, ArrayList<TabData> tabDatas) {
        this.ctx = ctx;
        this.data = data;
        this.tabDatas = tabDatas;
        this.id = id;
    }


    @Override
    public StickerGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerGridAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final StickerGridAdapter.ViewHolder holder, final int position) {

        // fitCenter scales the image to fit inside the cell while keeping its aspect ratio;
        // DiskCacheStrategy.ALL keeps the fetched data on disk, so scrolling back to a cell does
        // not fetch it again.
        Glide.with(ctx).load(data.get(position)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivSticker);

        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // asBitmap is needed because addStickerView takes a Bitmap. A no-argument
                // SimpleTarget requests the image at its original size, not the thumbnail size,
                // and skipping both caches makes each tap decode its own bitmap.
                Glide.with(ctx).asBitmap().load(data.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs only after the load succeeds; a failed load adds nothing.
                        ctx.addStickerView(resource);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the thumbnail view and the clickable container for one sticker cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSticker;
        RelativeLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSticker = itemView.findViewById(R.id.ivSticker);
            lout_main = itemView.findViewById(R.id.lout_main);
        }

    }

}
