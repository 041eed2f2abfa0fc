/*
 * Pen picker panel with four color swatches and three width swatches. A tap re-anchors an
 * indicator under the tapped swatch, stores its index and reports the color and width index to the
 * PickCall. Becoming visible reports the current choice as well, so the owner gets a pen as soon
 * as the panel opens. The choice persists across hide and show and starts at black with the first
 * width.
 */
package com.priveren.meeting.mymeet.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.priveren.meeting.R;

public class PdfPenPickView extends ConstraintLayout {
    View black, red, blue, green;
    View width1, width2, width3;
    ImageView penColorIndicator, penWidthIndicator;

    /**
     * colorIndex indexes this array; the ids in colorClick map to positions 0 to 3 in this order.
     */
    int[] colors = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN};
    int colorIndex = 0, widthIndex = 0;

    PickCall pickCall;

    public PdfPenPickView(Context context) {
        this(context, null);
    }

    public PdfPenPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the panel consume taps on its background instead of passing them to
        // the views beneath it.
        setClickable(true);
        inflate(context, R.layout.view_pen_pick, this);
        penColorIndicator = findViewById(R.id.penColorIndicator);
        penWidthIndicator = findViewById(R.id.penWidthIndicator);
        black = findViewById(R.id.pen_black);
        red = findViewById(R.id.pen_red);
        blue = findViewById(R.id.pen_blue);
        green = findViewById(R.id.pen_green);
        black.setOnClickListener(colorClick);
        red.setOnClickListener(colorClick);
        blue.setOnClickListener(colorClick);
        green.setOnClickListener(colorClick);
        width1 = findViewById(R.id.pen_width1);
        width2 = findViewById(R.id.pen_width2);
        width3 = findViewById(R.id.pen_width3);

        width1.setOnClickListener(widthClick);
        width2.setOnClickListener(widthClick);
        width3.setOnClickListener(widthClick);

    }

    OnClickListener colorClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Constraining both left and right edges to the tapped swatch centers the indicator
            // horizontally under it.
            LayoutParams params = (LayoutParams) penColorIndicator.getLayoutParams();
            params.leftToLeft = v.getId();
            params.rightToRight = v.getId();
            penColorIndicator.setLayoutParams(params);

            int id = v.getId();
            if (id == R.id.pen_black) {
                colorIndex = 0;
            } else if (id == R.id.pen_red) {
                colorIndex = 1;
            } else if (id == R.id.pen_blue) {
                colorIndex = 2;
            } else if (id == R.id.pen_green) {
                colorIndex = 3;
            }
            call();
        }
    };
    OnClickListener widthClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LayoutParams params = (LayoutParams) penWidthIndicator.getLayoutParams();
            params.leftToLeft = v.getId();
            params.rightToRight = v.getId();
            penWidthIndicator.setLayoutParams(params);
            int id = v.getId();
            if (id == R.id.pen_width1) {
                widthIndex = 0;
            } else if (id == R.id.pen_width2) {
                widthIndex = 1;
            } else if (id == R.id.pen_width3) {
                widthIndex = 2;
            }
            call();
        }
    };

    public void setPickCall(PickCall pickCall) {
        this.pickCall = pickCall;
    }

    void call(){
        // Does nothing without a listener. The width is sent as a raw index; the listener maps it
        // to an actual scale.
        if(pickCall!=null)pickCall.onPick(colors[colorIndex], widthIndex);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            call();
        }
    }

    public static interface PickCall {
        void onPick(int color, int widthIndex);
    }
}
