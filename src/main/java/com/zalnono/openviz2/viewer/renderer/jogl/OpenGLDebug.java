/*
 * Switches OpenGL error checking on and off and performs the checks. enable and disable set both a
 * static flag and the DVC_OPENGLDEBUG system property. on() reads only the property, while
 * assertNoError and cleanUp look only at the flag. Callers run cleanUp before a GL call to drain
 * old errors and assertNoError after it, so any error reported belongs to that call.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JoglCanvas;

import java.util.Properties;

public final class OpenGLDebug
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static boolean enabled = false;

    public final static void enable()
    {
        Properties props = java.lang.System.getProperties();
        props.put("DVC_OPENGLDEBUG", "true");
        java.lang.System.setProperties(props);
        enabled = true;
    }

    public final static void disable()
    {
        Properties props = java.lang.System.getProperties();
        props.put("DVC_OPENGLDEBUG", "false");
        java.lang.System.setProperties(props);
        enabled = false;
    }

    public final static boolean on()
    {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; an unset
        // property gives false.
        return Boolean.getBoolean("DVC_OPENGLDEBUG");
    }

    /** Reports an OpenGL Exception if an OpenGL Error occurred. */
    public final static void assertNoError(String context, JoglCanvas canvas) throws
            OpenGLDebug.OpenGLException
    {
        int error = 0;

        // When checking is off, no getError call is made and nothing is thrown.
        if (enabled)
        {
            error = canvas.getError();

            if (error != GL.NO_ERROR)
            {
                // The exception is an Error, so callers are not forced to catch it.
                throw new OpenGLDebug.OpenGLException(
                        "OpenGL Exception: in " + context, error, canvas);
            }
        }
    }

    public final static void cleanUp(JoglCanvas canvas)
    {
        int count = 0;

        // When enabled, drain pending errors; fail if they do not stop.
        if (enabled)
        {
            // Calls getError at most 1002 times (count runs from 0 until the test 1001 <= 1000
            // fails), returning as soon as it reports NO_ERROR.
            do
            {
                if (canvas.getError() == GL.NO_ERROR)
                {
                    return;
                }
            }
            while (count++ <= 1000);

            // Reached only when getError keeps returning errors through every try.
            throw new Error("Invalid call to OpenGLDebug.cleanUp\n");
        }
    }

    public static class OpenGLException extends java.lang.Error
    {
        public OpenGLException()
        {
            super();
        }

        public OpenGLException(String context, int code, JoglCanvas canvas)
        {
            // For example, context "X" and code 1280 give "X Error code: 1280 Message: " followed
            // by the canvas's text for that code.
            super(context + " Error code: " + code + " Message: " +
                    canvas.errorString(code));
        }
    }

}
