/*
 * Presents exercises to widgets that expect an ArrayAdapter, while keeping the rows in an
 * OSAdapter built by AdapterFactory with ExerciseViewHolder and list_item_exercise. add, addAll,
 * clear, getItem and getCount all forward to that wrapped adapter instead of the ArrayAdapter's
 * own storage. getView reuses the wrapped adapter's holders and binding.
 */
package co.lormelin.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import co.lormelin.android.R;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.ExerciseViewHolder;

import java.util.Collection;

public class ExerciseSuggestionAdapter extends ArrayAdapter<Exercise> {

    private AdapterView.OnItemClickListener mOnItemClickListener;

    private OSAdapter<Exercise> mAdapter;

    public ExerciseSuggestionAdapter(final OSActivity context) {
        // No layout resource is given because getView builds every row itself.
        super(context, 0);
        mAdapter = AdapterFactory.create(context, ExerciseViewHolder.class, R.layout.list_item_exercise);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ExerciseViewHolder holder;

        View convertedView = convertView;
        // A fresh row gets a holder from the wrapped adapter and stores it as the view's tag. A
        // recycled row reads the holder back from that tag, so both paths bind the same way.
        if (convertedView == null) {
            holder = (ExerciseViewHolder) mAdapter.onCreateViewHolder(parent, getItemViewType(position));
            convertedView = holder.itemView;
            convertedView.setTag(holder);
        } else {
            holder = (ExerciseViewHolder) convertedView.getTag();
        }

        mAdapter.bindViewHolder(holder, position);

        // The listener gets no AdapterView and id 0, so it can rely only on the view and the
        // position. It must be set before any row is clicked.
        convertedView.setOnClickListener(v -> mOnItemClickListener.onItemClick(null, holder.itemView, position, 0));

        return convertedView;
    }

    @Override
    public Exercise getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public int getItemViewType(final int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public void add(final Exercise object) {
        mAdapter.addItem(object);
    }

    @Override
    public void addAll(final Collection<? extends Exercise> collection) {
        for (final Exercise ex : collection) {
            mAdapter.addItem(ex);
        }
    }

    @Override
    public void addAll(final Exercise... items) {
        for (final Exercise ex : items) {
            mAdapter.addItem(ex);
        }
    }

    @Override
    public void clear() {
        mAdapter.clear();
    }

    @Override
    public int getCount() {
        return mAdapter.getItemCount();
    }
}
