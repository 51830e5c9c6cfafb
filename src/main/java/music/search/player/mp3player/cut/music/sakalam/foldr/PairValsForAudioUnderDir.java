/*
 * Holds a fixed array of ids together with one position, both set once in the constructor and only
 * read afterwards.
 */
package music.search.player.mp3player.cut.music.sakalam.foldr;

public class PairValsForAudioUnderDir
{
    private final long[] ids;
    private final int pos;

    public PairValsForAudioUnderDir(long[] ids,int pos) {
        this.ids = ids;
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public long[] getids() {
        return ids;
    }
}
