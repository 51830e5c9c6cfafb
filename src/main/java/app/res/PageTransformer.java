package app.res;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Cover pager transition: the page leaving to the left or right fades out and shrinks, down to
 * 85% of its size one full page away; the centred page stays whole.
 */
public final class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public final void transformPage(View page, float position) {
        // position is 0 for the centred page, -1 one page to the left and 1 one page to the right.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float offset = Math.abs(position);
        float scale = 1f - 0.15f * offset;
        page.setAlpha(1f - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
