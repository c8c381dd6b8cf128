/*
 * Declares the network operations the app relies on: loading configuration, content, forms,
 * sponsors and user data, signing users in and out, submitting forms and progression, downloading
 * files, and managing a content cache keyed by DataCallType. Every method returns void, so results
 * reach the caller only through the callback argument. Most operations report through
 * NetworkCallback, typed with a domain model or a list of them. The favorite, podcast and
 * multi-sponsor writes take a Retrofit Callback directly instead, and two reads hand back raw Api
 * entity types rather than models. Callers should treat completion as happening inside the
 * callback.
 */
package com.jaldevan.balthazar.android.core.datasources.network;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public interface NetworkManager {


    void appConfigurations(final NetworkCallback<AppConfigurations> callback);

    void getEventList(final NetworkCallback<List<Event>> callback);

    void getApplicationList(final NetworkCallback<List<ApplicationDescription>> callback);

    void getMediaList(final NetworkCallback<List<Media>> callback);

    void getJobs(final NetworkCallback<List<Job>> callback);

    void getSignupForm(final NetworkCallback<List<FormField>> callback);

    void getSponsorList(final NetworkCallback<List<Sponsor>> callback);

    void getMultiSponsorList(final NetworkCallback<List<Sponsor>> callback);

    void getUserGoalList(final NetworkCallback<List<UserGoal>> callback);

    void getUserLevelList(final NetworkCallback<List<UserLevel>> callback);

    void getCategoryList(final NetworkCallback<List<Category>> callback);

    void getPostList(final NetworkCallback<List<Post>> callback);

    void getQuizList(final NetworkCallback<List<Quiz>> callback);

    void getQuestionList(final NetworkCallback<List<Question>> callback);

    /**
     * Unlike getQuestionList, this delivers the raw ApiQuestion entities rather than Question
     * models, so callers get the unmapped server fields.
     */
    void getQuestionListSynchro(final NetworkCallback<List<ApiQuestion>> callback);

    /**
     * Fetches one post by its id rather than the whole list returned by getPostList.
     */
    void getPost(String postId, final NetworkCallback<Post> callback);

    void getFavorite(final NetworkCallback<List<Favorite>> callback);

    void getPodcast(final NetworkCallback<List<Podcast>> callback);

    /**
     * Favorite and podcast writes bypass NetworkCallback and use a Retrofit Callback. The add
     * calls receive the created Api entity, while the remove calls receive a Void body.
     */
    void addFavorite(FavoriteToSynchronize favorite, final Callback<ApiFavorite> callback);

    void removeFavorite(FavoriteToSynchronize favorite, final Callback<Void> callback);

    void addPodcast(PodcastToSynchonize podcast, final Callback<ApiPodcast> callback);

    void removePodcast(PodcastToSynchonize podcast, final Callback<Void> callback);

    void loginWithEmail(String email, String password, final NetworkCallback<User> callback);

    void loginWithFacebook(String userId, String authToken, final NetworkCallback<User> callback);

    void loginWithGoogle(String userId, final NetworkCallback<User> callback);

    /**
     * The registration payload is an untyped map, so field keys and value types are not checked by
     * this signature.
     */
    void registerUser(final Map<String, Object> formValues,
                      final NetworkCallback<User> callback);

    void postForgotPassword(final String email,
                            final NetworkCallback<Void> callback);

    /**
     * Takes no callback, so callers get no signal of when or whether logout completed.
     */
    void logout();

    void getUserProfile(final NetworkCallback<UserProfile> callback);

    void getProfilingForm(final NetworkCallback<List<Form>> callback);

    void getSponsorFormList(final NetworkCallback<List<SponsorForm>> callback);

    /**
     * The locale string is passed alongside the callback, so the user infos are requested for that
     * locale.
     */
    void getUserInfos(String locale, final NetworkCallback<UserInfos> callback);

    /**
     * Reports a single Boolean for the given submission id instead of a progression object.
     */
    void getProfilingSubmissionProgression(String submissionId, final NetworkCallback<Boolean> callback);

    void getProgressionList(final NetworkCallback<List<Progression>> callback);

    /**
     * Sends only sponsor ids and uses a Retrofit Callback with no body, like the other write calls
     * that bypass NetworkCallback.
     */
    void postMultiSponsorList(List<String> sponsorIds, Callback<Void> callback);

    /**
     * The list variant sends many progressions in one call, while postOrPutProgression handles a
     * single one.
     */
    void postProgressionList(List<Progression> progressionList, final NetworkCallback<Void> callback);

    void postOrPutProgression(Progression progressionToSynchronize, final NetworkCallback<Void> callback);

    void submitProfilingForm(Map<String, Object> formFields, final NetworkCallback<Void> callback);

    void submitSponsorForm(Map<String, Object> formFields, final NetworkCallback<Void> callback);

    /**
     * The callback carries no payload, so any result of the download has to be read from the
     * destination file.
     */
    void downloadFile(String downloadUrl, File downloadDestinationFile, final NetworkCallback<Void> callback);

    /**
     * Cache control works per DataCallType: invalidate targets one call type, discardContentCache
     * takes no key, and storeContentCache pairs a call type with a vamId.
     */
    void invalidate(DataCallType dataCallType);

    void discardContentCache();

    void storeContentCache(String vamId, DataCallType dataCallType);

}
