/*
 * Lists user search results, inflating one SearchUserViewHolder row from list_item_search for each
 * user.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.SearchUserViewHolder;

public class SearchAdapter extends OSAdapter<User> {
	public SearchAdapter(OSActivity context) {
		super(context);
	}

	@Override
	public SearchUserViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
		return new SearchUserViewHolder(this, inflater.inflate(R.layout.list_item_search, container, false));
	}
}
