package co.lormelin.android;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import co.lormelin.android.api.RestClient;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.MuscleProvider;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.provider.CommunityProvider;

import com.danikula.videocache.HttpProxyCacheServer;
import com.parse.Parse;
import com.parse.ParseObject;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: sets up the session, analytics, Parse's local datastore and the REST client
 * before any screen uses them.
 */
public class OnesetApp extends Application {

    private RefWatcher mRefWatcher;
    private HttpProxyCacheServer mProxyCacheServer;

    /**
     * Only LeakCanary's watcher is on the class path, without its heap dumper, so fragments are
     * handed to a watcher that reports nothing.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return ((OnesetApp) context.getApplicationContext()).mRefWatcher;
    }

    /**
     * Created on first use, so only screens that play video start it.
     */
    public static HttpProxyCacheServer getProxyCacheServer(Context context) {
        OnesetApp app = (OnesetApp) context.getApplicationContext();
        if (app.mProxyCacheServer == null) {
            app.mProxyCacheServer = new HttpProxyCacheServer(app);
        }
        return app.mProxyCacheServer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRefWatcher = RefWatcher.DISABLED;

        SessionManager.init(this);
        AnalyticsManager.init(this);
        OSPreferences.init(this);

        // The providers pin and query muscles and communities in the local datastore.
        Parse.enableLocalDatastore(this);
        ParseObject.registerSubclass(MuscleProvider.ParseMuscle.class);
        ParseObject.registerSubclass(CommunityProvider.ParseCommunity.class);
        Parse.initialize(this);

        // The server chosen in LoginFragment's picker, else the default.
        RestClient.API = PreferenceManager.getDefaultSharedPreferences(this).getString("api", RestClient.DEFAULT_API);
        RestClient.init(this);
    }
}
