/*
 * Declares the Retrofit HTTP calls that read and change the app's content. Each method returns an
 * unexecuted Call, so nothing is sent until the caller runs execute() or enqueue() on it. Most
 * list endpoints take a caller-supplied value in the X-Json-MD5 header. The entity types of those
 * lists match the ones FileContentStorage caches on disk. Paths without a leading slash resolve
 * against the base URL's path, while slash-prefixed paths resolve from the host root, so the two
 * styles reach different prefixes whenever the base URL has a path.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.services;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiMultiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DataService {

    //Common
    @GET("media")
    Call<List<ApiMedia>> listMedias(@Header("X-Json-MD5") final String lastMd5);

    /**
     * lastMd5 is sent as-is in X-Json-MD5, and Retrofit omits a header whose value is null, so
     * passing null sends no X-Json-MD5 at all.
     */
    @GET("categories")
    Call<List<ApiCategory>> listCategories(@Header("X-Json-MD5") final String lastMd5);

    //Content
    @GET("posts")
    Call<List<ApiPost>> listPosts(@Header("X-Json-MD5") final String lastMd5);

    /**
     * postId is URL-encoded into the path segment, and one post comes back rather than a list; no
     * X-Json-MD5 header is sent here.
     */
    @GET("posts/{id}")
    Call<ApiPost> getPost(@Path("id") final String postId);

    /**
     * The leading slash makes this path absolute from the host root, so any path part of the base
     * URL is dropped, unlike the relative "posts" above.
     */
    @GET("/jobs")
    Call<List<ApiJob>> getJobs(@Header("X-Json-MD5") final String lastMd5);

    @GET("/podcasts")
    Call<List<ApiPodcast>> podcasts(@Header("X-Json-MD5") final String lastMd5);

    /**
     * The request body and the response are both ApiPodcast, serialized by whatever converter the
     * Retrofit instance was built with.
     */
    @POST("/podcasts")
    Call<ApiPodcast> postPodcast(@Body final ApiPodcast apiPodcast);

    /**
     * Call<Void> discards any response body, so success or failure can only be read from the
     * Response status.
     */
    @DELETE("/podcasts/{podcastId}")
    Call<Void> deletePodcast(@Path("podcastId") final String podcastId);

    @GET("questions")
    Call<List<ApiQuestion>> listQuestions(@Header("X-Json-MD5") final String lastMd5);

    @GET("quizzes")
    Call<List<ApiQuiz>> listQuizzes(@Header("X-Json-MD5") final String lastMd5);

    @GET("sponsorinfos")
    Call<List<ApiSponsor>> listSponsors(@Header("X-Json-MD5") final String lastMd5);

    /**
     * Reads come back as ApiSponsor items while the POST below sends an ApiMultiSponsor, so the
     * two directions use different shapes.
     */
    @GET("multiSponsorInfos")
    Call<List<ApiSponsor>> listMultiSponsors(@Header("X-Json-MD5") final String lastMd5);

    @POST("multiSponsorInfos")
    Call<Void> postMultiSponsors(@Body final ApiMultiSponsor apiMultiSponsor);

    @GET("events")
    Call<List<ApiEvent>> listEvents(@Header("X-Json-MD5") final String lastMd5);

    @GET("progressions")
    Call<List<ApiProgression>> listProgression(@Header("X-Json-MD5") final String lastMd5);

    /**
     * Updates the progression named by id with a full body, whereas postProgression creates a
     * single one and postProgressionList sends several in one request to multi-progressions.
     */
    @PUT("progressions/{id}")
    Call<Void> putProgression(@Path("id") final String id, @Body final ApiProgression progression);

    @POST("progressions")
    Call<Void> postProgression(@Body final ApiProgression progression);

    @POST("multi-progressions")
    Call<Void> postProgressionList(@Body final List<ApiProgression> progressionList);

    @GET("/favorites")
    Call<List<ApiFavorite>> getFavorites(@Header("X-Json-MD5") final String lastMd5);

    @POST("/favorites")
    Call<ApiFavorite> postFavorite(@Body final ApiFavorite apiFavorite);

    @DELETE("/favorites/{favoriteId}")
    Call<Void> deleteFavorite(@Path("favoriteId") final String favoriteId);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @GET("/catalogapps")
    Call<List<ApiApplicationDescription>> listApplications(@Header("X-Json-MD5") String lastMd5);

    @GET("/sponsorforms")
    Call<List<ApiSponsorForm>> listSponsorForms(@Header("X-Json-MD5") String lastMd5);

    /**
     * The map is serialized key by key as the JSON body, so the map's keys become the field names
     * the server receives.
     */
    @POST("/postSponsorForm")
    Call<Void> submitSponsorForm(@Body final Map<String, Object> formDataMap);

}
