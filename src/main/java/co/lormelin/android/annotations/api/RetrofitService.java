package co.lormelin.android.annotations.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a Retrofit interface whose instance RestClient builds and hands out.
 */
@Target(ElementType.TYPE)
public @interface RetrofitService {
}
