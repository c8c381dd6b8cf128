/*
 * Round-trips progressions through Realm. RealmProgressionMapperInverse splits a progression into
 * a row and a list of values. roundTrip stores both in one transaction, and RealmProgressionMapper
 * rebuilds a progression from the stored row. The tests check that the kind, status, answers,
 * grade and ids map all come back.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgression;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgressionValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmProgressionMapperTest {

    private static final ContentChild CHAPTER = ContentChild.create("c1", ContentChildType.CATEGORY);

    /** Stores the row and its values as the storage does, then reads the stored row back. */
    private static Progression roundTrip(Progression progression) {
        // The default configuration is set on every call, so each round trip uses the test.realm
        // file.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).name("test.realm").build());
        Realm realm = Realm.getDefaultInstance();
        Pair<RealmProgression, List<RealmProgressionValue>> rowAndValues = new RealmProgressionMapperInverse().map(progression);
        realm.beginTransaction();
        // copyToRealm returns the managed row, and the values are added to its list inside the
        // same transaction so they are stored with it.
        RealmProgression stored = realm.copyToRealm(rowAndValues.first);
        stored.getValues().addAll(rowAndValues.second);
        realm.commitTransaction();
        // The row is mapped before close, because a managed Realm object can no longer be read
        // once its Realm is closed.
        Progression result = new RealmProgressionMapper().map(stored);
        realm.close();
        return result;
    }

    @Test
    public void questionProgressionKeepsStatusAnswersAndIds() {
        // The ids map keys match the stored value names, state and questionAnswersIndexes, so
        // equality also checks the ids map.
        Map<String, String> ids = new HashMap<>();
        ids.put("state", "s-1");
        ids.put("questionAnswersIndexes", "a-1");
        QuestionProgression progression = QuestionProgression.create(ContentChild.create("q1", ContentChildType.QUESTION), CHAPTER,
                ids, QuestionProgressionStatus.INCORRECT, Arrays.asList(3, 0, 2));

        // The answer indexes are joined with semicolons in the second value entry: [3, 0, 2]
        // becomes "3;0;2".
        assertEquals("3;0;2", new RealmProgressionMapperInverse().map(progression).second.get(1).getValue());
        assertEquals(progression, roundTrip(progression));
    }

    @Test
    public void examAndGradedCorrectionComeBackAsTheirKinds() {
        ContentChild exam = ContentChild.create("e1", ContentChildType.CATEGORY);
        // Stored with an empty ids map, but read back with the keys state and timeElapsed mapped
        // to null, so the expected progression is built with exactly those keys.
        ExamProgression examProgression = ExamProgression.create(exam, exam, new HashMap<String, String>(), ExamProgressionStatus.IN_PROGRESS, 125);
        Map<String, String> ids = new HashMap<>();
        ids.put("state", null);
        ids.put("timeElapsed", null);
        assertEquals(ExamProgression.create(exam, exam, ids, ExamProgressionStatus.IN_PROGRESS, 125), roundTrip(examProgression));

        AnnalsCorrectionProgression correction = AnnalsCorrectionProgression.create(ContentChild.create("p1", ContentChildType.POST), CHAPTER,
                new HashMap<String, String>(), CourseProgressionStatus.READ, 12.5f);
        // The cast fails unless the stored row comes back as an AnnalsCorrectionProgression.
        AnnalsCorrectionProgression back = (AnnalsCorrectionProgression) roundTrip(correction);
        assertEquals(CourseProgressionStatus.READ, back.status());
        // The 12.5 grade survives as a Float, alongside the READ status.
        assertEquals(Float.valueOf(12.5f), back.grade());
    }
}
