/*
 * Uncaught-exception handler that drops Gson JsonSyntaxException failures and passes every other
 * throwable, with its thread, on to the default handler that was registered when this instance was
 * built.
 */
package com.weldano.networkexplorer;

import com.google.gson.JsonSyntaxException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;

    public ExceptionHandler() {
        super();

        // This is read once, at construction, so a later change to the process-wide default does
        // not change where non-JSON errors go.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final Writer stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        StringBuilder errorReport = new StringBuilder();
        errorReport.append(stringWriter.toString());

        boolean ignoreException = false;
        if (e instanceof JsonSyntaxException) {
            ignoreException = true;
        }

        // JSON parse errors are swallowed; everything else goes to the default handler
        if (!ignoreException){
            this.defaultUEH.uncaughtException(t, e);
        }
    }

}
