/*
 * Builds one tab's sticker grid, four columns wide. From its arguments it takes the whole tab list
 * and the tab index as a string. The stickers come from that tab's path list, and the index and
 * list are passed on to the adapter with the host StickerActivity.
 */
package com.eldezo.pipcamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.pipcamera.Activity.StickerActivity;
import com.eldezo.pipcamera.adapter.StickerGridAdapter;
import com.eldezo.pipcamera.object.TabData;

import java.util.ArrayList;

/**
 * One sticker tab: the grid of the stickers of the tab that "id" picks out of "mylist".
 */
public class StickerFragment extends Fragment {

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The index is passed as a string; "2" selects tabDatas.get(2), and a non-numeric value
        // throws NumberFormatException.
        String id = getArguments().getString("id");
        ArrayList<TabData> tabDatas = (ArrayList<TabData>) getArguments().getSerializable("mylist");
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The host must be a StickerActivity, or the cast fails.
        recyclerView.setAdapter(new StickerGridAdapter((StickerActivity) getActivity(),
                tabDatas.get(Integer.parseInt(id)).getStickerpath(), id, tabDatas));
        return recyclerView;
    }
}
