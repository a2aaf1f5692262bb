/*
 * A bare View that records whether it is in edit mode and redraws whenever that flag is set.
 */
package com.es.mirrormagic.view;

import android.content.Context;
import android.view.View;

/**
 * A text item on the canvas. The editor only takes it in and out of edit mode.
 */
public class BubbleTextView extends View {
    private boolean isInEdit;

    public BubbleTextView(Context context) {
        super(context);
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }
}
