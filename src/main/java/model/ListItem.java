package model;

/**
 * A row of the video lists; getType tells the row kind.
 */
public interface ListItem {
    int TYPE_DATA = 0;

    int getType();
}
