package co.lormelin.android.annotations.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a fragment that is opened through its _Launcher class.
 */
@Target(ElementType.TYPE)
public @interface LaunchableFragment {
}
