/*
 * Keeps a single, lazily created holder for one shared list of Content, so screens can hand a list
 * to each other.
 */
package co.lormelin.android.common;

import co.lormelin.android.model.Content;

import java.util.ArrayList;

public class ContentData {

    private static ContentData instance;
    /**
     * Null until setData is called, and again after clearData, so callers of getData must handle
     * null.
     */
    private ArrayList<Content> mData = null;

    protected ContentData() {}

    public static ContentData getInstance() {
        if (null == instance) {
            instance = new ContentData();
        }
        return instance;
    }

    public ArrayList<Content> getData() {
        return mData;
    }

    public void setData(ArrayList<Content> data) {
        // Keeps a reference to the given list rather than a copy, so later changes by the caller
        // are visible to every reader.
        this.mData = data;
    }

    public void clearData() {
        mData = null;
    }
}
