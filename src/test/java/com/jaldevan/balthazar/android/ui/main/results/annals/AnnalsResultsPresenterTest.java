/*
 * Drives AnnalsResultsPresenter on cat-annals through three states of annals-math-2023, which has
 * two corrections. With one correction read, the view shows its empty state, and the empty view's
 * button selects the training tab. With both read and one graded, Mathematics is listed with a
 * grey, ungraded line. With both graded, the line shows the sum in green. row reloads the category
 * each time and binds its single item into a real view holder, so the texts and colours checked
 * are those the adapter draws.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.ViewCalls;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Annals results: a discipline is listed once one of its annals has every correction
 * read; each annals shows the sum of its self-given grades only once every correction is graded.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnalsResultsPresenterTest {

    private static ContentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void annalsAreListedOnceCompletedAndGradedOnceEveryCorrectionIsGraded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        ViewCalls calls = new ViewCalls();
        // Analytics gets its own recording proxy, so its calls stay out of the view's record.
        AnnalsResultsPresenter presenter = new AnnalsResultsPresenter(content, ViewCalls.view(IAnalyticsManager.class, new ViewCalls()));
        presenter.attachView(ViewCalls.view(AnnalsResultsMvp.IView.class, calls));

        // One correction out of two read: nothing completed yet
        content.setNewCorrectionState(content.getPost("post-corr-math-2023-1"), "annals-math-2023", CourseProgressionStatus.READ);
        presenter.loadCategory("cat-annals");
        // Waits for the empty state, since one correction of two read does not complete the
        // annals.
        calls.await("displayNoContentErrorView");
        presenter.onErrorButtonClicked();
        // The empty state's button sends the member to the training bottom tab.
        assertEquals(ContentType.TRAINING, calls.last("selectMainBottomTab")[0]);

        content.setNewCorrectionState(content.getPost("post-corr-math-2023-2"), "annals-math-2023", CourseProgressionStatus.READ);
        // The second correction is read but only the first is graded, with 5.
        content.setNewCorrectionGrade(content.getPost("post-corr-math-2023-1"), "annals-math-2023", 5f);
        AnnalsResultsViewHolder row = row(presenter, calls);
        assertEquals("Mathematics", row.titleTextView.getText().toString());
        // Compared with the string resource formatted with 1 and 1, so a change of wording in the
        // resource does not break the assertion.
        assertEquals(context.getString(R.string.resultsScreen_annals_completed_text, 1, 1), row.completedTextView.getText().toString());
        // Not every correction graded: no grade yet, out of 8 + 12
        assertEquals("Mathematics 2023 : -/20", grade(row).getText().toString());
        // The grey colour marks the line as not graded yet.
        assertEquals(ContextCompat.getColor(context, R.color.colorGrey), grade(row).getCurrentTextColor());

        // Now both corrections are graded: 5 + 7.5 gives 12.5.
        content.setNewCorrectionGrade(content.getPost("post-corr-math-2023-2"), "annals-math-2023", 7.5f);
        row = row(presenter, calls);
        // The expected sum goes through FormatUtils.formatGrade, so the check follows whatever
        // decimal format the app uses.
        assertEquals("Mathematics 2023 : " + FormatUtils.formatGrade(12.5f) + "/20", grade(row).getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.colorGreen), grade(row).getCurrentTextColor());
    }

    @SuppressWarnings("unchecked")
    private static AnnalsResultsViewHolder row(AnnalsResultsPresenter presenter, ViewCalls calls) throws Exception {
        // Cleared so await returns this load's item list, not the previous one.
        calls.clear();
        presenter.loadCategory("cat-annals");
        List<AnnalsResultsItem> items = (List<AnnalsResultsItem>) calls.await("setItemList")[0];
        // Exactly one discipline is expected, so position 0 is bound.
        assertEquals(1, items.size());
        AnnalsResultsAdapter adapter = new AnnalsResultsAdapter();
        // The FrameLayout only serves as the parent for inflating the row; view type 0 is passed.
        AnnalsResultsViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0, items.get(0));
        return holder;
    }

    private static TextView grade(AnnalsResultsViewHolder row) {
        // One annals in the discipline gives exactly one grade line in the container.
        assertEquals(1, row.gradeContainer.getChildCount());
        return (TextView) row.gradeContainer.getChildAt(0);
    }
}
