/*
 * Base activity that gives its subclasses a cast helper and a media route button in the options
 * menu. The helper is created in onCreate, which the platform runs before onCreateOptionsMenu, so
 * it exists when the menu is built. Both methods are final, so every subclass keeps this setup.
 */
package music.search.player.mp3player.cut.music.cst.csty;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cast.CastHelper;

import music.search.player.mp3player.cut.music.R;

public abstract class  CastyActivity extends AppCompatActivity {

    public CastHelper castHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        castHelper = CastHelper.create(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        final View miniController;
        miniController = findViewById(R.id.casty_mini_controller);
        // A mini controller is added only when the layout has no view with the
        // casty_mini_controller id, so layouts that declare one don't get a second.
        if(miniController == null) {
            castHelper.addMiniController();
        }
        castHelper.addMediaRouteMenuItem(this,menu);
        return true;
    }
}
