/*
 * Implements the app's network layer on Retrofit and OkHttp as a process-wide singleton, which is
 * rebuilt when a different server URL is requested. The constructor builds one OkHttp client
 * carrying an ApiKeyInterceptor and a RetrofitAuthenticator, both given the session manager, and
 * one Retrofit instance from which the login, data and user service interfaces are created. Most
 * public methods build a Retrofit call and enqueue it asynchronously, wrapped in a RetrofitCallbak
 * that gets the caller's NetworkCallback and a mapper from API entities to model objects. Content
 * list requests first read the MD5 stored for their DataCallType in RetrofitMd5Storage, send it
 * with the request and hand the same type to the callback. storeContentCache, invalidate and
 * discardContentCache write or clear those stored MD5 values.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;
import android.os.AsyncTask;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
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
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiForgotPasswordRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiLoginRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppConfigurations;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiMultiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiAppInstallationMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiApplicationDescriptionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiCategoryMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuizMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiUserMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.events.ApiEventMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite.ApiFavoriteListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite.ApiFavoriteToSynchronizeInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormFieldMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast.ApiPodcastListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast.ApiPodcastToSynchronizeInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.progression.ApiProfilingProgressionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.progression.ApiProgressionInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.progression.ApiProgressionListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiGoalMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberLevelMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiProfileFieldListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.DataService;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.LoginService;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.UserService;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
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
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All instance fields are final, so a changed server URL is handled by replacing the whole
 * instance in getInstance rather than by changing this one.
 */
public class RetrofitManager implements NetworkManager {

    /**
     * Static and package-visible; each constructor run overwrites it with the token given to
     * getInstance. Because a new instance is built only when the URL changes, a different token
     * passed with an unchanged URL does not replace the stored one.
     */
    static String APP_BASIC_AUTH;
    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see only a
     * fully built instance, never a partly constructed one.
     */
    private static volatile RetrofitManager instance = null;

    private final UserSessionManager userSessionManager;
    /**
     * Keeps per-DataCallType MD5 values; it is built from the application context, so an activity
     * passed to getInstance is not retained through it.
     */
    private final RetrofitMd5Storage md5Storage;
    /**
     * Its base URL is the value getInstance compares against to decide whether this instance can
     * be reused.
     */
    private final Retrofit retrofit;

    private final DataService dataService;
    /**
     * Package-visible, unlike the other two services, so classes in this package can reach it
     * directly.
     */
    final LoginService loginService;
    private final UserService userService;

    private static final boolean DEBUG = false;

    /**
     * Public header name constant; nothing in this class reads it.
     */
    public static final String JSON_MD5_HEADER_NAME = "X-Json-MD5";

    /**
     * Construction order matters: the session manager and the static token are set before the HTTP
     * client is built, and the three services are created only once Retrofit exists.
     */
    private RetrofitManager(Context context,
            UserSessionManager userSessionManager,
            String serverUrl,
            String appBasicAuthentToken) {
        // Must be assigned before createRetrofitClient runs, because that method hands this field
        // to the interceptor and the authenticator; assigned later, they would receive null.
        this.userSessionManager = userSessionManager;
        md5Storage = new RetrofitMd5Storage(context.getApplicationContext());
        // Set before the client is built, so the static field already holds this token when the
        // first request goes out.
        RetrofitManager.APP_BASIC_AUTH = appBasicAuthentToken;
        retrofit = createRetrofitClient(serverUrl);
        // All three services come from the same Retrofit instance, so they share one OkHttp
        // client, its interceptors, timeouts and the Gson converter.
        dataService = retrofit.create(DataService.class);
        loginService = retrofit.create(LoginService.class);
        userService = retrofit.create(UserService.class);
    }

