package com.alvevo.wedding;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alvevo.wedding.constants.ActivityConstants;
import com.alvevo.wedding.cp.CPCallMessages;
import com.alvevo.wedding.user.UserManager;
import com.bralefen.env.AppEnv;
import com.bralefen.utils.UserUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The app's Application: sets up the app context, Fresco, the signed-in user's cached profile and the call
 * messages' listener (an incoming call opens the call screen),
 * keeps the instance for the code that has no Context at hand and tells whether any of the app's
 * activities is in the foreground.
 */
public class BaseApplication extends Application {

    public static BaseApplication mContext;

    private int startedActivities;

    public static BaseApplication getInstance() {
        return mContext;
    }

    public boolean isBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        AppEnv.init(this);
        // images are kept in Java memory: the pipeline's native libraries are for Android devices only
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).experiment().setNativeCodeDisabled(true).build());
        if (UserUtils.isLogin()) {
            UserManager.INSTANCE.updateUid(UserUtils.getUserId());
        }
        CPCallMessages.INSTANCE.register();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) { startedActivities++; }
            @Override public void onActivityStopped(Activity activity) { startedActivities--; }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityConstants.onActivityCreated(activity);
            }
            @Override public void onActivityResumed(Activity activity) {
                ActivityConstants.onActivityResumed(activity);
            }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                ActivityConstants.onActivityDestroyed(activity);
            }
        });
    }
}
