/*
 * Section indexer over a cursor sorted on one column. For each comparison it turns the word into
 * its MediaStore.Audio.keyFor key, reports a match when that key starts with the raw letter, and
 * otherwise compares the word's key with the letter's key lexically.
 */
package music.search.player.mp3player.cut.music;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

/* 
 * Works like AlphabetIndexer, but compares the MediaStore audio keys
 * of the strings.
 */
public class MusicAlphabetIndexer extends AlphabetIndexer {

    public MusicAlphabetIndexer(final Cursor cursor, final int sortedColumnIndex, final CharSequence alphabet) {
        super(cursor, sortedColumnIndex, alphabet);
    }

    @Override
    protected int compare(final String word, final String letter) {
        final String firstLetter = MediaStore.Audio.keyFor(word);
        final String secondLetter = MediaStore.Audio.keyFor(letter);
        if (firstLetter.startsWith(letter)) {
            return 0;

        }
        return firstLetter.compareTo(secondLetter);
    }
}
