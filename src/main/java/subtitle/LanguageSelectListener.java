package subtitle;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

/**
 * Turns a spinner position into a language code from langValues, so the spinner entries and the
 * typed array must be in the same order.
 */
public final class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    public final SubtitleDialogFragment dialog;
    public final TypedArray langValues;

    public LanguageSelectListener(SubtitleDialogFragment dialog, TypedArray langValues) {
        this.dialog = dialog;
        this.langValues = langValues;
    }

    /* Callback method used as an indicator for spinner. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String langCode = langValues.getString(position);

        // Map the selected language code to its ISO3 code, or "" if no locale matches
        String newValue = "";
        // The first available locale with that language wins, so "en" gives "eng".
        for (Locale locale : Locale.getAvailableLocales()) {
            if (langCode.equals(locale.getLanguage())) {
                newValue = locale.getISO3Language();
                break;
            }
        }
        // An empty string is stored as it is when no locale matched.
        dialog.language = newValue;

        // Reset search results and adapter
        dialog.adapter.items = null;
        dialog.adapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
