/*
 * Runs a synchronization as an ordered list of steps, one at a time. Each step reports back
 * through the SynchronizationStepListener methods, and the completion of one step starts the next.
 * After the last step, a background AsyncTask calls saveStep on every step in order and then
 * reports completion through the same listener, which ends the run and notifies the caller's
 * callback. The start methods return false while synchronizationInProgress is set. A failed run
 * keeps its step list and position, so a later static start with resumeIfPossible can retry from
 * the failed step.
 */
package com.jaldevan.balthazar.android.core.synchronization;

import android.content.Context;
import android.os.AsyncTask;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.synchronization.steps.ApplicationCatalogSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.CategorySynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.EventSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.FavoriteSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.FavoriteToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.FormSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.ISynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.JobSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.MediaSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.MultiSponsorSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.MultiSponsorToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.PodcastSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.PodcastToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.PostSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.ProgressionSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.ProgressionToSynchronizeStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.QuizSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.SponsorFormSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.SponsorSynchronizationStep;
import com.jaldevan.balthazar.android.core.synchronization.steps.UserInfosSynchronizationStep;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SynchronizationManager implements ISynchronizationManager, SynchronizationStepListener {

    public static final boolean VERBOSE = false;

    private final Context context;
    private final NetworkManager networkManager;
    private final IStaticContentManager contentManager;
    private final IDynamicContentManager dynamicContentManager;
    private final UserSessionManager userSessionManager;
    private final SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Callback for the current run only; it is cleared after completion or failure, so later step
     * reports reach nobody.
     */
    private ISynchronizationCallback synchronizationCallback;
    /**
     * Steps of the current or interrupted run: null after a completed run, kept after a failure so
     * the run can resume.
     */
    private List<ISynchronizationStep> stepList;
    /**
     * Index of the running step: -1 before the first step, and equal to stepList.size() while
     * results are being saved.
     */
    private int currentStep = 0;
    /**
     * Prevents overlapping runs; set when a run starts and cleared on completion or failure.
     */
    private boolean synchronizationInProgress = false;

    public SynchronizationManager(Context context, NetworkManager networkManager,
                                  IStaticContentManager contentManager, IDynamicContentManager dynamicContentManager,
                                  UserSessionManager userSessionManager, SharedPreferencesUtils sharedPreferencesUtils) {
        this.userSessionManager = userSessionManager;
        // The application context is kept instead of the caller's context, so a passed Activity is
        // not retained.
        this.context = context.getApplicationContext();
        this.networkManager = networkManager;
        this.contentManager = contentManager;
        this.dynamicContentManager = dynamicContentManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    @Override
    public boolean isSynchronizationInProgress() {
        return synchronizationInProgress;
    }

    @Override
    public boolean startStaticContentSynchronization(ISynchronizationCallback synchronizationCallback,
                                               boolean addDynamicContent,
                                               boolean resumeIfPossible,
                                               boolean onlyForceSyncMedias) {

        boolean result = false;
        if (!synchronizationInProgress) {
            this.synchronizationCallback = synchronizationCallback;

            // A new list is built unless resuming is requested and a previous static list exists.
            // A FormSynchronizationStep at index 0 marks a kept list as static, because the
            // dynamic and media lists begin with other steps.
            if (!resumeIfPossible || stepList == null || !(stepList.get(0) instanceof FormSynchronizationStep)) {
                stepList = new ArrayList<>();
                //add static steps
                stepList.add(new FormSynchronizationStep(this, networkManager, dynamicContentManager));
                stepList.add(new MediaSynchronizationStep(this, networkManager, contentManager, onlyForceSyncMedias));
                stepList.add(new CategorySynchronizationStep(this, networkManager, contentManager, sharedPreferencesUtils));
                stepList.add(new PostSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new QuizSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new SponsorSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new MultiSponsorSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new SponsorFormSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new EventSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new ApplicationCatalogSynchronizationStep(this, networkManager, contentManager));
                stepList.add(new UserInfosSynchronizationStep(this, networkManager, contentManager, userSessionManager));
                stepList.add(new JobSynchronizationStep(this, networkManager, contentManager));
                //if needed add dynamic steps to the static synchro
                if (addDynamicContent) {
                    // Dynamic steps are added after the static ones, so progress reporting and
                    // saving treat the combined run as one list.
                    stepList.add(new ProgressionToSynchronizeStep(this, networkManager, dynamicContentManager));
                    stepList.add(new ProgressionSynchronizationStep(this, networkManager, dynamicContentManager));
                    stepList.add(new PodcastToSynchronizeStep(this, networkManager, dynamicContentManager));
                    stepList.add(new PodcastSynchronizationStep(this, networkManager, dynamicContentManager));
                    stepList.add(new FavoriteToSynchronizeStep(this, networkManager, dynamicContentManager));
                    stepList.add(new FavoriteSynchronizationStep(this, networkManager, dynamicContentManager));
                    stepList.add(new MultiSponsorToSynchronizeStep(this, networkManager, dynamicContentManager));
                }
                // -1 so that the first startNextStep moves to index 0.
                currentStep = -1;
            } else {
                //resume only if current step is ">= 0"
                // <0 would mean we stop previous synchronization before the first step
                //if current step is >=0, we need to restart at the previous step
                if (currentStep >= 0) {
                    // Moves back one so that startNextStep runs the interrupted step again.
                    // Example: a failure during step 3 leaves currentStep at 3; resuming sets it
                    // to 2, and startNextStep restarts step 3.
                    currentStep--;
                }
            }
            Timber.d("New Static Content Synchronization Started at step %d", currentStep);
            // Set before the first step starts, so progress reported from inside startStep passes
            // the synchronizationInProgress check.
            synchronizationInProgress = true;
            startNextStep();
            result = true;
        }
        return result;
    }

    @Override
    public boolean startDynamicContentSynchronization(ISynchronizationCallback synchronizationCallback) {

        boolean result = false;
        if (!synchronizationInProgress) {
            log("startDynamicContentSynchronization started");
            this.synchronizationCallback = synchronizationCallback;

            // Always a fresh list: a dynamic run never resumes, and it replaces any static list
            // kept from a failed run, so a later static resume rebuilds from scratch.
            stepList = new ArrayList<>();
            //add dynamic steps
            stepList.add(new ProgressionToSynchronizeStep(this, networkManager, dynamicContentManager));
            stepList.add(new ProgressionSynchronizationStep(this, networkManager, dynamicContentManager));
            stepList.add(new PodcastToSynchronizeStep(this, networkManager, dynamicContentManager));
            stepList.add(new PodcastSynchronizationStep(this, networkManager, dynamicContentManager));
            stepList.add(new FavoriteToSynchronizeStep(this, networkManager, dynamicContentManager));
            stepList.add(new FavoriteSynchronizationStep(this, networkManager, dynamicContentManager));
            stepList.add(new MultiSponsorToSynchronizeStep(this, networkManager, dynamicContentManager));
            currentStep = -1;
            synchronizationInProgress = true;
            startNextStep();
            result = true;
        }

        return result;
    }

    @Override
    public boolean startAllMediasContentSynchronization(ISynchronizationCallback synchronizationCallback) {
        boolean result = false;
        if (!synchronizationInProgress) {
            log("startAllMediasContentSynchronization started");
            this.synchronizationCallback = synchronizationCallback;

            stepList = new ArrayList<>();
            //add static steps
            stepList.add(new MediaSynchronizationStep(this, networkManager, contentManager, false));
            currentStep = -1;
            synchronizationInProgress = true;
            startNextStep();
            result = true;
        }
        return result;
    }

    /**
     * Decides what to do from currentStep. Example with 3 steps: values -1, 0 and 1 start steps 0,
     * 1 and 2; at 2, currentStep becomes 3 and saving begins. When saving reports completion, 3 is
     * past size - 1, so the run completes.
     */
    private void startNextStep() {
        int stepListSize = stepList.size();
        if (currentStep < stepListSize - 1) {
            //if next step exist
            currentStep++;
            log("startNextStep startStep " + currentStep);
            ISynchronizationStep synchronizationStep = stepList.get(currentStep);
            synchronizationStep.startStep();
        } else if (currentStep == stepListSize - 1) {
            //if we are at last step, save all steps result
            currentStep++;
            log("startNextStep saveStepsResult");
            // Saving runs off the main thread; when it finishes, onSynchronizationStepCompleted
            // calls this method again and reaches the final branch.
            saveStepsResult();
        } else {
            //if we are at last step and all results are saved, it's the end
            onSynchronizationCompleted();
        }
    }

    private void saveStepsResult() {
        // A new task is created for every save, because an AsyncTask instance can be executed only
        // once.
        new SaveStepsAsyncTask(this, stepList).execute();
    }

    /* Step Completed & Error listeners */
    private void onSynchronizationCompleted() {
        // Clearing the list means the next static start cannot resume and builds a fresh list.
        stepList = null;
        synchronizationInProgress = false;
        log("onSynchronizationCompleted");
        // The callback is cleared right after it is notified, so it hears about this run's end
        // only once.
        if (synchronizationCallback != null) {
            synchronizationCallback.onSynchronizationCompleted();
            synchronizationCallback = null;
        }
        Timber.d("Synchronization Completed");
    }

    private void onSynchronizationFailed() {
        //we don't need to reset step list, it will be resume when synchronization restart
        synchronizationInProgress = false;
        log("onSynchronizationFailed");
        if (synchronizationCallback != null) {
            synchronizationCallback.onSynchronizationFailed();
            synchronizationCallback = null;
        }
    }

    @Override
    public void onSynchronizationStepProgressChanged(int stepProgressPercent) {
        if (synchronizationInProgress && stepList != null) {
            // The +1 keeps one share for the saving phase. Example with 17 steps: each share is
            // 100 / 18 = 5, and step 4 at 50% gives 4 * 5 + round(0.5 * 5) = 20 + 3 = 23.
            int oneStepProgress = 100 / (stepList.size() + 1);
            int globalCurrentStepProgress = currentStep * oneStepProgress;
            int insideStepProgress = Math.round(((float) stepProgressPercent / (float) 100) * oneStepProgress);
            int progress = globalCurrentStepProgress + insideStepProgress;
            if (synchronizationCallback != null) {
                synchronizationCallback.onSynchronizationProgressChanged(progress);
            }
        }
    }

    @Override
    public void onSynchronizationStepCompleted() {
        // A late completion that arrives after the run has ended, when the list has been cleared,
        // is ignored.
        if (stepList != null) {
            // Overall share done once step currentStep has finished. With 17 steps and currentStep
            // 4 this is (5 * 100) / 18 = 27; after saving, currentStep is 17 and the value is (18
            // * 100) / 18 = 100.
            int progress = ((currentStep + 1) * 100) / (stepList.size() + 1);
            if (synchronizationCallback != null) {
                synchronizationCallback.onSynchronizationProgressChanged(progress);
            }
            startNextStep();
        }
    }

    @Override
    public void onSynchronizationStepFailed() {
        // Any single step failure ends the whole run, and the remaining steps are not started.
        onSynchronizationFailed();
    }

    private void log(String message) {
    }

    /**
     * A static nested class, so it holds no hidden reference to the manager and reports only
     * through the listener it is given.
     */
    private static class SaveStepsAsyncTask extends AsyncTask<Void, Integer, Void> {
        private final SynchronizationStepListener stepListener;
        private final List<ISynchronizationStep> stepList;

        public SaveStepsAsyncTask(SynchronizationStepListener stepListener, List<ISynchronizationStep> stepList) {
            this.stepListener = stepListener;
            this.stepList = stepList;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Saves run in step order on the background thread, and progress is the share of steps
            // saved so far. Example with 7 steps: after the third save, (3 * 100) / 7 = 42.
            int stepListSize = stepList.size();
            ISynchronizationStep synchronizationStep;
            for (int i = 0; i < stepListSize; i++) {
                synchronizationStep = stepList.get(i);
                synchronizationStep.saveStep();
                int progress = ((i + 1) * 100) / stepListSize;
                publishProgress(progress);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (stepListener != null) {
                // Runs on the main thread after all saves are done. It reuses the step-completed
                // path, so startNextStep sees currentStep past the last index and finishes the
                // run.
                stepListener.onSynchronizationStepCompleted();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values != null && values.length > 0 && stepListener != null) {
                // Each saving percentage is passed to the manager as progress within the final,
                // saving share.
                stepListener.onSynchronizationStepProgressChanged(values[0]);
            }
        }
    }

}