    /**
     * Returns the shared manager, building a new one on first use or when serverUrl differs from
     * the current base URL. The context, session manager and token are used only when a new
     * instance is built; on reuse they are ignored. serverUrl must not be null, since equals is
     * called on it. Example: a call with URL A builds an instance, a second call with A returns it
     * unchanged, and a call with URL B replaces it while earlier holders keep the old one.
     */
    public static RetrofitManager getInstance(Context context,
            UserSessionManager userSessionManager,
            String serverUrl,
            String appBasicAuthentToken) {
        // The comparison uses the base URL string as OkHttp's HttpUrl renders it, so reuse happens
        // only when the given string equals that rendered form exactly.
        if (instance == null || !serverUrl.equals(instance.retrofit.baseUrl().url().toString())) {
            synchronized (RetrofitManager.class) {
                // Checked again inside the lock, so two threads that both saw a mismatch build
                // only one new instance.
                if (instance == null || !serverUrl.equals(instance.retrofit.baseUrl().url().toString())) {
                    instance = new RetrofitManager(context, userSessionManager, serverUrl,
                            appBasicAuthentToken);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the OkHttp client and the Retrofit instance for the given base URL; it reads
     * userSessionManager, so it may only run after that field is set.
     */
    private Retrofit createRetrofitClient(String url) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor pass requests through without writing anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        // OkHttp runs application interceptors in the order they were added, so the logging
        // interceptor sees each request before ApiKeyInterceptor handles it.
        httpClient.addInterceptor(new ApiKeyInterceptor(userSessionManager));
        // OkHttp consults the authenticator when a response is 401; it receives this manager,
        // which at this point is still being constructed.
        httpClient.authenticator(new RetrofitAuthenticator(this, userSessionManager));
        // Both read and connect timeouts are 60 seconds; a request exceeding either one fails
        // through the call's failure path.
        httpClient.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();

        // Retrofit rejects a base URL whose path does not end in a slash, throwing
        // IllegalArgumentException, so the URL passed to getInstance must have that form.
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Login calls pass no DataCallType, so no stored MD5 is involved; the returned ApiUser is
     * mapped to a User by ApiUserMapper.
     */
    @Override
    public void loginWithEmail(String email,
            String password,
            NetworkCallback<User> networkCallback) {
        Call<ApiUser> call = loginService.login(new ApiLoginRequest(email, password));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ApiUserMapper()));
    }

    /**
     * The Facebook application id and token go to the login service unchanged.
     */
    @Override
    public void loginWithFacebook(String facebookApplicationId,
            String facebookToken,
            NetworkCallback<User> networkCallback) {
        Call<ApiUser> call = loginService.loginFacebook(facebookApplicationId, facebookToken);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ApiUserMapper()));
    }

