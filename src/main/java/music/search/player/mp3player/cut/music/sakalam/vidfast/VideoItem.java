/*
 * Carries one video's id, title, duration, path, URI string and date-taken value, and is
 * Parcelable so lists of videos can be passed in intent extras. writeToParcel and the private
 * Parcel constructor must use the same field order. getType reports TYPE_DATA for every instance.
 */
package music.search.player.mp3player.cut.music.sakalam.vidfast;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable, ListItem {
    private final long id;
    private final String title;
    private final String duration;
    private final String path;
    private final String videoUri;
    private String dateTaken;

    /**
     * The argument order differs from the field order: the fourth argument becomes videoUri and
     * the fifth, data, becomes path.
     */
    public VideoItem(long id, String displayName,String duration,String videoUri,String data,String datetaken) {
        this.id = id;
        this.title = displayName;
        this.duration = duration;
        this.videoUri=videoUri;
        this.path = data;
        this.dateTaken=datetaken;
    }

    /**
     * The read order must match writeToParcel exactly: id, title, duration, path, videoUri, dateTaken.
     */
    private VideoItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        duration=in.readString();
        path = in.readString();
        videoUri=in.readString();
        dateTaken=in.readString();
      }

    public String getTitle() {
        return title;
    }

    public String getvideoUri() {
        return videoUri;
    }

    public String getDuration() {
        return duration;
    }

    public String getDateTaken() {
        return dateTaken;
    }


    @Override
    public int getType() {
        return TYPE_DATA;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

@Override
public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(path);
        dest.writeString(videoUri);
        dest.writeString(dateTaken);

    }

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
