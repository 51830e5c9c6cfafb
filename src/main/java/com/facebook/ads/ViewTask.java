/*
 * Reacts to prepare events for a view chosen at construction: type 0 treats it as a media view
 * renderer, and any other type as an image label. Both outer branches repeat the same inner
 * switch. Each inner branch only casts the view and calls getClass, which throws
 * NullPointerException if the view is null.
 */
package com.facebook.ads;

import android.view.View;

import event.Event;
import task.PrepareEvent;
import task.Task;
import app.ui2.AbstractImageLabel;

public final class ViewTask extends Task {

    public final int type;
    public final View view;

    public ViewTask(int type, View view) {
        super(6);
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onEvent(Event ev) {
        switch (type) {
            case 0:
                // Fails with ClassCastException if the event is not a PrepareEvent, before the
                // view is touched.
                PrepareEvent prepareEvent = (PrepareEvent) ev;
                switch (type) {
                    case 0:
                        MediaViewVideoRenderer renderer = (MediaViewVideoRenderer) view;
                        renderer.getClass();
                        return;
                    default:
                        AbstractImageLabel imageLabel = (AbstractImageLabel) view;
                        imageLabel.getClass();
                        return;
                }
            default:
                PrepareEvent prepareEvent2 = (PrepareEvent) ev;
                switch (type) {
                    case 0:
                        MediaViewVideoRenderer renderer2 = (MediaViewVideoRenderer) view;
                        renderer2.getClass();
                        return;
                    default:
                        AbstractImageLabel imageLabel2 = (AbstractImageLabel) view;
                        imageLabel2.getClass();
                        return;
                }
        }
    }
}
