package com.lanvilix.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the recycler-adapter library's MBAdapter: a RecyclerView adapter over a list of
 * items (mData, null until items are set). Rows are created by onCreateViewHolder(inflater,
 * parent) and bound by calling the holder's bind(position). Every list change redraws the whole
 * list, since subclasses may put other rows (headers) before the items. Items can be selected;
 * the selection belongs to the item objects, so it follows them when the list is reordered.
 */
public abstract class MBAdapter<T> extends RecyclerView.Adapter<MBViewHolder<T>> {

    private final Context mContext;
    protected ArrayList<T> mData;
    private final Set<T> mSelection = Collections.newSetFromMap(new IdentityHashMap<>());

    public MBAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract MBViewHolder<T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    @Override
    public MBViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(MBViewHolder<T> holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * The list is kept by reference, so later changes to it show on the next notify.
     */
    public ArrayList<T> getItems() {
        return mData;
    }

    public void setItems(ArrayList<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addItem(mData == null ? 0 : mData.size(), item);
    }

    public void addItem(int position, T item) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void replaceItem(int position, T item) {
        mData.set(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * False for a position outside the list, such as -1.
     */
    public boolean isSelected(int position) {
        return mData != null && position >= 0 && position < mData.size() && mSelection.contains(mData.get(position));
    }

    /**
     * The row is rebound, so it can show its new state (or view type).
     */
    public void setSelected(int position, boolean selected) {
        if (selected) {
            mSelection.add(mData.get(position));
        } else {
            mSelection.remove(mData.get(position));
        }
        notifyItemChanged(position);
    }

    public void moveUp(int position) {
        Collections.swap(mData, position - 1, position);
        notifyDataSetChanged();
    }

    public void moveDown(int position) {
        Collections.swap(mData, position, position + 1);
        notifyDataSetChanged();
    }
}
