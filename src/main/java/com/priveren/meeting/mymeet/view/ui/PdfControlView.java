/*
 * Toolbar overlay that drives an externally supplied PDFView: underline, strikethrough, highlight,
 * pen and eraser modes, a horizontal thumbnail strip, and a "more" panel whose actions are
 * forwarded to a Call listener. bindPdfView must be called first, because most handlers skip their
 * work while pdfView is null and openThumbnail reuses the stored configurator. The bottom buttons
 * act as one exclusive group: each click clears every button and returns to viewer mode through
 * setViewerMode, then checks the clicked button and applies its mode. Pen color and width come
 * from the embedded PdfPenPickView through penPickCall.
 */
package com.priveren.meeting.mymeet.view.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.priveren.meeting.R;
import com.zhangxuehai.android.pdfviewer.PDFView;
import com.zhangxuehai.android.pdfviewer.annotation.eraser.MarkEraserStrategy;
import com.zhangxuehai.android.pdfviewer.annotation.eraser.PenEraserStrategy;
import com.zhangxuehai.android.pdfviewer.annotation.eraser.RectEraser;
import com.zhangxuehai.android.pdfviewer.annotation.pen.PenBuilder;
import com.zhangxuehai.android.pdfviewer.listener.OnDrawListener;
import com.zhangxuehai.android.pdfviewer.listener.OnTapListener;
import com.zhangxuehai.android.pdfviewer.util.FitPolicy;

public class PdfControlView extends ConstraintLayout {

    PDFView pdfThumbnailView;
    PDFView pdfView;
    PDFView.Configurator configurator;
    ConstraintLayout pdfMoreLayout;
    StatusView underline, strikethrough, highlight, pen, eraser, thumbnail, more;
    StatusView clean, forward, collect, note;
    TextView page;
    /**
     * The seven bottom toggles, all unchecked together on every bottom-button click.
     */
    StatusView[] bottomAtions;
    PdfPenPickView penPickView;

    public PdfControlView(Context context) {
        this(context, null);
    }

