/*
 * Lifecycle tracking and config storage share no state. The callbacks registered in onCreate
 * maintain lifedata, while the getters and setters reach the same preferences file on every call.
 * Subclasses override the three empty hooks. onActivityLifeChange receives the live map, not a
 * copy, after each create, start, stop and destroy. Resume, pause and save-state callbacks are
 * ignored, so a paused screen that has not stopped still counts as started.
 */
package com.teldelia.ble.smartcar;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Application 基类: 应用配置的存取 (app_config 文件), 以及各个界面生命周期的跟踪.
 * lifedata 记录每个界面当前的状态, 所有界面都不可见时回调 onApplicationGoback,
 * 所有界面都销毁时回调 onApplicationExit.
 */
public class ConfigApplication extends Application {
    public static final int LIFE_CREATED = 1;
    public static final int LIFE_STARTED = 2;
    public static final int LIFE_STOPPED = 3;

    private static final String CONFIG_NAME = "app_config";
    /**
     * Keyed by activity.toString(), so each entry holds only the latest recorded state for that
     * key.
     */
    private final HashMap<String, Integer> lifedata = new HashMap<String, Integer>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                change(activity, LIFE_CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                change(activity, LIFE_STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                change(activity, LIFE_STOPPED);
                // Checked after recording the stop. Opening B from A starts B before A stops, so
                // the map still holds a 2 and nothing fires. When the only screen A stops, the map
                // becomes {A: 3} and onApplicationGoback is called.
                if (!lifedata.containsValue(LIFE_STARTED)) {
                    onApplicationGoback();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed rather than marked, so a destroyed screen no longer counts toward
                // containsValue or isEmpty.
                lifedata.remove(activity.toString());
                onActivityLifeChange(lifedata);
                // Empty only once every tracked screen has gone through onActivityDestroyed.
                if (lifedata.isEmpty()) {
                    onApplicationExit();
                }
            }
        });
    }

    private void change(Activity activity, int life) {
        lifedata.put(activity.toString(), life);
        onActivityLifeChange(lifedata);
    }

    /**
     * 界面生命周期变化, key 为界面, value 为 LIFE_*
     */
    protected void onActivityLifeChange(HashMap<String, Integer> lifedata) {
    }

    /**
     * 应用退到后台
     */
    protected void onApplicationGoback() {
    }

    /**
     * 应用的界面全部退出
     */
    protected void onApplicationExit() {
    }

    /**
     * Looked up on each call. The framework returns the same cached instance for a given name.
     */
    private SharedPreferences config() {
        return getSharedPreferences(CONFIG_NAME, MODE_PRIVATE);
    }

    /**
     * Missing keys yield false here, and 0, 0f and null in the three getters that follow.
     */
    public boolean getBooleanValue(String key) {
        return config().getBoolean(key, false);
    }

    public int getIntValue(String key) {
        return config().getInt(key, 0);
    }

    public float getFloatValue(String key) {
        return config().getFloat(key, 0);
    }

    public String getStringValue(String key) {
        return config().getString(key, null);
    }

    /**
     * commit writes synchronously, so every setter blocks the calling thread until the file is
     * saved.
     */
    public void setValue(String key, boolean value) {
        config().edit().putBoolean(key, value).commit();
    }

    public void setValue(String key, String value) {
        config().edit().putString(key, value).commit();
    }

    public void setValue(String key, int value) {
        config().edit().putInt(key, value).commit();
    }

    public void setValue(String key, float value) {
        config().edit().putFloat(key, value).commit();
    }
}
