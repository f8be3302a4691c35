// Stand-in for the efab library's FabOption, which no package registry here serves: a plain
// FloatingActionButton, always shown, that the layouts and ActivityLocationEditBinding can use.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabOption extends FloatingActionButton {

    public FabOption(Context context) {
        super(context);
    }

    public FabOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
