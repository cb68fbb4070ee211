/*
 * Lists saved image file paths in a grid, loading each with Glide and giving every cell share and
 * delete buttons. Share wraps the file in a content URI and opens the system chooser with an
 * ACTION_SEND intent. Delete removes the file, drops its path from the list and asks the media
 * scanner to rescan that path. Taps on the cell or its image are passed to an optional
 * GalleryPhotoItemClickListener along with the adapter position.
 */
package com.eldezo.pipcamera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.views.CustomGalleryImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoAdapter extends RecyclerView.Adapter<GalleryPhotoAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so removals made here also
     * change the caller's list.
     */
    private List<String> albumList = new ArrayList<>();
    private GalleryPhotoItemClickListener clickListener;
    private Context mContext;

    public GalleryPhotoAdapter(Activity mContext, ArrayList<String> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    public void setClickListener(GalleryPhotoItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String album = albumList.get(position);
        System.out.println("emoji_path......................" + album);

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File shareFile = new File(album);
                // Sharing needs a content URI from this provider authority, which must match the
                // manifest.
                Uri shareImgUri = FileProvider.getUriForFile(mContext, "com.eldezo.pipcamera.provider", shareFile);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The MIME type is always declared as JPEG for every shared file.
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, shareImgUri);
                mContext.startActivity(Intent.createChooser(intent, ""));
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File svFile = new File(album);
                // Only an existing file is deleted; the path is removed from the list either way.
                if (svFile.exists()) {
                    svFile.delete();
                }

                // Removes by the position captured when this cell was bound; notifyDataSetChanged
                // then rebinds every cell, so each listener captures its current position again.
                albumList.remove(position);

                // Tells the media scanner about the path so media listings drop the deleted file.
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(svFile)));
                notifyDataSetChanged();
            }
        });

        Glide.with(mContext)
                .load(Uri.parse("file:///" + album))
                .into(holder.imageview);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * An inner, non-static class so its click handler can read the adapter's clickListener field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomGalleryImageView imageview;
        public ImageButton share, delete;

        public MyViewHolder(View view) {
            super(view);

            imageview = view.findViewById(R.id.imageview);
            share = view.findViewById(R.id.imb_collection_share);
            delete = view.findViewById(R.id.imb_collection_delete);

            view.setTag(view);
            view.setOnClickListener(this);
            // The image gets its own listener as well, so taps on it are reported the same way as
            // taps elsewhere on the cell.
            imageview.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects later removals; without a listener,
            // taps do nothing.
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface GalleryPhotoItemClickListener {
        void onItemClick(View v, int pos);
    }

}
