/*
 * Robolectric tests that check the generated R ids against the packaged resources. They confirm
 * that every id maps back to its kind and name, that the application's label, icon and theme point
 * at R entries, that the themes resolve the splash background and primary colour, and that bundled
 * library images and fonts load. Every test reads through the one application context and its
 * Resources.
 */
package kz.dorralix.cnpcamglife;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.LayerDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdResolvesToItsKindAndName() throws Exception {
        // Each nested class of R is one resource kind, such as string or style, and its simple
        // name is the type part of the expected resource name.
        for (Class<?> kind : R.class.getDeclaredClasses()) {
            for (Field field : kind.getDeclaredFields()) {
                String name = field.getName();
                if (kind == R.style.class) {
                    // Style field names use underscores where the resource name has dots, so
                    // Theme_App_SplashScreen must resolve to Theme.App.SplashScreen.
                    name = name.replace('_', '.');
                }
                // R fields are static, so the field is read with a null target, for example
                // R.string.app_name must resolve to kz.dorralix.cnpcamglife:string/app_name.
                assertEquals("kz.dorralix.cnpcamglife:" + kind.getSimpleName() + "/" + name,
                        resources.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void applicationTakesItsLabelIconAndThemeFromR() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void themesGiveTheSplashscreenAndPrimaryColour() {
        Resources.Theme splash = resources.newTheme();
        splash.applyStyle(R.style.Theme_App_SplashScreen, true);
        TypedArray background = splash.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        // The value 0 is the default when the theme does not set windowBackground, so an unset
        // background fails this check.
        assertEquals(R.drawable.splashscreen, background.getResourceId(0, 0));
        assertTrue(background.getDrawable(0) instanceof LayerDrawable);
        // The TypedArray is recycled once its values are read, before the second theme is built.
        background.recycle();

        Resources.Theme app = resources.newTheme();
        app.applyStyle(R.style.AppTheme, true);
        TypedArray primary = app.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        // Both sides resolve the colour against the same app theme, so a colour that depends on
        // the theme still compares equal.
        assertEquals(resources.getColor(R.color.colorPrimary, app), primary.getColor(0, 0));
        primary.recycle();
    }

    @Test
    public void libraryImagesAndFontsComeFromTheirPackages() throws Exception {
        Bitmap star = BitmapFactory.decodeResource(resources, R.drawable.node_modules_reactnativeratings_dist_images_star);
        // The decode must give a real bitmap wider than one pixel; a null result fails with an
        // exception.
        assertTrue(star.getWidth() > 1);

        try (InputStream font = resources.openRawResource(
                R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign)) {
            // A stream shorter than four bytes yields a shorter array, so a missing or empty font
            // also fails.
            assertArrayEquals(new byte[] {0, 1, 0, 0}, font.readNBytes(4));
        }
    }
}
