/*
 * Shows the communities that match the interests picked during the welcome flow. The fragment
 * subscribes to the activity's interest stream and turns each emitted selection into an array of
 * interest names for getCommunities. The returned list replaces the adapter's items, with
 * membership state carried over from any community already shown that has the same id. The new
 * list is then pushed to the activity's communities stream.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.InterestCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.CommunityUser;
import co.lormelin.android.model.Interest;
import co.lormelin.android.ui.adapter.AdapterFactory;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.adapter.viewholder.WelcomeCommunityViewHolder;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class WelcomeCommunitiesFragment
        extends WelcomeFragment
        implements Action1<ArrayList<Interest>> {

    private final String TAG = "WelcomeCommunitiesFragment";

    /**
     * Created in onCreateView and read inside the getCommunities success callback.
     */
    private OSAdapter<Community> mAdapter;

    @Bind(R.id.community_list) RecyclerView mCommunityList;

    /**
     * Kept so that onDetach can end the subscription; without that, interest updates would keep
     * arriving after the fragment is detached.
     */
    private Subscription mInterestSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Subscribes at attach time, before the view exists. Results rely on mAdapter, which is
        // created in onCreateView. Released in onDetach.
        mInterestSubscription = mContext.getInterestObservable().subscribe(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterestSubscription.unsubscribe();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_communities, container, false);
        ButterKnife.bind(this, view);

        // Set up adapter
        mAdapter = AdapterFactory.create(mContext, WelcomeCommunityViewHolder.class, R.layout.list_item_welcome_community);
        mCommunityList.setAdapter(mAdapter);
        mCommunityList.setLayoutManager(new LinearLayoutManager(mContext));

        return view;
    }

    @Override
    public void call(ArrayList<Interest> interests) {
        // Builds the names in selection order; an empty selection sends an empty array.
        String[] interestStrings = new String[interests.size()];
        for (int i = 0; i < interests.size(); i++) {
            interestStrings[i] = interests.get(i).name;
        }
        InterestCalls.getCommunities(interestStrings, new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<Community> response = (ArrayList<Community>)data;

                // Keep the membership state of communities already shown
                for (Community community : response) {
                    // Each returned community starts with a fresh CommunityUser and takes the old
                    // one when an item with the same id is already listed. For example, if the old
                    // list has id 7 with a membership and the response has ids 7 and 9, then 7
                    // keeps its state and 9 gets a blank one.
                    community.communityUser = new CommunityUser();
                    ArrayList<Community> oldData = mAdapter.getItems();
                    if (oldData != null) {
                        for (Community oldCommunity : oldData) {
                            if (oldCommunity.id.equals(community.id)) {
                                community.communityUser = oldCommunity.communityUser;
                                break;
                            }
                        }
                    }
                }
                // The items are replaced as a whole, so communities absent from the response
                // disappear along with their state.
                mAdapter.setItems(response);
                mContext.getCommunitiesObservable().onNext(response);
            }
        }, null);
    }
}
