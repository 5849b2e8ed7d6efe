/*
 * Robolectric tests of app-wide rules: how CSV export quotes fields and names its file, which
 * uncaught exceptions ExceptionHandler passes on, and how MainApp tracks foreground and visible
 * state across activity lifecycles. tearDown closes the databases after every test.
 */
package com.weldano.networkexplorer

import com.google.gson.JsonSyntaxException
import com.weldano.networkexplorer.ble.CSVWriter
import com.weldano.networkexplorer.dbase.closeDatabases
import com.weldano.networkexplorer.ui.TermsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.os.Environment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppRulesTest {
    @After
    fun tearDown() = closeDatabases()

    @Test
    fun csvFieldsAreQuotedWithEmbeddedQuotesDoubled() {
        val activity = launchMain().get()
        forgetExportRoot()
        // One row with an embedded quote, a comma and an empty field; the expected text below has
        // every field quoted, inner quotes doubled, and each line ending in \n.
        CSVWriter(activity, "rules.db").export(listOf(arrayListOf("say \"hi\"", "a,b", "")), arrayListOf("first", "second", "third"))
        val files = File(Environment.getExternalStorageDirectory(), "NetworkExplorer").listFiles()!!
        val file = files.single { it.name.startsWith("rules_") }
        // The name is the stem of "rules.db" plus an underscore and exactly 14 digits.
        assertTrue(file.name, file.name.matches(Regex("rules_\\d{14}\\.csv")))
        assertEquals("\"first\",\"second\",\"third\"\n\"say \"\"hi\"\"\",\"a,b\",\"\"\n", file.readText())
    }

    @Test
    fun exceptionHandlerDropsOnlyJsonSyntaxErrors() {
        val passedOn = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // A recording default handler shows what ExceptionHandler forwards. The finally block
        // restores the previous handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn.add(e) }
        try {
            val handler = ExceptionHandler()
            handler.uncaughtException(Thread.currentThread(), JsonSyntaxException("bad json"))
            assertTrue(passedOn.isEmpty())
            val other = IllegalStateException("other")
            handler.uncaughtException(Thread.currentThread(), other)
            assertEquals(listOf<Throwable>(other), passedOn)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun appStaysVisibleWhileOneActivityOpensAnother() {
        val main = launchMain()
        val app = MainApp.getInstance()
        assertTrue(app.isAppInForeground() && app.isAppVisible())
        // Pausing alone clears foreground. Setting up Terms before main stops counts as foreground
        // and visible again, and stopping the last started activity clears both.
        main.pause()
        assertFalse(app.isAppInForeground())
        val terms = Robolectric.buildActivity(TermsActivity::class.java).setup()
        main.stop()
        assertTrue(app.isAppInForeground() && app.isAppVisible())
        terms.pause().stop()
        assertFalse(app.isAppInForeground() || app.isAppVisible())
    }
}
