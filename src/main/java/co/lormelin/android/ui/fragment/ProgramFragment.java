/*
 * Shows one training program's workouts in a pull-to-refresh list and handles buying that program
 * through Play in-app billing. The program arrives as a fragment argument, is reloaded from the
 * server when the view is created and on each refresh, and is handed to the ProgramAdapter, which
 * shares the BillingProcessor. When billing reports a new purchase, or finds at startup a purchase
 * the server has not recorded, the receipt data and signature go to the server. Only after the
 * server accepts it is the Play purchase consumed and the program marked unlocked. The billing
 * processor receives activity results and is released in onDestroy.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.ProgramCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.ProgramUser;
import co.lormelin.android.ui.adapter.ProgramAdapter;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import retrofit2.Response;

public class ProgramFragment extends OSFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BillingProcessor.IBillingHandler {

    private final String TAG = "ProgramFragment";

    /**
     * Filled by FragmentArgsHelper.inject in onCreate, replaced by the server copy on each
     * successful refresh, and changed in place after a purchase.
     */
    @FragmentArg
    public Program mProgram;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.workouts)
    RecyclerView mWorkouts;

    private ProgramAdapter mWorkoutAdapter;

    /**
     * Created with this fragment as its handler, so billing events arrive at the IBillingHandler
     * methods below; the same instance is also given to the adapter.
     */
    private BillingProcessor mBillingProcessor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads mProgram, including updateActionBar here and the billing
        // callbacks that use mProgram.productId.
        FragmentArgsHelper.inject(this);
        updateActionBar();
        mBillingProcessor = new BillingProcessor(mContext, getString(R.string.play_license_key), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program, container, false);
        ButterKnife.bind(this, view);

        // The adapter starts with the argument copy of the program, so the list has content until
        // the first refresh returns.
        mWorkoutAdapter = new ProgramAdapter(mContext, mBillingProcessor);
        mWorkoutAdapter.setProgram(mProgram);

        mWorkouts.setLayoutManager(new LinearLayoutManager(mContext));
        mWorkouts.setAdapter(mWorkoutAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));
        // Starts the first load at once; neither refresh callback turns the spinner on, they only
        // turn it off.
        onRefresh();

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_overview);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onRefresh() {
        // On success the server copy replaces mProgram, is passed to the adapter and refreshes the
        // action bar; on failure only the spinner stops and the shown program stays as it was.
        ProgramCalls.getProgram(mProgram.id, new SuccessCallback<Program>() {
            @Override
            public void onSuccess(Program response) {
                mSwipeRefreshLayout.setRefreshing(false);
                mProgram = response;
                mWorkoutAdapter.setProgram(mProgram);
                updateActionBar();
            }
        }, new FailCallback() {
            @Override
            public boolean onFailure(Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the purchase flow go to the billing processor first; only results it does not
        // claim reach the default handling.
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreate assigned the processor.
        if (mBillingProcessor != null)
            mBillingProcessor.release();
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(final String productId, TransactionDetails details) {
        Log.i(TAG, "onProductPurchased: " + productId);

        // Two server steps run in order: the receipt is recorded first, and only when that
        // succeeds is the user joined to the program.
        ProgramCalls.purchaseProgram(details.purchaseInfo.responseData,
                details.purchaseInfo.signature,
                new SuccessCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        ProgramCalls.joinProgram(mProgram.id, new SuccessCallback<ProgramUser>() {
                            @Override
                            public void onSuccess(ProgramUser response) {
                                // Consuming lets the same product be bought again through Play; it
                                // happens only after both server calls succeeded, so a failure
                                // leaves the purchase owned and onBillingInitialized can retry it
                                // later.
                                mBillingProcessor.consumePurchase(productId);
                                mProgram.unlocked = true;
                                mProgram.programUser = response;
                                mWorkoutAdapter.notifyDataSetChanged();

                                // A new program invalidates any running workout, so the timer and
                                // saved session are cleared and RESULT_OK tells the host activity
                                // that something changed.
                                WorkoutTimerManager.getInstance().stopTimer();
                                WorkoutSessionManager.getInstance().clearSavedSession();
                                mContext.setResult(Activity.RESULT_OK);
                            }
                        }, new FailCallback() {
                            @Override
                            public boolean onFailure(Response response) {
                                // On a failed join the program stays locked and the list is only
                                // redrawn.
                                mWorkoutAdapter.notifyDataSetChanged();
                                return true;
                            }
                        });
                    }
                }, null);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.i(TAG, "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.i(TAG, "onBillingError: " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        Log.i(TAG, "onBillingInitialized");

        // Example: if the app closed after Play charged but before the server recorded it,
        // isPurchased is true and unlocked is false, so the receipt is sent again. If the server
        // already unlocked the program, the leftover Play purchase is only consumed. If Play does
        // not own the product, the list is only redrawn.
        if (mBillingProcessor.isPurchased(mProgram.productId)) {
            if (mProgram.unlocked)
                mBillingProcessor.consumePurchase(mProgram.productId);
            else {
                Log.d(TAG, "Restoring purchase: " + mProgram.productId);
                TransactionDetails details = mBillingProcessor.getPurchaseTransactionDetails(mProgram.productId);
                ProgramCalls.purchaseProgram(
                        details.purchaseInfo.responseData,
                        details.purchaseInfo.signature, new SuccessCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // Unlike onProductPurchased, this restore path does not call
                                // joinProgram and does not touch the timer, saved session or
                                // activity result.
                                mBillingProcessor.consumePurchase(mProgram.productId);
                                mProgram.unlocked = true;
                                mWorkoutAdapter.notifyDataSetChanged();
                            }
                        }, new FailCallback() {
                            @Override
                            public boolean onFailure(Response response) {
                                mWorkoutAdapter.notifyDataSetChanged();
                                return true;
                            }
                        });
            }
        } else
            mWorkoutAdapter.notifyDataSetChanged();
    }
}
