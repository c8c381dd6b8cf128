/*
 * Wires the subject fragment's four layout views into its fields and attaches click handlers to
 * the download and share buttons. It returns an unbinder that later nulls those fields and removes
 * the handlers. bind looks up each required view by id through the Finder and casts it to the
 * field's type. For the two buttons it also stores the raw view in the unbinder, so unbind can
 * detach the exact listener it attached. An unbinder can be used only once: after the first unbind
 * its target is cleared and a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsSubjectFragment$$ViewBinder<T extends TrainingAnnalsSubjectFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.training_annals_subject_pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.training_annals_subject_pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.training_annals_subject_page_counter_textview, "field 'pageCounterTextView'");
    target.pageCounterTextView = finder.castView(view, R.id.training_annals_subject_page_counter_textview, "field 'pageCounterTextView'");
    view = finder.findRequiredView(source, R.id.training_annals_subject_download_button, "field 'downloadButton' and method 'onDownloadButtonClicked'");
    target.downloadButton = finder.castView(view, R.id.training_annals_subject_download_button, "field 'downloadButton'");
    // The button view is kept here because unbind needs the same view object to remove the click
    // listener set on the next line.
    unbinder.downloadButtonView = view;
    // Clicks go through a debouncing listener, so a quick burst of taps does not start several
    // downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.training_annals_subject_share_button, "field 'shareButton' and method 'onShareButtonClicked'");
    target.shareButton = finder.castView(view, R.id.training_annals_subject_share_button, "field 'shareButton'");
    unbinder.shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TrainingAnnalsSubjectFragment> implements Unbinder {
    private T target;

    View downloadButtonView;

    View shareButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this check makes a second call fail loudly
      // instead of acting on a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.pdfView = null;
      target.pageCounterTextView = null;
      // Each listener is detached before its field is nulled, so the anonymous listener stops
      // holding the fragment once the view is gone.
      downloadButtonView.setOnClickListener(null);
      target.downloadButton = null;
      shareButtonView.setOnClickListener(null);
      target.shareButton = null;
    }
  }
}
