/*
 * Caches server content as JSON files in the app's private files directory, one file per
 * FileContentStorageModel constant under contentCache. Downloaded media files are kept under
 * contentCache/medias, with contentCache/mediasTemp as a staging area. Each write method stores
 * the API list exactly as received. Each read method loads that list back and converts every
 * element to a model object through the matching mapper, so disk holds API-shaped JSON while
 * callers get domain models. The logged-in user takes the same path but is stored as a FileUser
 * built with a key from EncryptionUtils, and it is kept when deleteStoredContent clears the other
 * cached lists.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiApplicationDescriptionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiCategoryMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuizMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.events.ApiEventMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiGoalMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;
import com.jaldevan.balthazar.android.core.datasources.storage.files.mappers.FileUserMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.files.mappers.FileUserMapperInverse;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.utils.FileUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileContentStorage {

    /**
     * Every cache file and both media folders live under this folder inside context.getFilesDir().
     */
    private final static String CONTENT_CACHE_DIRECTORY = "contentCache";

    private final Context context;

    /**
     * Keeps the application context instead of the one passed in, so holding this instance does
     * not keep a shorter-lived context such as an activity alive.
     */
    public FileContentStorage(final Context context) {
        super();
        this.context = context.getApplicationContext();
    }

    /**
     * Builds one content type's path, e.g. POST gives <filesDir>/contentCache/posts.json; each
     * lookup also creates contentCache if it is missing.
     */
    private static File getContentCacheFile(final Context context, final FileContentStorageModel contentStorageModel) {
        final File outputDir = getFileDir(context, CONTENT_CACHE_DIRECTORY);
        return new File(outputDir, contentStorageModel.storageFileName());
    }

    /**
     * Staging folder for media files; storeTemporaryFilesAsMedia moves what lands here into the
     * medias folder.
     */
    private static File getTemporaryMediaFilesDir(final Context context) {
        return getFileDir(context, CONTENT_CACHE_DIRECTORY+"/mediasTemp");
    }

    private static File getMediaFilesDir(final Context context) {
        return getFileDir(context, CONTENT_CACHE_DIRECTORY+"/medias");
    }

    /**
     * mkdir makes only the last path segment, so for contentCache/medias the contentCache folder
     * must already exist, as it does after any getContentCacheFile call.
     */
    @NonNull
    private static File getFileDir(Context context, String dir) {
        File mediasDir = new File(context.getFilesDir(), dir);
        if (!mediasDir.exists()){
            mediasDir.mkdir();
        }
        return mediasDir;
    }


    /********************************************************************************************************************/
    //                                  CONTENT
    /********************************************************************************************************************/


    public List<Media> readMediaContentFromFile() {
        // Reads medias.json and maps each ApiMedia to Media; every read method below follows this
        // pattern with its own model and mapper.
        return readContentFromFile(FileContentStorageModel.MEDIA, new ApiMediaMapper());
    }

    public void writeMediaContentToFile(final List<ApiMedia> jsonMediaList) {
        writeContentToFile(jsonMediaList, FileContentStorageModel.MEDIA);
    }

    public List<Category> readCategoryContentFromFile() {
        return readContentFromFile(FileContentStorageModel.CATEGORY, new ApiCategoryMapper());
    }

    public void writeCategoryContentToFile(final List<ApiCategory> jsonCategoryList) {
        writeContentToFile(jsonCategoryList, FileContentStorageModel.CATEGORY);
    }

    /**
     * The matching read for jobs, readJobContentFromFile, sits further down with the other reads.
     */
    public void writeJobContentToFile(final List<ApiJob> jsonJobList) {
        writeContentToFile(jsonJobList, FileContentStorageModel.JOB);
    }

    public List<Post> readPostContentFromFile() {
        return readContentFromFile(FileContentStorageModel.POST, new ApiPostMapper());
    }

    public void writePostContentToFile(final List<ApiPost> jsonPostList) {
        writeContentToFile(jsonPostList, FileContentStorageModel.POST);
    }

    public List<Question> readQuestionContentFromFile() {
        return readContentFromFile(FileContentStorageModel.QUESTION, new ApiQuestionMapper());
    }

    public void writeQuestionContentToFile(final List<ApiQuestion> jsonQuestionList) {
        writeContentToFile(jsonQuestionList, FileContentStorageModel.QUESTION);
    }

    public List<Quiz> readQuizContentFromFile() {
        return readContentFromFile(FileContentStorageModel.QUIZ, new ApiQuizMapper());
    }

    public void writeQuizContentToFile(final List<ApiQuiz> jsonQuizList) {
        writeContentToFile(jsonQuizList, FileContentStorageModel.QUIZ);
    }

    public List<Sponsor> readSponsorContentFromFile() {
        return readContentFromFile(FileContentStorageModel.SPONSOR, new ApiSponsorMapper());
    }

    /**
     * Multi-sponsor info has its own file but is parsed with the same ApiSponsor type and mapper
     * as plain sponsors, so both reads return Sponsor lists.
     */
    public List<Sponsor> readMultiSponsorContentFromFile() {
        return readContentFromFile(FileContentStorageModel.MULTI_SPONSOR_INFO, new ApiSponsorMapper());
    }

    public void writeSponsorContentToFile(final List<ApiSponsor> apiSponsorList) {
        writeContentToFile(apiSponsorList, FileContentStorageModel.SPONSOR);
    }

    public void writeMultiSponsorContentToFile(final List<ApiSponsor> apiSponsorList) {
        writeContentToFile(apiSponsorList, FileContentStorageModel.MULTI_SPONSOR_INFO);
    }

    public List<Event> readEventContentFromFile() {
        return readContentFromFile(FileContentStorageModel.EVENT, new ApiEventMapper());
    }

    public void writeEventContentToFile(final List<ApiEvent> apiEventList) {
        writeContentToFile(apiEventList, FileContentStorageModel.EVENT);
    }

    public List<ApplicationDescription> readApplicationContentFromFile() {
        return readContentFromFile(FileContentStorageModel.APPLICATION_DESCRIPTION,
                new ApiApplicationDescriptionMapper());
    }

    public void writeApplicationContentToFile(final List<ApiApplicationDescription> applicationList) {
        writeContentToFile(applicationList, FileContentStorageModel.APPLICATION_DESCRIPTION);
    }

    public List<UserGoal> readGoalContentFromFile() {
        return readContentFromFile(FileContentStorageModel.GOAL, new ApiGoalMapper());
    }

    public void writeGoalContentToFile(final List<ApiGoal> goalList) {
        writeContentToFile(goalList, FileContentStorageModel.GOAL);
    }

    public List<SponsorForm> readSponsorFormContentFromFile() {
        return readContentFromFile(FileContentStorageModel.SPONSOR_FORM, new ApiSponsorFormMapper());
    }

    public void writeSponsorFormContentToFile(final List<ApiSponsorForm> apiSponsorFormList) {
        writeContentToFile(apiSponsorFormList, FileContentStorageModel.SPONSOR_FORM);
    }

    public List<Job> readJobContentFromFile() {
        return readContentFromFile(FileContentStorageModel.JOB, new ApiJobMapper());
    }

    /**
     * Locates the model's file, lets FileUtils parse it with the model (which names the element
     * class), then maps the list element by element through ListMapper. Despite the local names,
     * this serves every content type. The API type is inferred from the mapper alone, and the
     * compiler never checks it against the model's jsonStorageClass, so each caller must pair a
     * model with the mapper for that class.
     */
    private <MODEL, API> List<MODEL> readContentFromFile(final FileContentStorageModel contentStorageModel, final Mapper<API, MODEL> mapperApiToModel) {
        final File eventsFile = getContentCacheFile(this.context, contentStorageModel);
        final List<API> jsonEventList = FileUtils.readJsonContentFile(this.context, eventsFile, contentStorageModel);
        return new ListMapper<>(mapperApiToModel).map(jsonEventList);
    }

    /**
     * Writes the list unmapped to the model's file, so the file keeps the server's JSON shape,
     * which is what readContentFromFile's API-side mappers expect.
     */
    private <API> void writeContentToFile(final List<API> eventList, final FileContentStorageModel contentStorageModel) {
        final File eventsFile = getContentCacheFile(this.context, contentStorageModel);
        FileUtils.writeJsonContentFile(this.context, eventsFile, contentStorageModel, eventList);
    }

    /**
     * Walks values() so a newly added content type is cleared automatically; only the user file is
     * skipped, and the media folders are left to deleteMediaFiles and deleteTemporaryMediaFiles.
     */
    public void deleteStoredContent() {
        for (FileContentStorageModel contentStorageModel : FileContentStorageModel.values()) {
            //on ne supprime pas le fichier de l'utilisateur connecté : on ne supprime que les fichiers de contenus stockés
            if (!FileContentStorageModel.USER.equals(contentStorageModel)) {
                final File outputFile = getContentCacheFile(this.context, contentStorageModel);
                FileUtils.deleteJsonContentFile(outputFile);
            }
        }
    }

    /********************************************************************************************************************/
    //                                  MEDIAS
    /********************************************************************************************************************/

    public File getMediumFile(final Media media) {
        // A null media gives null. Otherwise this only builds
        // <filesDir>/contentCache/medias/<media id> without checking that the file exists, so
        // callers must test exists() before reading it.
        File mediumFile = null;

        if (media == null) {
            return null;
        }

        final File mediaFilesDir = getMediaFilesDir(this.context);
        mediumFile = new File(mediaFilesDir, media.id());
        return mediumFile;
    }

    /**
     * Uses the same id-based name as getMediumFile, but in mediasTemp, so a staged file lands
     * exactly where getMediumFile looks once it is moved; unlike getMediumFile, a null media
     * throws NullPointerException here.
     */
    public File getTemporaryMediumFile(final Media media) {
        final File tempMediaFilesDir = getTemporaryMediaFilesDir(this.context);
        final File temporaryMediumFile = new File(tempMediaFilesDir, media.id());
        return temporaryMediumFile;
    }

    public void deleteTemporaryMediaFiles() {
        final File tempMediaFilesDir = getTemporaryMediaFilesDir(this.context);
        FileUtils.deleteFilesInDir(tempMediaFilesDir);
    }

    /**
     * Empties the permanent medias folder with the same helper the temporary folder uses.
     */
    public void deleteMediaFiles() {
        final File tempMediaFilesDir = getMediaFilesDir(this.context);
        FileUtils.deleteFilesInDir(tempMediaFilesDir);
    }

    /**
     * Moves each staged file into medias under its own name; listFiles returns null when the
     * staging folder cannot be listed, and then nothing is moved.
     */
    public void storeTemporaryFilesAsMedia() {
        final File mediasDir = getMediaFilesDir(this.context);
        final File tempMediaFilesDir = getTemporaryMediaFilesDir(this.context);
        final File[] newMedias = tempMediaFilesDir.listFiles();
        if (newMedias != null) {
            for (File media : newMedias) {
                media.renameTo(new File(mediasDir, media.getName()));
            }
        }
    }

    /********************************************************************************************************************/
    //                                  USER
    /********************************************************************************************************************/

    public User readLoggedUser() {
        // The mapper gets its key from EncryptionUtils using shared preferences, the same source
        // writeLoggedUser uses when it builds the stored FileUser.
        final List<User> loggedUserList = readContentFromFile(FileContentStorageModel.USER,
                new FileUserMapper(EncryptionUtils.getGeneratedKey(SharedPreferencesUtils.getSharedPreferences(context))));
        // The file holds a list whose first element is the user; a null or empty list means no
        // user is stored, and the result is null.
        return (loggedUserList != null && loggedUserList.size() > 0) ? loggedUserList.get(0) : null;
    }

    public void writeLoggedUser(final User loggedUser) {
        // The user is wrapped in a one-element list because the shared write path and file format
        // deal in lists; readLoggedUser takes element 0 back out.
        final List<FileUser> loggedUserList = new ArrayList<>(1);
        final FileUser loggedFileUser = new FileUserMapperInverse(
                EncryptionUtils.getGeneratedKey(SharedPreferencesUtils.getSharedPreferences(context)))
                .map(loggedUser);
        loggedUserList.add(loggedFileUser);
        writeContentToFile(loggedUserList, FileContentStorageModel.USER);
    }

    /**
     * Removes only loggedUser.json, the one file that deleteStoredContent leaves in place.
     */
    public void deleteLoggedUser() {
        final File userFile = getContentCacheFile(this.context, FileContentStorageModel.USER);
        FileUtils.deleteJsonContentFile(userFile);
    }


}
