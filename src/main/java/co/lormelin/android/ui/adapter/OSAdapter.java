/*
 * Base adapter that holds the owning activity and narrows the recycler library's holder callbacks
 * to OSViewHolder. Each override taking an MBViewHolder casts it and forwards to an OSViewHolder
 * overload. Subclasses can override those overloads, which by default call the library's
 * behaviour. Every holder this adapter receives must be an OSViewHolder, or the cast throws.
 */
package co.lormelin.android.ui.adapter;

import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;

import com.lanvilix.recycleradapter.MBAdapter;
import com.lanvilix.recycleradapter.MBViewHolder;

public abstract class OSAdapter<DataType> extends MBAdapter<DataType> {

    protected OSActivity mContext;

    public OSAdapter(OSActivity context) {
        super(context);
        mContext = context;
    }

    @Override
    public OSActivity getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(MBViewHolder holder, int position) {
        onBindViewHolder((OSViewHolder) holder, position);
    }

    public void onBindViewHolder(OSViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(MBViewHolder holder) {
        onViewAttachedToWindow((OSViewHolder) holder);
    }

    public void onViewAttachedToWindow(OSViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(MBViewHolder holder) {
        onViewDetachedFromWindow((OSViewHolder) holder);
    }

    public void onViewDetachedFromWindow(OSViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
