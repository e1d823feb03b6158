package co.lormelin.android.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava's platform check reads android.os.Build$VERSION through the system class loader, which in
 * this host holds the uninstrumented framework whose static set-up calls native code and fails.
 * Its static set-up is skipped here, so RxJava runs as on a plain JVM (no Android API level).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
