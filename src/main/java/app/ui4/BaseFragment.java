/*
 * Registers each fragment with the default EventBus while attached, so subclasses' @Subscribe
 * methods receive posts only between onAttach and onDetach.
 */
package app.ui4;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    /**
     * Subclasses check this in onViewCreated and start a load only while it is false.
     */
    public boolean loaded;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
}
