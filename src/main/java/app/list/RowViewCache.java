/*
 * A plain holder with six public view fields for a list row: title, subtitle and duration text
 * plus menu, icon and thumbnail images, all null until assigned.
 */
package app.list;

import android.widget.ImageView;
import android.widget.TextView;

public final class RowViewCache {
    public TextView titleView;
    public TextView subtitleView;
    public TextView durationView;
    public ImageView menuView;
    public ImageView iconView;
    public ImageView thumbView;
}
