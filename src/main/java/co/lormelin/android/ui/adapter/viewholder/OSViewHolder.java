package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.OSAdapter;

import com.lanvilix.recycleradapter.MBViewHolder;

/**
 * Base ViewHolder for this app. Sets up butterknife binding and keeps the adapter and its context.
 */
public abstract class OSViewHolder<DataType> extends MBViewHolder<DataType> {

    protected OSAdapter<DataType> mAdapter;
    protected OSActivity mContext;

    /**
     * ButterKnife.bind runs before mAdapter and mContext are assigned, so binding must not depend
     * on either. mContext comes from the adapter.
     */
    public OSViewHolder(OSAdapter<DataType> adapter, View v) {
        super(adapter, v);
        ButterKnife.bind(this, v);
        mAdapter = adapter;
        mContext = adapter.getContext();
    }

}
