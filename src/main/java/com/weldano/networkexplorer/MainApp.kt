/*
 * Publishes the application through a static accessor, counts resumed and started activities
 * through lifecycle callbacks it registers on itself, and starts Stetho. getInstance and
 * getContext work only after onCreate has stored the instance.
 */
package com.weldano.networkexplorer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.multidex.MultiDexApplication

import com.weldano.networkexplorer.utils.log_exc
import com.weldano.networkexplorer.utils.log_method
import com.facebook.stetho.Stetho

import java.io.File

class MainApp : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    /**
     * Raised on resume and lowered on pause. When activity A opens B, A pauses before B resumes,
     * so the count goes 1, 0, 1 and isAppInForeground is briefly false.
     */
    private var foregroundActivityCount = 0
    /**
     * Raised on start and lowered on stop. In the same switch, B starts before A stops, so the
     * count goes 1, 2, 1 and isAppVisible stays true.
     */
    private var visibleActivityCount = 0

    companion object {
        /**
         * Reading this before onCreate assigns it throws, as with any unset lateinit property.
         */
        @get:JvmName("instance")
        lateinit var instance: MainApp
            private set

        private fun setInstance(app: MainApp) {
            MainApp.instance = app
        }

        fun getInstance(): MainApp {
            return MainApp.instance
        }

        fun getContext(): Context {
            return getInstance().applicationContext
        }

        val context: Context
            @JvmName("context") get() = getContext()
    }

    fun isAppInForeground(): Boolean {
        return (this.foregroundActivityCount > 0)
    }
    fun isAppVisible(): Boolean {
        return (this.visibleActivityCount > 0)
    }

    /**
     * Creates the Data folder under filesDir on first use. mkdir makes only this one level.
     */
    fun getDataFileDir(): File {
        val dir = File(this@MainApp.filesDir, DATA_DIR)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }

    private val DATA_DIR: String = "Data"

    override fun onCreate() {
        log_method(this, object {}.javaClass.name)
       super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(this);
        getSystemService(Context.NSD_SERVICE)
        initStetho()
    }

    private fun initStetho() {
        log_method(this, object {}.javaClass.name)
        try {
            Stetho.initializeWithDefaults(this)
        } catch (exc: Exception) {
            log_exc(this, object {}.javaClass.name, exc)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log_method(this, object {}.javaClass.name)
    }

    override fun onActivityDestroyed(activity: Activity) {
        log_method(this, object {}.javaClass.name)
    }

    override fun onActivityResumed(activity: Activity) {
        log_method(this, object {}.javaClass.name)
        this.foregroundActivityCount += 1
    }

    override fun onActivityPaused(activity: Activity) {
        log_method(this, object {}.javaClass.name)
        this.foregroundActivityCount -= 1
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        log_method(this, object {}.javaClass.name)
    }

    override fun onActivityStarted(activity: Activity) {
        log_method(this, object {}.javaClass.name)
        this.visibleActivityCount += 1
    }

    override fun onActivityStopped(activity: Activity) {
        log_method(this, object {}.javaClass.name)
        this.visibleActivityCount -= 1
    }

    private fun crashTest() {
    }
}
