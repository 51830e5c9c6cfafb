package widgets;

import android.widget.RatingBar;

/**
 * Holds the rating bar of the open rate dialog; MainActivity sets it, RateDialogListener clears it.
 */
public final class RatingBarHolder {
    public static RatingBar ratingBar;
}
