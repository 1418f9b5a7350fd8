// Stand-in for SpeedView's TubeSpeedometer (com.github.anastr:speedviewlib is not on Maven Central):
// a plain View, so the gauge bindings that name it can be built; the app calls none of its setters.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TubeSpeedometer extends View {

    public TubeSpeedometer(Context context) {
        super(context);
    }

    public TubeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
