/*
 * Fills a fragment's FragmentArg-annotated fields from its arguments Bundle by reflection, using
 * each field's name as the bundle key. Only fields declared on the fragment's own runtime class
 * are scanned, not inherited ones.
 */
package co.lormelin.android.common;

import android.os.Bundle;

import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.ui.fragment.OSFragment;

import java.lang.reflect.Field;

public final class FragmentArgsHelper {

	private static final String TAG = "FragmentArgsHelper";

	public static void inject(OSFragment fragment) {
		Bundle bundle = fragment.getArguments();
		// Without arguments every field keeps its current value.
		if (bundle == null) {
			return;
		}

		for (Field field : fragment.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(FragmentArg.class)) {
				try {
					boolean accessible = field.isAccessible();
					field.setAccessible(true);
					// A missing key sets null; a type mismatch, or null into a primitive, throws
					// IllegalArgumentException, caught below, leaving that field unchanged.
					field.set(fragment, bundle.get(field.getName()));
					field.setAccessible(accessible);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
