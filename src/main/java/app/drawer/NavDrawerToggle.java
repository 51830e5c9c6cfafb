/*
 * Links the toolbar's navigation button to the drawer layout, supplying the open and close string
 * resources for accessibility announcements. The three drawer callbacks only delegate to
 * ActionBarDrawerToggle, which keeps the toggle icon in step with the drawer's state.
 */
package app.drawer;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import music.search.player.mp3player.cut.music.R;

public final class NavDrawerToggle extends ActionBarDrawerToggle {
    public NavDrawerToggle(FragmentActivity fragmentActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(fragmentActivity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public final void onDrawerSlide(View view, float f) {
        super.onDrawerSlide(view, f);
    }
}
