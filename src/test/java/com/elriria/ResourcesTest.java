/*
 * Checks, under Robolectric, that the generated R class and the packaged resources agree, and that
 * the white-label settings are usable. One test walks every nested R type by reflection and loads
 * each id in the way its type needs. The others compare the manifest's application info with R
 * ids, parse the configured colours, look up the logo drawable by name and check the build
 * timestamp against the clock. Every test reads from the same application Context and its
 * Resources.
 */
package com.elriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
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
    public void everyIdOfRGivesTheResourceOfItsNameAndType() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // getInt(null) works only because R fields are static.
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                assertEquals(where, field.getName(), resources.getResourceEntryName(id));
                assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                // Each type name maps to a loader that must succeed for that id, and any type not
                // listed fails the test, so a new kind of resource needs its own case here.
                switch (type.getSimpleName()) {
                    case "drawable":
                    case "mipmap":
                        assertNotNull(where, resources.getDrawable(id, null));
                        break;
                    case "string":
                        assertNotNull(where, resources.getString(id));
                        break;
                    case "integer":
                        // Every integer resource must hold 8081, not just one named entry.
                        assertEquals(where, 8081, resources.getInteger(id));
                        break;
                    case "style":
                        Resources.Theme theme = resources.newTheme();
                        theme.applyStyle(id, true);
                        // resolveAttribute returns true only if the applied style, or one of its
                        // parents, sets windowNoTitle.
                        assertTrue(where, theme.resolveAttribute(android.R.attr.windowNoTitle, new TypedValue(), true));
                        break;
                    default:
                        throw new AssertionError("unexpected resource type " + where);
                }
                count++;
            }
        }
        // The total covers all listed types, so adding or removing any resource changes it and
        // fails here.
        assertEquals(575, count);
    }

    @Test
    public void applicationShowsItsNameIconsAndTheme() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void whiteLabelSettingsHoldColoursAnExistingLogoAndThePackage() {
        for (int id : new int[] {R.string.COLOR, R.string.BACKGROUND_COLOR, R.string.LOGIN_COLOR,
                R.string.LOGIN_BACKGROUND_COLOR, R.string.NOTIFICATION_COLOR}) {
            // parseColor throws IllegalArgumentException on a malformed string, which is how this
            // loop fails; its result is ignored.
            Color.parseColor(resources.getString(id));
        }
        String logo = "app_assets_images_logos_" + resources.getString(R.string.LOGO_KEY);
        // getIdentifier returns 0 when no drawable has that name, so a LOGO_KEY of "x" needs a
        // drawable named app_assets_images_logos_x.
        assertTrue(logo, resources.getIdentifier(logo, "drawable", context.getPackageName()) != 0);
        assertEquals(context.getPackageName(), resources.getString(R.string.build_config_package));
    }

    @Test
    public void codePushBuildTimeIsWhenThePackageWasBuilt() {
        long built = Long.parseLong(resources.getString(R.string.CODE_PUSH_APK_BUILD_TIME));
        long now = System.currentTimeMillis();
        // The window is 86,400,000 ms, so the string must be epoch milliseconds from the last 24
        // hours; a value in seconds or a build older than a day fails.
        assertTrue(built <= now && built > now - 24 * 60 * 60 * 1000L);
    }
}
