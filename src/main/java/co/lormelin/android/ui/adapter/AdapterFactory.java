/*
 * Builds an OSAdapter whose row holders come by reflection from a given holder class and layout,
 * so a simple list needs no adapter subclass. Each onCreateViewHolder call inflates the layout and
 * passes this adapter and the new view to the holder's constructor.
 */
package co.lormelin.android.ui.adapter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;

import java.lang.reflect.Constructor;

public class AdapterFactory {
    public static <T extends OSViewHolder<S>, S> OSAdapter<S> create(final OSActivity context, final Class<T> viewholder, @LayoutRes final int layoutRes) {
        return new OSAdapter<S>(context) {
            @Override
            public T onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
                final View view = inflater.inflate(layoutRes, parent, false);
                final OSViewHolder holder;
                try {
                    // getConstructor matches only a public constructor whose parameters are
                    // exactly (OSAdapter, View). Any failure to find or call it lands in the
                    // catch, where the row gets a holder whose bind does nothing, so the row stays
                    // blank.
                    final Constructor<T> constructor = viewholder.getConstructor(OSAdapter.class, View.class);
                    holder = constructor.newInstance(this, view);
                } catch (Exception e) {
                    e.printStackTrace();
                    return (T) new OSViewHolder<S>(this, view) {
                        @Override
                        public void bind(final int position) {
                        }
                    };
                }

                return (T) holder;
            }
        };
    }
}
