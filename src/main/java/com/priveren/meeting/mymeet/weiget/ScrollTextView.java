/*
 * Draws a vertical track with a page-number label that the user drags. Touch events move the label
 * and report its position as a fraction of the track height: onMovePageSize is called while
 * dragging and onMoveProcess on release. Callers can also set a page number, and optionally a
 * position, from outside. Each of these shows the view again and restarts the same three-second
 * hide timer, which is shared through one Handler.
 */
package com.priveren.meeting.mymeet.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priveren.meeting.R;
import com.priveren.meeting.utils.Util;

public class ScrollTextView extends RelativeLayout {

    private Context mContext;
    private TextView pageTv;

    private float relativeHandlerMiddle = 0;  //滑动上那点当做触碰位置
    private final static int HANDLE_LONG = 30;  //bar 长
    private final static int HANDLE_SHORT = 40;  //handle 长

    //按下时触点与滑条顶部的偏移
    private float touchOffset;

    private OnMoveListen mListen;

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * view. Only hideDelayed posts here, and it removes the hide first, so at most one hide is
     * ever pending.
     */
    private Handler handler = new Handler();
    private Runnable hidePageScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
        mContext = context;

        initView();
    }


    private void initView() {
        //初始化背景
        Drawable background = ContextCompat.getDrawable(mContext, R.drawable.scroll_back);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackgroundDrawable(background);
        } else {
            this.setBackground(background);
        }


        pageTv = new TextView(mContext);
        RelativeLayout.LayoutParams bangParams = new RelativeLayout.LayoutParams(Util.getDP(mContext, HANDLE_LONG), RelativeLayout
            .LayoutParams
            .MATCH_PARENT);
        bangParams.setMargins(0, 0, 10, 0);
        //水平居中
        RelativeLayout.LayoutParams handlerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        handlerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        handlerParam.setMargins(4, 4, 4, 4);
        pageTv.setY(0);
        pageTv.setGravity(Gravity.CENTER);
        addView(pageTv, handlerParam);

        bangParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        //滑条赋值
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            pageTv.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.back_text));
        } else {
            pageTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.back_text));
        }

        pageTv.setText("4");
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on the down event makes this view receive the move and up events that
        // follow. Down and move report through setPosition, while up or cancel reports the final
        // fraction through setShowPage.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pending hide is cancelled so the view stays visible for the whole drag.
                handler.removeCallbacks(hidePageScrollerRunnable);
                // Offset from the finger to the label's top, so dragging keeps the grab point. For
                // example, pressing at rawY 500 with the label at y 120 gives 380, and moving to
                // 560 places the label at 180.
                touchOffset = event.getRawY() - pageTv.getY();
                setPosition(event.getRawY() - touchOffset + relativeHandlerMiddle);

                return true;

            case MotionEvent.ACTION_MOVE:
                setPosition(event.getRawY() - touchOffset + relativeHandlerMiddle);

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // The hide timer starts only once the finger lifts, not during the drag.
                hideDelayed();
                setShowPage(event.getRawY() - touchOffset + relativeHandlerMiddle);

                return true;

            default:
                return super.onTouchEvent(event);
        }
    }


    public void hideDelayed() {

        // An earlier hide is cancelled, so the 3 s count restarts from now.
        handler.removeCallbacks(hidePageScrollerRunnable);
        handler.postDelayed(hidePageScrollerRunnable, 3 * 1000);
    }


    private long lastTime;


    //设置位置状态
    private void setPosition(float y) {
        // The relativeHandlerMiddle added by the caller is subtracted again, so position is rawY
        // minus touchOffset. It is clamped between 0 and the height minus the handle size, so the
        // fraction never reaches 1. For example, with height 1000 px and a 120 px handle, y 950
        // clamps to 880 and gives 0.88.
        float position = y - relativeHandlerMiddle;
        if (position < 0) {
            position = 0;
        } else if
            (position > getHeight() - Util.getDP(mContext, HANDLE_SHORT)) {
            position = getHeight() - Util.getDP(mContext, HANDLE_SHORT);
        }

        final float fraction = (position / getHeight());
        //设置滑条位置
        pageTv.setY(position);

        //拖动过程中通知listen
        if (mListen != null) {
            mListen.onMovePageSize(fraction);
        }
        invalidate();
    }

    /**
     * Uses the same clamping and fraction as setPosition but leaves the label where it is, and
     * reports through onMoveProcess instead.
     */
    private void setShowPage(float y) {
        float position = y - relativeHandlerMiddle;
        if (position < 0) {
            position = 0;
        } else if
            (position > getHeight() - Util.getDP(mContext, HANDLE_SHORT)) {
            position = getHeight() - Util.getDP(mContext, HANDLE_SHORT);
        }

        final float fraction = (position / getHeight());

        //通知listen 松手以后加载页面
        if (mListen != null) {
            mListen.onMoveProcess(fraction);
        }
    }


    //显示出来,并重新隐藏
    public void setVisAndHide() {
        this.setVisibility(VISIBLE);
        handler.removeCallbacks(hidePageScrollerRunnable);
        hideDelayed();
    }

    //只修改数字就好了
    public void setPageNum(int pageNum) {
        this.setVisibility(VISIBLE);
        pageTv.setText(String.valueOf(pageNum));
        hideDelayed();
    }

    //修改数字和滑条位置
    public void setPageNumAndPos(int pageNum, double pos) {
        this.setVisibility(VISIBLE);
        pageTv.setText(String.valueOf(pageNum));
        // pos is the fraction of the height at which the label's top goes. When height times pos
        // equals the height, as with pos 1 or a view not yet measured, the label is lifted by its
        // own height plus 10 px. For example, height 1000 and label height 60 give y 930, while
        // pos 0.5 gives 500.
        if ((float) getHeight() == (float) (getHeight() * pos)) {
            pageTv.setY((float) (getHeight() * pos) - pageTv.getHeight() - 10);
        }else{
            pageTv.setY((float) (getHeight() * pos));
        }
        invalidate();
        hideDelayed();
    }


    public void setOnMoveListen(OnMoveListen Listen) {
        mListen = Listen;
    }

    public interface OnMoveListen {
        //移动过程中调用
        void onMovePageSize(double fraction);

        //移动位置完成之后调用的
        void onMoveProcess(double process);
    }
}
