/*
 * Checks how the content enums turn API strings into values and how content children and choices
 * derive their state. Matching is exact, and each parser has its own fallback for a string it does
 * not know.
 */
package com.jaldevan.balthazar.android.core.model.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

public class ContentTypesTest {

    @Test
    public void contentTypeParsesExactValuesAndFallsBackToUnknown() {
        assertEquals(ContentType.COURSE_AND_QUIZ, ContentType.fromApiValue("course&quiz"));
        assertEquals(ContentType.JOB_LIST, ContentType.fromApiValue("jobList"));
        // Matching is case-sensitive, so "joblist" falls to UNKNOWN, the same result null gives.
        assertEquals(ContentType.UNKNOWN, ContentType.fromApiValue("joblist"));
        assertEquals(ContentType.UNKNOWN, ContentType.fromApiValue(null));
    }

    @Test
    public void contentChildTypeParsesExactValuesElseNull() {
        assertEquals(ContentChildType.SPONSOR, ContentChildType.fromApiValue("sponsorinfo"));
        assertEquals(ContentChildType.AD, ContentChildType.fromApiValue("dfp"));
        // ContentChildType has no UNKNOWN value, so an unmatched string yields null. That includes
        // a differently cased name or an empty string.
        assertNull(ContentChildType.fromApiValue("Post"));
        assertNull(ContentChildType.fromApiValue(""));
    }

    @Test
    public void childOfContentTakesTheTypeOfItsInstance() {
        Post post = Post.create("p1", "n", "t", null, null, null, Collections.<ContentChild>emptyList(), null, null, false);
        // A child built from a Post must equal one built by hand from the post's id "p1" and POST.
        assertEquals(ContentChild.create("p1", ContentChildType.POST), ContentChild.create(post));
    }

    @Test
    public void onlyAChoiceWithPositiveWeightIsRight() {
        assertTrue(QuestionChoice.create("a", 2, null, null).isRight());
        // Weight 2 counts as right and weight 0 does not; negative weights are not exercised here.
        assertFalse(QuestionChoice.create("b", 0, null, null).isRight());
    }
}
