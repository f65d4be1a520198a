/*
 * Callbacks without arguments for the four core page lifecycle stages.
 */
package com.calranix.sports.framework;

public interface LifecycleObserver {

    public void onCreate();

    public void onDestroy();

    public void onResume();

    public void onPause();

}
