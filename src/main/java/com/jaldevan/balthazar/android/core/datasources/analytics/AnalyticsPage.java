/*
 * Names the screens the app reports, each constant carrying its display name. Several names
 * contain %s placeholders that are left for the caller to fill, and pageName() returns the
 * template unchanged.
 */
package com.jaldevan.balthazar.android.core.datasources.analytics;

public enum AnalyticsPage {
    WELCOME("Welcome Screen"),
    SIGN_UP("Sign Up"),
    LOGIN("Login"),
    PROFILE_STEP("Profilig Step %s"),
    HOME_IN_PROGRESS("Home - En Cours"),
    HOME_PROGRESSION("Home - Progression"),
    JOB_DETAIL("Fiche M\u00e9tiers"),
    SITUATIONAL_FORM("Panier d'\u00e9cole"),
    SEARCH("Recherche"),
    FAVORIS("Favoris"),
    PODCAST("Podcast"),
    COURSE_AND_QUIZ("Home - Cours & Quiz"),
    COURSE_CHAPTER_LIST("Liste des chapitres de cours"),
    /**
     * Two placeholders, filled in order: String.format(COURSE.pageName(), "Maths", 3) gives "Cours
     * Maths - Chapitre 3". Passing fewer arguments than placeholders makes String.format throw
     * MissingFormatArgumentException.
     */
    COURSE("Cours %s - Chapitre %s"),
    QUIZ_CHAPTER_LIST("Liste des chapitres de quiz"),
    QUIZ("Quiz %s - Question %s"),
    QUIZ_RESULTS("R\u00e9sultat Quiz %s"),
    TRAINING_TESTING("Home - Se tester"),
    TRAINING_EXAM("Home - Concours"),
    TRAINING_ANNALS("Home - Annales"),
    TRAINING_ANNALS_LIST("Liste annales mati\u00e8re %s"),
    TRAINING_ANNAL_EXAM_WORDING("Annales Examen %s - Consigne"),
    TRAINING_ANNAL_EXAM_SUBJECT("Annales Examen %s - Sujet"),
    TRAINING_ANNAL_EXAM_CORRECTION_LIST("Annales Examen %s - Corrig\u00e9s"),
    TRAINING_ANNAL_REVISION_WORDING("Annales R\u00e9visions %s - Consigne"),
    TRAINING_ANNAL_REVISION_SUBJECT("Annales R\u00e9visions %s - Sujet"),
    TRAINING_ANNAL_REVISION_CORRECTION_LIST("Annales R\u00e9visions %s - Corrig\u00e9s"),
    RESULTS_COURSE_AND_QUIZ("R\u00e9sultats - Cours et Quiz"),
    RESULTS_ANNALS("R\u00e9sultats - Annales"),
    RESULTS_TESTING("R\u00e9sultats - Se tester"),
    RESULTS_EXAM("R\u00e9sultats - Concours"),
    SECONDARY_MENU("Mon Profil"),
    USER_PROFILE("Mon Compte"),
    NEWS_LIST("News"),
    NEWS_DETAILS("News %s"),
    PARTNER_LIST("Partenaires"),
    PARTNER_DETAILS("Partenaires %s"),
    APPLICATION_CATALOG("Nos apps"),
    ABOUT("A propos"),
    EVENT_LIST("Agenda"),
    EVENT_DETAIL("Ev\u00e9nement %s"),
    INTERSTITIAL("Interstitial %s"),
    SPONSOR_FORM("Sponsor form %s");

    private final String pageName;
    private AnalyticsPage(String pageName) {
        this.pageName = pageName;
    }

    public String pageName() {
        return pageName;
    }
}
