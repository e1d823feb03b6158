package co.lormelin.android.host;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric does not record activities started for a user (Context.startActivitiesAsUser), which
 * is how a TaskStackBuilder starts its stack (an opened push notification, say). Here the stack is
 * started through Context.startActivities instead, which the host follows as Android would.
 */
@Implements(TaskStackBuilder.class)
public class ShadowTaskStackBuilder {

    @RealObject private TaskStackBuilder mBuilder;

    @Implementation
    protected int startActivities(Bundle options, UserHandle userHandle) {
        ReflectionHelpers.<Context>getField(mBuilder, "mSourceContext").startActivities(mBuilder.getIntents(), options);
        return 0;
    }
}
