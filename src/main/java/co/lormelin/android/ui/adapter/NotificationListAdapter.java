package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.Notification;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.NotificationViewHolder;

import java.util.ArrayList;

public class NotificationListAdapter extends OSAdapter<Notification> {

    private final String TAG = NotificationListAdapter.class.getSimpleName();
    /**
     * Index of the first notification created before the last notification pull. It is set only by
     * setItems.
     */
    private int mFirstReadIndex = 0;

    public NotificationListAdapter(OSActivity context) {
        super(context);
    }

    @Override
    public void setItems(ArrayList<Notification> data) {
        super.setItems(data);
        long lastNotificationPull = OSPreferences.getLong(OSPreference.LAST_NOTIFICATION_PULL);
        // Throws on null data. If no notification predates the last pull, every row is unread;
        // before the first pull (0) no row is marked. Example: pull at T, items made at T+5, T+2,
        // T-1 gives index 2.
        mFirstReadIndex = lastNotificationPull == 0 ? 0 : data.size();
        for (int i = 0; i < data.size(); i++) {
            Notification notification = data.get(i);
            if (new DateHelper(notification.created).getDateLong() < lastNotificationPull) {
                mFirstReadIndex = i;
                break;
            }
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.list_item_notification, container, false);
        return new NotificationViewHolder(this, view);
    }

    public int getFirstReadIndex() {
        return mFirstReadIndex;
    }
}