    @Override
    public void loginWithGoogle(String googleToken, NetworkCallback<User> networkCallback) {
        Call<ApiUser> call = loginService.loginGoogle(googleToken);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ApiUserMapper()));
    }

    /**
     * Fire-and-forget: there is no caller callback, and both success and failure of the server
     * logout are ignored.
     */
    @Override
    public void logout() {
        Call<Void> call = loginService.logout();
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // NOP
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // NOP
            }
        });
    }

    /**
     * Goes through the login service and maps the response with ApiAppInstallationMapper.
     */
    @Override
    public void appConfigurations(NetworkCallback<AppConfigurations> networkCallback) {
        Call<ApiAppConfigurations> call = loginService.appConfigurations();
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ApiAppInstallationMapper()));
    }

    /**
     * The mapper is null because the response has no body to convert.
     */
    @Override
    public void postForgotPassword(String email, NetworkCallback<Void> networkCallback) {
        Call<Void> call = loginService.postForgotPassword(new ApiForgotPasswordRequest(email));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback, null));
    }

    /**
     * ListMapper applies ApiFormFieldMapper to each element of the returned list.
     */
    @Override
    public void getSignupForm(NetworkCallback<List<FormField>> networkCallback) {
        Call<List<ApiFormField>> call = loginService.getSignUpForm();
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ListMapper<>(new ApiFormFieldMapper())));
    }

    /**
     * The map of form values is handed to the service unchanged.
     */
    @Override
    public void registerUser(Map<String, Object> signupFormValues,
            NetworkCallback<User> networkCallback) {
        Call<ApiUser> call = loginService.registerLocal(signupFormValues);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback, new ApiUserMapper()));
    }

    /**
     * ApiProfilingProgressionMapper turns the whole returned progression list into a single
     * Boolean.
     */
    @Override
    public void getProfilingSubmissionProgression(String adamMemberToken,
            NetworkCallback<Boolean> networkCallback) {
        Call<List<ApiProgression>> call = loginService.getProfilingProgressionList(adamMemberToken);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ApiProfilingProgressionMapper()));
    }

    /**
     * The PROFILING_FORM type is given to the callback, but, unlike the other typed calls, no
     * stored MD5 is read or sent with this request.
     */
    @Override
    public void getProfilingForm(NetworkCallback<List<Form>> networkCallback) {
        DataCallType dataCallType = DataCallType.PROFILING_FORM;
        Call<List<ApiForm>> call = loginService.getProfilingForm();
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiFormMapper())));
    }

    @Override
    public void submitProfilingForm(Map<String, Object> formValues,
            NetworkCallback<Void> networkCallback) {
        Call<Void> call = loginService.submitProfilingForm(formValues);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback, null));
    }

    /**
     * Typed list calls all follow this pattern: read the stored MD5 for the type, pass it to the
     * service method, and give the same type and the storage to the callback.
     */
    @Override
    public void getSponsorFormList(NetworkCallback<List<SponsorForm>> networkCallback) {
        DataCallType dataCallType = DataCallType.SPONSOR_FORMS;
        Call<List<ApiSponsorForm>> call =
                dataService.listSponsorForms(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiSponsorFormMapper())));
    }

    @Override
    public void submitSponsorForm(Map<String, Object> formValues,
            NetworkCallback<Void> networkCallback) {
        Call<Void> call = dataService.submitSponsorForm(formValues);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback, null));
    }

    /**
     * Same MD5 pattern, with the CATEGORIES type and each element mapped by ApiCategoryMapper.
     */
    @Override
    public void getCategoryList(NetworkCallback<List<Category>> networkCallback) {
        DataCallType dataCallType = DataCallType.CATEGORIES;
        Call<List<ApiCategory>> listCategoriesCall =
                dataService.listCategories(md5Storage.getJsonMd5(dataCallType));
        listCategoriesCall.enqueue(
                new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                        networkCallback,
                        new ListMapper<>((new ApiCategoryMapper()))));
    }

    @Override
    public void getMediaList(NetworkCallback<List<Media>> networkCallback) {
        DataCallType dataCallType = DataCallType.MEDIAS;
        Call<List<ApiMedia>> call = dataService.listMedias(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>((new ApiMediaMapper()))));
    }

    /**
     * Runs on AsyncTask's thread pool executor rather than the default serial one, so several
     * downloads can proceed in parallel.
     */
    @Override
    public void downloadFile(String fileUrl, File destFile, NetworkCallback<Void> networkCallback) {
        new DownloadFileAsyncTask(networkCallback, dataService, fileUrl, destFile).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A single post fetched by id, with no DataCallType and so no MD5 involved.
     */
    @Override
    public void getPost(String id, NetworkCallback<Post> networkCallback) {
        Call<ApiPost> call = dataService.getPost(id);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ApiPostMapper()));
    }

    @Override
    public void getPostList(NetworkCallback<List<Post>> networkCallback) {
        DataCallType dataCallType = DataCallType.POSTS;
        Call<List<ApiPost>> call = dataService.listPosts(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiPostMapper())));
    }

    @Override
    public void getQuestionList(NetworkCallback<List<Question>> networkCallback) {
        DataCallType dataCallType = DataCallType.QUESTIONS;
        Call<List<ApiQuestion>> call = dataService.listQuestions(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiQuestionMapper())));
    }

    /**
     * Uses the same QUESTIONS type, and so the same stored MD5, as getQuestionList, but
     * RetrofitRawCallbak delivers the ApiQuestion list without mapping it to model objects.
     */
    @Override
    public void getQuestionListSynchro(NetworkCallback<List<ApiQuestion>> networkCallback) {
        DataCallType dataCallType = DataCallType.QUESTIONS;
        Call<List<ApiQuestion>> call =
                dataService.listQuestions(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(
                new RetrofitRawCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                        networkCallback));
    }

    @Override
    public void getQuizList(NetworkCallback<List<Quiz>> networkCallback) {
        DataCallType dataCallType = DataCallType.QUIZZES;
        Call<List<ApiQuiz>> call = dataService.listQuizzes(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiQuizMapper())));
    }

    @Override
    public void getProgressionList(NetworkCallback<List<Progression>> networkCallback) {
        DataCallType dataCallType = DataCallType.PROGRESSION;
        Call<List<ApiProgression>> call =
                dataService.listProgression(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ApiProgressionListMapper()));
    }

    /**
     * The inverse mapper can turn one Progression into several API objects; each is sent in its
     * own POST or PUT, with the same callback passed to every request. Example: a mapping result
     * of three items enqueues three requests. A null or empty result sends nothing and leaves the
     * callback untouched.
     */
    @Override
    public void postOrPutProgression(Progression progressionToSynchronize,
            NetworkCallback<Void> networkCallback) {
        Mapper<Progression, List<ApiProgression>> progressionApiMapper =
                new ApiProgressionInverseMapper();
        List<ApiProgression> apiProgressionList =
                progressionApiMapper.map(progressionToSynchronize);

        if (apiProgressionList != null && !apiProgressionList.isEmpty()) {
            //Each mapped progression object is sent in its own request
            int apiProgressionListSize = apiProgressionList.size();
            for (int i = 0; i < apiProgressionListSize; i++) {
                ApiProgression apiProgression = apiProgressionList.get(i);
                postOrPutSingleProgression(apiProgression, networkCallback);
            }
        }
    }

    /**
     * Flattens the mapped results of every progression into one list, then picks a request form by
     * its size. A null input list or one mapping to nothing sends no request and never touches the
     * callback.
     */
    @Override
    public void postProgressionList(List<Progression> progressionToSynchronizeList,
            NetworkCallback<Void> networkCallback) {
        List<ApiProgression> apiProgressionList = new ArrayList<>();

        if (progressionToSynchronizeList != null) {
            Mapper<Progression, List<ApiProgression>> progressionApiMapper =
                    new ApiProgressionInverseMapper();
            int progressionListSizeToMap = progressionToSynchronizeList.size();
            for (int i = 0; i < progressionListSizeToMap; i++) {
                Progression currentProgressionToMap = progressionToSynchronizeList.get(i);
                List<ApiProgression> mappedApiProgressionList =
                        progressionApiMapper.map(currentProgressionToMap);
                // Null mapping results are skipped, so they add nothing to the request.
                if (mappedApiProgressionList != null) {
                    apiProgressionList.addAll(mappedApiProgressionList);
                }
            }
        }

        // Zero items: no request is made and the callback is not called.
        if (apiProgressionList.size() > 0) {
            // A single item goes through postOrPutSingleProgression, so an existing id gives a
            // PUT. With two or more items, e.g. two progressions mapping to one item each, one
            // bulk POST carries them all whatever their ids.
            if (apiProgressionList.size() == 1) {
                postOrPutSingleProgression(apiProgressionList.get(0), networkCallback);
            } else {
                Call<Void> call = dataService.postProgressionList(apiProgressionList);
                // No MD5 storage and no DataCallType are passed, so this response takes no part in
                // the MD5 bookkeeping; the mapper is null because the response has no body.
                call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, null, null,
                        networkCallback,
                        (Mapper) null));
            }
        }
    }

    /**
     * Same MD5 pattern with the SPONSORS type; getMultiSponsorList uses the same element mapper
     * under its own type.
     */
    @Override
    public void getSponsorList(NetworkCallback<List<Sponsor>> networkCallback) {
        DataCallType dataCallType = DataCallType.SPONSORS;
        Call<List<ApiSponsor>> call = dataService.listSponsors(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiSponsorMapper())));
    }

    @Override
    public void getMultiSponsorList(NetworkCallback<List<Sponsor>> networkCallback) {
        DataCallType dataCallType = DataCallType.MULTI_SPONSOR_INFO;
        Call<List<ApiSponsor>> call =
                dataService.listMultiSponsors(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiSponsorMapper())));
    }

    /**
     * The caller supplies a plain Retrofit Callback, so no RetrofitCallbak or mapping is involved;
     * the id list is set directly on the request body object.
     */
    @Override
    public void postMultiSponsorList(List<String> sponsorInfoList, Callback<Void> callback) {
        ApiMultiSponsor apiMultiSponsor = new ApiMultiSponsor();
        apiMultiSponsor.sponsorinfos = sponsorInfoList;
        Call<Void> call = dataService.postMultiSponsors(apiMultiSponsor);
        call.enqueue(callback);
    }

    @Override
    public void getEventList(NetworkCallback<List<Event>> networkCallback) {
        DataCallType dataCallType = DataCallType.EVENTS;
        Call<List<ApiEvent>> call = dataService.listEvents(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiEventMapper())));
    }

    @Override
    public void getApplicationList(NetworkCallback<List<ApplicationDescription>> networkCallback) {
        DataCallType dataCallType = DataCallType.APPS_CATALOG;
        Call<List<ApiApplicationDescription>> call =
                dataService.listApplications(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiApplicationDescriptionMapper())));
    }

    /**
     * A null or empty memberId reports onError(null) synchronously on the calling thread, and no
     * request is made.
     */
    @Override
    public void getUserInfos(String memberId, NetworkCallback<UserInfos> networkCallback) {
        if (TextUtils.isEmpty(memberId)) {
            networkCallback.onError(null);
        } else {
            Call<ApiMember> call = userService.getMember(memberId);
            call.enqueue(
                    new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, networkCallback,
                            new ApiMemberMapper()));
        }
    }

    /**
     * Member levels are fetched without a DataCallType, so no MD5 is read or stored for them.
     */
    @Override
    public void getUserLevelList(NetworkCallback<List<UserLevel>> networkCallback) {
        Call<List<ApiMemberLevel>> call = userService.listMemberLevels();
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ListMapper<>(new ApiMemberLevelMapper())));
    }

    @Override
    public void getUserGoalList(NetworkCallback<List<UserGoal>> networkCallback) {
        DataCallType dataCallType = DataCallType.GOALS;
        Call<List<ApiGoal>> call = userService.listGoals(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ListMapper<>(new ApiGoalMapper())));
    }

    /**
     * ApiProfileFieldListMapper combines the returned list of profile fields into one UserProfile.
     */
    @Override
    public void getUserProfile(NetworkCallback<UserProfile> networkCallback) {
        Call<List<ApiProfileField>> call = userService.getProfile();
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null,
                networkCallback,
                new ApiProfileFieldListMapper()));
    }

    /**
     * Stores the MD5 for the given type; a null type is ignored, which covers calls whose
     * callbacks were built without one.
     */
    @Override
    public void storeContentCache(String jsonMd5, DataCallType dataCallType) {
        if (dataCallType != null) {
            md5Storage.storeJsonMd5(dataCallType, jsonMd5);
        }
    }

    /**
     * Clears the stored MD5 of every DataCallType value, including types that never had one
     * stored.
     */
    @Override
    public void discardContentCache() {
        for (DataCallType dataCallType : DataCallType.values()) {
            md5Storage.deleteJsonMd5(dataCallType);
        }
    }

    /**
     * Uses ApiPodcastListMapper for the whole list, not a ListMapper over single elements.
     */
    @Override
    public void getPodcast(NetworkCallback<List<Podcast>> networkCallback) {
        DataCallType dataCallType = DataCallType.PODCAST;
        Call<List<ApiPodcast>> call = dataService.podcasts(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ApiPodcastListMapper()));
    }

    /**
     * The podcast is converted to its API form, and the caller's plain Callback receives the raw
     * ApiPodcast response unmapped.
     */
    @Override
    public void addPodcast(PodcastToSynchonize podcast, Callback<ApiPodcast> callback) {
        Mapper<PodcastToSynchonize, ApiPodcast> podcastApiMapper =
                new ApiPodcastToSynchronizeInverseMapper();
        ApiPodcast apiPodcast = podcastApiMapper.map(podcast);
        Call<ApiPodcast> call = dataService.postPodcast(apiPodcast);
        call.enqueue(callback);
    }

    /**
     * Deletion is by the podcast's id alone; no other field is sent.
     */
    @Override
    public void removePodcast(PodcastToSynchonize podcast, Callback<Void> callback) {
        Call<Void> call = dataService.deletePodcast(podcast.id());
        call.enqueue(callback);
    }

    /**
     * Chooses the HTTP method from the id: a null or empty id gives a POST creating the
     * progression, and any other id gives a PUT to that id. Example: id "" gives a POST, while a
     * non-empty id gives a PUT carrying that id and the object.
     */
    private void postOrPutSingleProgression(ApiProgression apiProgressionToSynchronize,
            NetworkCallback<Void> networkCallback) {
        //Do a POST, or a PUT if we have an ID value for the progression
        String progressionId = apiProgressionToSynchronize.id;
        Call<Void> call = null;
        if (TextUtils.isEmpty(progressionId)) {
            call = dataService.postProgression(apiProgressionToSynchronize);
        } else {
            call = dataService.putProgression(progressionId, apiProgressionToSynchronize);
        }

        if (call != null) {
            call.enqueue(
                    new RetrofitCallbak<>(retrofit, userSessionManager, null, null, networkCallback,
                            (Mapper) null));
        }
    }

    /**
     * FAVORITE-typed MD5 pattern, with ApiFavoriteListMapper converting the whole list.
     */
    @Override
    public void getFavorite(NetworkCallback<List<Favorite>> networkCallback) {
        DataCallType dataCallType = DataCallType.FAVORITE;
        Call<List<ApiFavorite>> call =
                dataService.getFavorites(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ApiFavoriteListMapper()));
    }

    /**
     * As with podcasts, the caller's plain Callback receives the raw ApiFavorite response
     * unmapped.
     */
    @Override
    public void addFavorite(FavoriteToSynchronize item, Callback<ApiFavorite> networkCallback) {
        Mapper<FavoriteToSynchronize, ApiFavorite> favoriteApiMapper =
                new ApiFavoriteToSynchronizeInverseMapper();
        ApiFavorite apiFavorite = favoriteApiMapper.map(item);
        Call<ApiFavorite> call = dataService.postFavorite(apiFavorite);
        call.enqueue(networkCallback);
    }

    @Override
    public void removeFavorite(FavoriteToSynchronize item, Callback<Void> networkCallback) {
        Call<Void> call = dataService.deleteFavorite(item.id());
        call.enqueue(networkCallback);
    }

    /**
     * JOBS-typed MD5 pattern, with ApiJobListMapper converting the whole list.
     */
    @Override
    public void getJobs(NetworkCallback<List<Job>> networkCallback) {
        DataCallType dataCallType = DataCallType.JOBS;
        Call<List<ApiJob>> call = dataService.getJobs(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType,
                networkCallback,
                new ApiJobListMapper()));
    }

    /**
     * Clears the stored MD5 of a single type, where discardContentCache clears all of them.
     */
    @Override
    public void invalidate(DataCallType dataType) {
        md5Storage.deleteJsonMd5(dataType);
    }

}
