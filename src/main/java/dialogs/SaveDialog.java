/*
 * Builds a naming dialog on the new-playlist layout, pre-filled with the suggested title. The
 * trimmed name goes back through a Message that the caller supplies, and the caller's Handler
 * receives it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import music.search.player.mp3player.cut.music.R;

/**
 * Asks for the name of a cut. Save sends the reply message with the typed name as its obj;
 * cancel and an empty name send nothing.
 */
public class SaveDialog extends Dialog implements View.OnClickListener {
    public final Message response;
    public final EditText nameField;

    public SaveDialog(Activity activity, Resources resources, String title, Message response) {
        super(activity);
        this.response = response;
        setContentView(R.layout.lay_nw_playlist);
        setTitle(resources.getString(R.string.save_as));
        nameField = findViewById(R.id.playlist_name);
        nameField.setText(title);
        // The whole text is selected, so typing replaces the suggestion instead of appending to
        // it.
        nameField.selectAll();
        Button save = findViewById(R.id.btn_ok);
        save.setText(resources.getString(R.string.save));
        save.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            CharSequence name = nameField.getText().toString().trim();
            // Returning before dismiss keeps the dialog open while the name is blank.
            if (name.length() == 0) {
                return;
            }
            response.obj = name;
            // The message is sent at most once, because the dialog is dismissed right after.
            response.sendToTarget();
        }
        dismiss();
    }
}
