/*
 * Keeps a Conductor's back stack across activity re-creation by pairing it with a headless
 * fragment stored under a fixed tag. attach must run on the main thread. It reuses the fragment
 * left by the previous activity instance, gives it a new conductor, and restores the back stack
 * the fragment read in its onCreate. The fragment then forwards start, stop, saved state, activity
 * results and destroy to whichever conductor is current.
 */
package com.calranix.sports.framework.conductor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.calranix.sports.framework.conductor.internal.ThreadUtils;

import java.util.ArrayList;

public final class ConductorFactory {

    private static final String TAG = "ConductorFactory.LifecycleHandler";
    private static final String KEY_BACKSTACK = "ConductorFactory.Backstack";

    /**
     * Attaches a new Conductor to the activity's container. With saved state, the back stack saved
     * by the previous activity instance is rebuilt.
     */
    public static Conductor attach(FragmentActivity activity, ViewGroup container, Bundle savedState) {
        ThreadUtils.ensureMainThread();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // After re-creation the fragment manager has already brought the handler back, so it is
        // found here and not added again.
        LifecycleHandler handler = (LifecycleHandler) fragmentManager.findFragmentByTag(TAG);
        if (handler == null) {
            handler = new LifecycleHandler();
            // commitNow adds the fragment synchronously, so a later lookup finds it at once.
            fragmentManager.beginTransaction().add(handler, TAG).commitNow();
        }
        handler.conductor = new Conductor(handler, activity, container);
        // Without saved state the previous stack is ignored. saved is cleared in both cases, so a
        // later attach cannot restore the same stack again.
        if (savedState != null && handler.saved != null) {
            handler.conductor.restore(handler.saved);
        }
        handler.saved = null;
        return handler.conductor;
    }

    /**
     * Headless fragment forwarding start, stop, saved state, activity results and destroy.
     */
    public static class LifecycleHandler extends Fragment {
        Conductor conductor;
        ArrayList<Bundle> saved;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                saved = savedInstanceState.getParcelableArrayList(KEY_BACKSTACK);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (conductor != null) conductor.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            if (conductor != null) conductor.onStop();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (conductor != null) outState.putParcelableArrayList(KEY_BACKSTACK, conductor.save());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (conductor != null) conductor.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (conductor != null) conductor.onDestroy();
        }
    }
}
