package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;

/**
 * Adapter whose rows are the header items, then the content items, then the footer items.
 * Subclasses work in positions relative to each section: header, content and footer positions all
 * start at 0. For 1 header and 3 content items, adapter position 2 is content position 1 and
 * adapter position 4 is footer position 0.
 */
public abstract class HeaderFooterRecyclerViewAdapter<DataType> extends OSAdapter<DataType> {

    /**
     * Header and content sections may use view types 0 to VIEW_TYPE_MAX_COUNT - 1. They are shifted
     * into separate bands here, so a header type never equals a content or footer type.
     */
    private static final int VIEW_TYPE_MAX_COUNT = 1000;
    private static final int HEADER_VIEW_TYPE_OFFSET = 0;
    private static final int CONTENT_VIEW_TYPE_OFFSET = HEADER_VIEW_TYPE_OFFSET + VIEW_TYPE_MAX_COUNT;
    private static final int FOOTER_VIEW_TYPE_OFFSET = CONTENT_VIEW_TYPE_OFFSET + VIEW_TYPE_MAX_COUNT;

    public HeaderFooterRecyclerViewAdapter(OSActivity context) {
        super(context);
    }

    @Override
    public OSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < CONTENT_VIEW_TYPE_OFFSET) {
            return onCreateHeaderItemViewHolder(parent, viewType - HEADER_VIEW_TYPE_OFFSET);
        } else if (viewType < FOOTER_VIEW_TYPE_OFFSET) {
            return onCreateContentItemViewHolder(parent, viewType - CONTENT_VIEW_TYPE_OFFSET);
        } else {
            return onCreateFooterItemViewHolder(parent, viewType - FOOTER_VIEW_TYPE_OFFSET);
        }
    }

    /**
     * All rows are created by the view-type overload above.
     */
    @Override
    public OSViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Binding is left to the section hooks entirely, so the holders' own bind is only called where
     * a subclass calls it.
     */
    @Override
    public void onBindViewHolder(OSViewHolder holder, int position) {
        final int headerItemCount = getHeaderItemCount();
        final int contentItemCount = getContentItemCount();
        if (position < headerItemCount) {
            onBindHeaderItemViewHolder(holder, position);
        } else if (position < headerItemCount + contentItemCount) {
            onBindContentItemViewHolder(holder, position - headerItemCount);
        } else {
            onBindFooterItemViewHolder(holder, position - headerItemCount - contentItemCount);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        final int headerItemCount = getHeaderItemCount();
        final int contentItemCount = getContentItemCount();
        if (position < headerItemCount) {
            return HEADER_VIEW_TYPE_OFFSET + getHeaderItemViewType(position);
        } else if (position < headerItemCount + contentItemCount) {
            return CONTENT_VIEW_TYPE_OFFSET + getContentItemViewType(position - headerItemCount);
        } else {
            // Footers share one layout.
            return FOOTER_VIEW_TYPE_OFFSET;
        }
    }

    /**
     * Redraws the header row at the given header position.
     */
    public void notifyHeaderItemChanged(int position) {
        notifyItemChanged(position);
    }

    /**
     * Redraws the content row at the given content position.
     */
    public void notifyContentItemChanged(int position) {
        notifyItemChanged(getHeaderItemCount() + position);
    }

    /**
     * Redraws the footer row at the given footer position.
     */
    public void notifyFooterItemChanged(int position) {
        notifyItemChanged(getHeaderItemCount() + getContentItemCount() + position);
    }

    /**
     * Override when the header rows need more than one layout. Types must be below 1000.
     */
    protected int getHeaderItemViewType(int position) {
        return 0;
    }

    /**
     * Override when the content rows need more than one layout. Types must be below 1000.
     */
    protected int getContentItemViewType(int position) {
        return 0;
    }

    protected abstract int getHeaderItemCount();

    protected abstract int getContentItemCount();

    protected abstract int getFooterItemCount();

    protected abstract OSViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType);

    protected abstract OSViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType);

    protected abstract OSViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType);

    protected abstract void onBindHeaderItemViewHolder(OSViewHolder headerViewHolder, int position);

    protected abstract void onBindContentItemViewHolder(OSViewHolder contentViewHolder, int position);

    protected abstract void onBindFooterItemViewHolder(OSViewHolder footerViewHolder, int position);
}
