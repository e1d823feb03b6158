/*
 * Renders users as suggestion rows in an ArrayAdapter-backed list, showing each user's avatar and
 * username. Rows are reused through convertView, with a SuggestionViewHolder kept in the view's
 * tag. A click on a row's root is passed to the listener given to setOnItemClickListener.
 */
package co.lormelin.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import co.lormelin.android.R;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.viewholder.SuggestionViewHolder;

/**
 * This class adapts users to suggestion list items. A click on an item is forwarded to the
 * listener set with setOnItemClickListener, if any.
 */
public class UserSuggestionAdapter extends ArrayAdapter<User> {
	private Context mContext;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public UserSuggestionAdapter(Context context) {
		super(context, R.layout.list_item_suggestion);
		mContext = context;
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		User user = getItem(position);

		SuggestionViewHolder holder;

		// A new row stores its holder as the view tag, so a later reuse can fetch the same holder
		// without looking up the views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_suggestion, parent, false);
			holder = new SuggestionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SuggestionViewHolder) convertView.getTag();
		}

		if (mOnItemClickListener != null) {
			holder.mRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The AdapterView argument is null and the id is 0, so the listener can rely
					// only on the view and the position.
					mOnItemClickListener.onItemClick(null, view, position, 0);
				}
			});
		}

		holder.mAvatar.setImageUrl(user.avatarURL);
		holder.mUsername.setText(user.username);

		return convertView;
	}
}
