package com.priveren.meeting.annot.bean;

import android.graphics.pdf.PdfRenderer;

/**
 * One page picture: an annotated page, or a page of the whole book (whole) to render from
 * pdfRenderer.
 */
public class AnnoPicBean {
    private String picPath;
    private String name;
    private boolean whole;
    private PdfRenderer pdfRenderer;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getWhole() {
        return whole;
    }

    public void setWhole(boolean whole) {
        this.whole = whole;
    }

    public PdfRenderer getPdfRenderer() {
        return pdfRenderer;
    }

    public void setPdfRenderer(PdfRenderer pdfRenderer) {
        this.pdfRenderer = pdfRenderer;
    }
}
