package com.eldezo.pipcamera.object;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One sticker tab: a downloaded pack's folder (tabpath "0" for a built-in asset category) and the
 * paths of its stickers.
 */
public class TabData implements Serializable {
    private String foldername;
    /**
     * "0" means a built-in asset category; any other value belongs to a downloaded pack.
     */
    private String tabpath;
    private ArrayList<String> stickerpath;

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setTabpath(String tabpath) {
        this.tabpath = tabpath;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show here too.
     */
    public ArrayList<String> getStickerpath() {
        return stickerpath;
    }

    public void setStickerpath(ArrayList<String> stickerpath) {
        this.stickerpath = stickerpath;
    }
}
