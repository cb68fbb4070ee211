/*
 * Shows a grid of frame thumbnails for PIPActivity, one cell per drawable resource id in the data
 * array, and marks the frame whose index is stored under the "frame_position" preference. Tapping
 * a cell saves its index to that preference, tells the activity to apply that frame, and rebinds
 * every cell so the mark moves. The stored index is the only state that links the adapter and the
 * activity.
 */
package com.eldezo.pipcamera.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.activity.PIPActivity;
import com.eldezo.pipcamera.utils.Utils;

public class FrameGalleryGridAdapter extends RecyclerView.Adapter<FrameGalleryGridAdapter.ViewHolder> {

    PIPActivity ctx;
    /**
     * Each entry is a drawable resource id, and its array index is the frame number passed to
     * setFrame.
     */
    int[] data;

    public FrameGalleryGridAdapter(PIPActivity ctx, int[] data) {
        this.ctx = ctx;
        this.data = data;
    }


    @Override
    public FrameGalleryGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameGalleryGridAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_frame, parent, false));
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(final FrameGalleryGridAdapter.ViewHolder holder, final int position) {
        // The preference is read on every bind, so the tick follows the last saved index; with
        // three frames and a saved value of 1, only the second cell shows it.
        if (Utils.getIntegerFromUserDefaults(ctx, "frame_position") == position)
            holder.ivSelected.setVisibility(View.VISIBLE);
        else
            holder.ivSelected.setVisibility(View.GONE);

        holder.ivimg.setBackgroundResource(data[position]);

        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving comes before notifyDataSetChanged so the rebind reads the new index;
                // every cell is rebound because the previously ticked cell must hide its mark.
                Utils.saveIntegerToUserDefaults(ctx, "frame_position", position);
                ctx.setFrame(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * Looks up the cell's views once per inflated layout so rebinding reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivimg, ivSelected;
        RelativeLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            ivimg = (ImageView) itemView.findViewById(R.id.ivimg);
            ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
            lout_main = (RelativeLayout) itemView.findViewById(R.id.lout_main);
        }
    }

}
