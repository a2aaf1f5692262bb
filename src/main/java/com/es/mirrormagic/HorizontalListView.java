/*
 * Exists so layouts can name it. It adds no behaviour to Gallery and passes the XML attributes
 * straight to the superclass constructor.
 */
package com.es.mirrormagic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontally scrolling list of thumbnails. Gallery already lays out adapter items in a row,
 * scrolls them sideways and reports a tapped item's position to its OnItemClickListener.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
