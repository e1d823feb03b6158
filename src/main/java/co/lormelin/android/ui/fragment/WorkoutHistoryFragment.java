/*
 * Shows the signed-in user's workout sessions as a paged list with pull-to-refresh. Creating the
 * view binds the views, builds the adapter and calls onRefresh, which requests logs from offset 0
 * and replaces the list. The scroll listener calls onShouldLoadData, which requests from the
 * current item count and appends. Both requests clear the refresh spinner on success or error. A
 * result under request code 10 removes or replaces the edited row in place.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.LaunchableFragment;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.ui.PagerListener;
import co.lormelin.android.ui.adapter.AdapterFactory;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.adapter.viewholder.WorkoutSessionViewHolder;

@LaunchableFragment
public class WorkoutHistoryFragment extends OSFragment implements SwipeRefreshLayout.OnRefreshListener, PagerListener.PagerUpdateListener {
	@Bind(R.id.free)
	RecyclerView mRecyclerView;
	@Bind(R.id.swipe_refresh)
	SwipeRefreshLayout mSwipeRefresh;

	private OSAdapter<WorkoutSession> mAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentArgsHelper.inject(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);
		ButterKnife.bind(this, view);
		// The adapter must exist before the scroll listener and the first onRefresh run, since
		// both callbacks write into it.
		mAdapter = AdapterFactory.create(mContext, WorkoutSessionViewHolder.class, R.layout.list_item_workout_session);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addOnScrollListener(new PagerListener(this));
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
		onRefresh(); // Load the first page
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10:
				if (resultCode == Activity.RESULT_OK) {
					final WorkoutSession workoutSession = data.getParcelableExtra("co.lormelin.android.DATA");
					final int position = data.getIntExtra("co.lormelin.android.POSITION", -1);
					// A missing position reads as -1 and the result is ignored. With a valid
					// position, a null session removes the row and any other session replaces it.
					if (position != -1) {
						if (workoutSession == null) {
							mAdapter.removeItem(position);
						} else {
							mAdapter.replaceItem(position, workoutSession);
						}
					}
				}
				break;
		}
	}

	@Override
	public String getTitle() {
		return getString(R.string.title_history);
	}

	@Override
	public boolean shouldShowBackButton() {
		return true;
	}

	@Override
	public void onRefresh() {
		// The user ID is taken from the session details map and cast to String, so a missing key
		// passes null on to the call.
		final String userId = (String) SessionManager.getInstance().getUserDetails().get("userId");
		// Offset 0 asks for the first page, and setItems drops anything already loaded, which is
		// what a pull-to-refresh needs.
		UserCalls.getLogs(userId, 0, sessions -> {
			mSwipeRefresh.setRefreshing(false);
			mAdapter.setItems(sessions);
		}, response -> {
			mSwipeRefresh.setRefreshing(false);
			return false;
		});
	}

	@Override
	public void onShouldLoadData() {
		final String userId = (String) SessionManager.getInstance().getUserDetails().get("userId");
		// The offset is the number of sessions already shown, so 20 loaded items request the page
		// starting at 20, and addItems appends it after them.
		UserCalls.getLogs(userId, mAdapter.getItemCount(), sessions -> {
			mSwipeRefresh.setRefreshing(false);
			mAdapter.addItems(sessions);
		}, response -> {
			mSwipeRefresh.setRefreshing(false);
			return false;
		});
	}
}
