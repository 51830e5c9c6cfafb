/*
 * Keeps a confirm button in step with the text of a field, with the behaviour picked by mode. Mode
 * 2, set by the FileOptionsListener constructor, enables a plain Button while the text is
 * non-empty. Modes 0 and 1 look the text up as a name through the database DAO. They enable the
 * dialog's positive button only for a non-empty name with a zero count, and mode 1 also shows a
 * toast when the name is taken. Only onTextChanged does work.
 */
package app.playlist.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import filebrowser.FileOptionsListener;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.db.AppDatabase;

public final class InputValidationWatcher
   implements TextWatcher {

   /**
    * A FileOptionsListener in mode 2, where it is never read, or a Context used for database
    * access and toasts in modes 0 and 1.
    */
   public final Object context;

   /**
    * A Button in mode 2 and an AlertDialog in modes 0 and 1; the casts in onTextChanged rely on
    * this pairing.
    */
   public final KeyEvent.Callback view;

   public final int mode;

   public InputValidationWatcher(FileOptionsListener fileOptionsListener, Button button) {
      mode = 2;
      context = fileOptionsListener;
      view = button;
   }

   public InputValidationWatcher(AlertDialog alertDialog, Context context, int mode) {
      this.mode = mode;
      view = alertDialog;
      this.context = context;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
   }

   @Override
   public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
      int mode = this.mode;
      Object context = this.context;
      KeyEvent.Callback view = this.view;
      switch (mode) {
         // Reached by mode 2 and by any mode other than 0 or 1.
         default:
            String text = charSequence.toString();
            if (text == null || text.equals("")) {
               ((Button) view).setEnabled(false);
               return;
            }

            ((Button) view).setEnabled(true);
            return;
         case 1:
            String group = charSequence.toString();
            if (!group.equals(null) && !group.equals("")) {
               boolean contains;

               try {
                  // A nonzero count means the name already exists. For example, typing an existing
                  // name disables the positive button and, in mode 1, shows the already_hav toast.
                  if (AppDatabase.getInstance((Context)context).getImageLoaderEngine().countByName(group) != 0) {
                     contains = true;
                  } else {
                     contains = false;
                  }
                  ((AlertDialog)view).getButton(-1).setEnabled(!contains);
                  if (contains) {
                     Toast.makeText((Context)context, R.string.already_hav, Toast.LENGTH_SHORT).show();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

            } else {
               ((AlertDialog)view).getButton(-1).setEnabled(false);
            }

            return;
         case 0:
            group = charSequence.toString();
            if (!group.equals(null) && !group.equals("")) {
               boolean contains1;

               try {
                  if (AppDatabase.getInstance((Context)context).getImageLoaderEngine().countByName(group) != 0) {
                     contains1 = true;
                  } else {
                     contains1 = false;
                  }
                  ((AlertDialog)view).getButton(-1).setEnabled(!contains1);
               } catch (Exception e) {
                  e.printStackTrace();
               }

            } else {
               ((AlertDialog)view).getButton(-1).setEnabled(false);
            }

      }
   }
}
