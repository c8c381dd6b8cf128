// Stand-in for AndroidPdfViewer, which no registry serves: hears which page is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
