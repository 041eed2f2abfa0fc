/*
 * Static helper that runs a Runnable on the view's next animation frame.
 */
package com.dalralia.weiget;

import android.view.View;

public class SDK16 {
    public  static  void postOnAnimation(View target, Runnable action){
        target.postOnAnimation(action);
    }
}
