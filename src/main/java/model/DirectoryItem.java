package model;

/**
 * A video folder (MediaStore bucket): bucketName holds the bucket id that the folder's video list
 * queries, name the folder's name, hasNew a video taken in the last three days.
 */
public class DirectoryItem implements ListItem {
    public final String bucketName;
    public final String name;
    public int videoCount;
    public boolean hasNew;
    /**
     * A video of the folder, for its thumbnail.
     */
    public String firstPath;

    public DirectoryItem(String bucketName, String name) {
        this.bucketName = bucketName;
        this.name = name;
    }

    @Override
    public int getType() {
        return TYPE_DATA;
    }
}
