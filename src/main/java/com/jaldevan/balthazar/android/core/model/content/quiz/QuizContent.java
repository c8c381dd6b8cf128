/*
 * Marker type that groups quiz-related Content and adds no members.
 */
package com.jaldevan.balthazar.android.core.model.content.quiz;

import com.jaldevan.balthazar.android.core.model.content.Content;

public interface QuizContent extends Content {
}
