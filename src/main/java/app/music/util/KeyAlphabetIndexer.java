/*
 * Alphabet indexer that compares strings by their MediaStore audio keys. A value whose key starts
 * with the second argument as given counts as equal; otherwise the two keys are compared
 * lexicographically.
 */
package app.music.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

public final class KeyAlphabetIndexer extends AlphabetIndexer {
    public KeyAlphabetIndexer(Cursor cursor, int i, String str) {
        super(cursor, i, str);
    }

    @Override // android.widget.AlphabetIndexer
    public final int compare(String str, String str2) {
        String str3 = MediaStore.Audio.keyFor(str);
        String str4 = MediaStore.Audio.keyFor(str2);
        if (str3.startsWith(str2)) {
            return 0;
        }
        return str3.compareTo(str4);
    }
}
