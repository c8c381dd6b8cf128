// Stand-in for AndroidPdfViewer, which no registry serves: a plain view that keeps the file and
// page it is given, reports the page (1-based, as in 1.x) with the file's page count, and draws a
// plain sheet in place of the page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private File file;
    private int currentPage;
    private int pageCount;

    public PDFView(Context context) { super(context); }

    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    public PDFView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Configurator fromFile(File file) { return new Configurator(file); }

    public File getFile() { return file; }

    public int getCurrentPage() { return currentPage; }

    public int getPageCount() { return pageCount; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (file != null) canvas.drawColor(Color.WHITE);
    }

    /** The page count PdfRenderer reads, or 1 where it cannot read the file. */
    private static int countPages(File file) {
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            return Math.max(renderer.getPageCount(), 1);
        } catch (IOException | RuntimeException | LinkageError e) {
            return 1;
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) { this.file = file; }

        public Configurator enableSwipe(boolean enabled) { return this; }

        public Configurator enableDoubletap(boolean enabled) { return this; }

        public Configurator swipeVertical(boolean vertical) { return this; }

        public Configurator showMinimap(boolean show) { return this; }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            currentPage = defaultPage;
            pageCount = countPages(file);
            invalidate();
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }
}
