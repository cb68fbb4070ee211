/*
 * Shows a frame picker grid for MainActivity using the same cell layout and the same
 * "frame_position" preference key, so both frame pickers share one saved selection. Binding ticks
 * the cell whose index matches the saved value. A tap saves the new index, applies the frame
 * through MainActivity.setFrame, and refreshes the whole grid.
 */
package com.eldezo.pipcamera.adapter;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.Activity.MainActivity;
import com.eldezo.pipcamera.utils.Utils;

public class FrameGridAdapter extends RecyclerView.Adapter<FrameGridAdapter.ViewHolder> {

    MainActivity ctx;
    /**
     * Drawable resource ids, one per frame, indexed by frame number.
     */
    int[] data;

    public FrameGridAdapter(MainActivity ctx, int[] data) {
        this.ctx = ctx;
        this.data = data;
    }


    @Override
    public FrameGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameGridAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_frame, parent, false));
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(final FrameGridAdapter.ViewHolder holder, final int position) {
        // Only the cell equal to the saved index is ticked; every other cell is set to GONE so
        // recycled cells drop an old tick.
        if (Utils.getIntegerFromUserDefaults(ctx, "frame_position") == position)
            holder.ivSelected.setVisibility(View.VISIBLE);
        else
            holder.ivSelected.setVisibility(View.GONE);

        // The resource id fills the cell background rather than the image source.
        holder.ivimg.setBackgroundResource(data[position]);

        holder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the preference first so that notifyDataSetChanged rebinds against the new
                // selection.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivimg, ivSelected;
        RelativeLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            ivimg = itemView.findViewById(R.id.ivimg);
            ivSelected = itemView.findViewById(R.id.ivSelected);
            lout_main = itemView.findViewById(R.id.lout_main);
        }
    }

}
