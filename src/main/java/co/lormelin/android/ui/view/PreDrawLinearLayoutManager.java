/*
 * A LinearLayoutManager that tells RecyclerView to lay out extra pixels beyond the visible area,
 * so items just off screen are ready before they scroll in. The extra space is the value given to
 * the constructor or setter when it is positive; otherwise it is 640 dp converted to pixels for
 * the current context.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.interfaces.OSLayoutManager;

public class PreDrawLinearLayoutManager extends LinearLayoutManager implements OSLayoutManager {

  private int mDefaultExtraLayoutSpace;
  /**
   * -1 marks no value set; any value of zero or less falls back to the default.
   */
  private int mExtraLayoutSpace = -1;

  private Context mContext;

  public PreDrawLinearLayoutManager(Context context) {
    super(context);
    init(context);
  }

  public PreDrawLinearLayoutManager(Context context, int extraLayoutSpace) {
    super(context);
    init(context);
    mExtraLayoutSpace = extraLayoutSpace;
  }

  public PreDrawLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    // Computed once from the context given at construction.
    mDefaultExtraLayoutSpace = UnitUtils.dpToPx(mContext, 640);
  }

  public void setExtraLayoutSpace(int extraLayoutSpace) {
    mExtraLayoutSpace = extraLayoutSpace;
  }

  @Override
  protected int getExtraLayoutSpace(RecyclerView.State state) {
    // Example: after setExtraLayoutSpace(0) the 640 dp default is used again; with 500 it returns
    // 500 pixels.
    return mExtraLayoutSpace > 0 ? mExtraLayoutSpace : mDefaultExtraLayoutSpace;
  }
}
