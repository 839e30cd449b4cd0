/*
 * Inflates each XML file found in the main layout resource folder inside a wrapper that applies
 * the app theme, so themed attributes resolve. Each file's id is found by reflection on the
 * generated R.layout class, and any failure is reported with the layout's name.
 */
package com.galbeto.mirchi;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates in the app's theme, with the view classes it names. */
    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory, so the test must run from the module
        // folder; File.list returns null when the path is not a directory.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // A parent is given with attachToRoot false, so the root element's layout params
                // resolve without the view being added; a file with no R.layout field throws the
                // checked NoSuchFieldException, which the catch lets through.
                assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