    public PdfControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating must come before init, because init looks up the inflated children by id.
        inflate(context, R.layout.view_pdf_control, this);
        init();
    }

    void init() {
        underline = findViewById(R.id.pdf_underline);
        strikethrough = findViewById(R.id.pdf_strikethrough);
        highlight = findViewById(R.id.pdf_highlight);
        pen = findViewById(R.id.pdf_pen);
        eraser = findViewById(R.id.pdf_eraser);
        thumbnail = findViewById(R.id.pdf_thumbnail);
        more = findViewById(R.id.pdf_more);

        clean = findViewById(R.id.pdf_clean);
        forward = findViewById(R.id.pdf_forward);
        collect = findViewById(R.id.pdf_collect);
        note = findViewById(R.id.pdf_note);
        page = findViewById(R.id.pdf_page);

        pdfThumbnailView = findViewById(R.id.pdf_thumbnail_view);
        // Min, mid and max zoom are all 1, so the thumbnail strip stays at one fixed scale.
        pdfThumbnailView.setMinZoom(1);
        pdfThumbnailView.setMidZoom(1);
        pdfThumbnailView.setMaxZoom(1);
        pdfThumbnailView.useBestQuality(false);
        pdfMoreLayout = findViewById(R.id.pdf_more_layout);

        underline.setOnClickListener(buttomAcitonClikc);
        strikethrough.setOnClickListener(buttomAcitonClikc);
        highlight.setOnClickListener(buttomAcitonClikc);
        pen.setOnClickListener(buttomAcitonClikc);
        eraser.setOnClickListener(buttomAcitonClikc);
        thumbnail.setOnClickListener(buttomAcitonClikc);
        more.setOnClickListener(buttomAcitonClikc);

        clean.setOnClickListener(moreActionClick);
        forward.setOnClickListener(moreActionClick);
        collect.setOnClickListener(moreActionClick);
        note.setOnClickListener(moreActionClick);
        bottomAtions = new StatusView[]{underline, strikethrough, highlight, pen, eraser, thumbnail, more};
        penPickView =findViewById(R.id.penPickView);
        penPickView.setPickCall(penPickCall);
    }

    /**
     * The new state is read before the reset, so a click toggles. Clicking a checked pen gives
     * checked=false: everything is reset, pen stays unchecked, and onPen(false) runs setViewerMode
     * again. Clicking an unchecked button gives true and turns its mode on.
     */
    OnClickListener buttomAcitonClikc = v -> {
        StatusView statusView = (StatusView) v;
        boolean checked = !statusView.isCheck();
        for (StatusView actionView : bottomAtions) {
            actionView.setCheck(false);
        }
        // This runs before setCheck because closeThumbnail and closeMore uncheck their buttons and
        // would otherwise undo a fresh check on thumbnail or more.
        setViewerMode();
        statusView.setCheck(checked);
        int id = v.getId();
        if (id == R.id.pdf_pen) {
            onPen(checked);
        } else if (id == R.id.pdf_underline) {
            onUnderline(checked);
        } else if (id == R.id.pdf_strikethrough) {
            onStrikethrough(checked);
        } else if (id == R.id.pdf_highlight) {
            onHighlight(checked);
        } else if (id == R.id.pdf_eraser) {
            onEraser(checked);
        } else if (id == R.id.pdf_thumbnail) {
            onThumbnail(checked);
        } else if (id == R.id.pdf_more) {
            onMore(checked);
        }
    };

    /**
     * These actions leave the bottom toggles alone and only reach the host through call.
     */
    OnClickListener moreActionClick = v -> {
        int id = v.getId();
        if (id == R.id.pdf_clean) {
            onClean();
        } else if (id == R.id.pdf_forward) {
            onForward();
        } else if (id == R.id.pdf_collect) {
            // The button is not rechecked here; the inverted state is passed on, and the host
            // reflects it back with setCollect.
            onCollect(!((StatusView) v).isCheck());
        } else if (id == R.id.pdf_note) {
            onNote();
        }
    };

    /**
     * Showing the picker makes PdfPenPickView.setVisibility report the current color and width,
     * and penPickCall then switches pdfView into pen mode.
     */
    void onPen(boolean checked) {
        if (checked) {
            penPickView.setVisibility(VISIBLE);
        } else {
            setViewerMode();
        }

    }

    void onUnderline(boolean checked) {
        if (pdfView != null) {
            if (checked) {
                pdfView.setMarkMode(PenBuilder.underlinePenBuilder().setColor(Color.BLACK).build());
            } else {
                setViewerMode();
            }
        }
    }

    void onStrikethrough(boolean checked) {
        if (pdfView != null) {
            if (checked) {
                pdfView.setMarkMode(PenBuilder.strikethroughPenBuilder().setColor(Color.RED).build());
            } else {
                setViewerMode();
            }
        }
    }

    void onHighlight(boolean checked) {
        if (pdfView != null) {
            if (checked) {
                pdfView.setMarkMode(PenBuilder.selectedPenBuilder().setColor(Color.parseColor("#33FFFF00")).build());
            } else {
                setViewerMode();
            }
        }
    }

    void onEraser(boolean checked) {
        if (pdfView != null) {
            if (checked) {
                // An 80 by 80 RectEraser is given both a MarkEraserStrategy and a
                // PenEraserStrategy.
                pdfView.setEraserMode(new RectEraser(80,
                        80, true, new MarkEraserStrategy(), new PenEraserStrategy()));
            } else {
                setViewerMode();
            }
        }
    }

    void onThumbnail(boolean checked) {
        if (pdfView != null) {
            if (checked) {
                openThumbnail();
            } else {
                closeThumbnail();
            }
        }
    }

    /**
     * Recycles any earlier load and copies the main view's annotations. It then reopens the same
     * document source and password from the configurator saved by bindPdfView, starting at the
     * main view's current page.
     */
    void openThumbnail() {
        pdfThumbnailView.setVisibility(VISIBLE);
        if (!pdfThumbnailView.isRecycled()) pdfThumbnailView.recycle();
        pdfThumbnailView.addAnnotations(pdfView.getAllAnnotation());
        PDFView.Configurator conf = pdfThumbnailView.fromSource(configurator.getDocumentSource());
        conf.password(configurator.getPassword());
        conf.swipeHorizontal(true);
        conf.pageSnap(false);
        conf.spacing(2);
        conf.defaultPage(pdfView.getCurrentPage());
        conf.onDrawAll(new OnDrawListener() {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                bgPaint.setColor(Color.parseColor("#33002222"));
            }

            @Override
            public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                // Text size is a third of the shorter page side, and the label is 1-based. For a
                // 90 by 150 page, size is 30 and page index 0 shows "1". x centers the text
                // horizontally and the baseline sits at mid-height.
                paint.setTextSize(Math.min(pageWidth, pageHeight) / 3);
                String text = String.valueOf(displayedPage + 1);
                canvas.drawText(text, (pageWidth - paint.measureText(text)) / 2
                        , pageHeight / 2
                        , paint);
                // Tints the thumbnail of the page the main view is showing.
                if (displayedPage == pdfView.getCurrentPage()) {
                    canvas.drawRect(new RectF(0, 0, pageWidth, pageHeight), bgPaint);
                }
            }
        });
        conf.onTap(new OnTapListener() {
            @Override
            public boolean onTap(MotionEvent e) {
                int page;
                try {
                    // A tap that maps to no page throws; it is logged and still consumed.
                    page = pdfThumbnailView.getTapPage(e);
                } catch (Exception exception) {
                    LogUtils.w("所点击坐标匹配不到页码，获取选择页码失败：", exception);
                    return true;
                }
                pdfView.jumpTo(page, false);
                // Redraws the strip so the tint can follow the page just jumped to.
                pdfThumbnailView.postInvalidate();
                return true;
            }
        });
        // Pages fit the strip's height. Annotation rendering is off and links are not handled in
        // the thumbnails.
        conf.pageFitPolicy(FitPolicy.HEIGHT);
        conf.enableAnnotationRendering(false);
        conf.linkHandler(null);
        conf.load();
    }

    /**
     * Also unchecks the thumbnail button, so callers outside the click handler (touch,
     * setViewerMode) keep the button in step with the strip.
     */
    void closeThumbnail() {
        thumbnail.setCheck(false);
        pdfThumbnailView.setVisibility(GONE);
        if (!pdfThumbnailView.isRecycled()) pdfThumbnailView.recycle();

    }

    void onMore(boolean checked) {
        if (pdfView != null) {
            if (checked) {
                pdfMoreLayout.setVisibility(VISIBLE);
            } else {
                closeMore();
            }
        }
    }

    void closeMore() {
        more.setCheck(false);
        pdfMoreLayout.setVisibility(GONE);
    }

    void onClean() {
        // Removes annotations on the current page only.
        pdfView.removeAnnotion(pdfView.getCurrentPage());
    }

    void onForward() {
        if (call != null) call.onForward();
    }

    void onCollect(boolean checked) {
        if (call != null) call.onCollect(checked);
    }

    void onNote() {
        if (call != null) call.onNote();
    }

    /**
     * Shared reset used by the click handler and by every mode's "off" branch. It closes both
     * panels, hides the pen picker and puts a bound pdfView back in viewer mode.
     */
    void setViewerMode() {
        closeThumbnail();
        closeMore();
        penPickView.setVisibility(GONE);
        if (pdfView != null) {
            pdfView.setViewerMode();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down this layout receives closes the thumbnail strip and the more panel;
        // normal handling then continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeThumbnail();
            closeMore();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The configurator is kept so openThumbnail can reload the same source and password.
     */
    public void bindPdfView(PDFView pdfView, PDFView.Configurator configurator) {
        this.pdfView = pdfView;
        this.configurator = configurator;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    Call call;

    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * Only sets the button state; no Call method fires.
     */
    public void setCollect(boolean collect) {
        this.collect.setCheck(collect);
    }

    public void setNoted(boolean noted) {
        this.note.setCheck(noted);
    }

    /**
     * Values are shown as given: (3, 10) shows "3/10".
     */
    public void onPage(int current, int total) {
        page.setVisibility(View.VISIBLE);
        page.setText(current + "/" + total);
    }

    PdfPenPickView.PickCall penPickCall = new PdfPenPickView.PickCall() {
        // The picker's widthIndex 0 to 2 selects a scale here; index 1 gives 0.75.
        float penWidths[] = {0.5f, 0.75f, 1f};

        @Override
        public void onPick(int color, int widthIndex) {
            if(pdfView != null) {
                // Every pick builds a new brush pen and puts pdfView into pen mode.
                pdfView.setPenMode(PenBuilder.brushPenBuilder().setColor(color).setPenWidthScale(penWidths[widthIndex]).build());
            }
        }
    };

    public interface Call {
        /**
         * 设置转发
         */
        void onForward();

        /**
         * 收藏
         */
        void onCollect(boolean collect);

        /**
         * 笔记
         */
        void onNote();
    }
}
