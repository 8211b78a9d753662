package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the game engine's activity base, which is not rebuilt here. There is no GL view and
 * so no GL thread: tasks for it run on the main looper.
 */
public class Cocos2dxActivity extends Activity {

    public boolean useSdkBox() {
        return false;
    }

    public void runOnGLThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
