/*
 * Builds the navigation drawer's list from a string-array resource and shows it in a RecyclerView.
 * onCreate loads the labels into a static array, and onCreateView turns each label into a
 * DrawerItem, hands the list to a NavAdapter and attaches a touch listener that reports row taps
 * to an ItemClickHandler holding this fragment. The fragment lifecycle runs onCreate before
 * onCreateView, so the labels are in place when the list is filled.
 */
package music.search.player.mp3player.cut.music.navdrawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import music.search.player.mp3player.cut.music.R;

import app.drawer.DrawerItem;
import app.drawer.DrawerTouchListener;
import app.drawer.DrawerToggleListener;
import app.drawer.ItemClickHandler;
import app.drawer.NavAdapter;
import app.drawer.NavDrawerToggle;

public class FragmentDrawer extends Fragment {

    /**
     * Static, so the labels loaded by the most recently created instance are shared by every
     * instance.
     */
    public static String[] navDrawerLabels;
    public NavDrawerToggle drawerCallbacks;
    public DrawerLayout drawerLayout;
    public View drawerView;
    public DrawerToggleListener drawerToggleListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navDrawerLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.drawerList);
        NavAdapter mNavAdapter = new NavAdapter(getActivity(), fillDrawerContent());
        recyclerView.setAdapter(mNavAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new DrawerTouchListener(getActivity(), recyclerView, new ItemClickHandler(0, this)));

        return view;
    }

    private ArrayList<DrawerItem> fillDrawerContent() {

        List<DrawerItem> mItemList = new ArrayList<>();

        // One row per label, in resource order; an empty array gives an empty drawer.
        for (String label : navDrawerLabels) {
            DrawerItem item = new DrawerItem();
            item.title = label;
            mItemList.add(item);
        }

        // The cast holds because the list was created as an ArrayList.
        return (ArrayList) mItemList;
    }
}
