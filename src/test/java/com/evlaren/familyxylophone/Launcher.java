/*
 * Walks the app's launch chain the way a launcher would, printing each screen as it goes. The
 * package manager resolves the launch intent from the manifest. Each intent's class is built as an
 * activity from that intent, and whatever that activity starts becomes the next intent. The loop
 * ends when an activity starts nothing, and the last one built is reported as the screen showing.
 */
package com.evlaren.familyxylophone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, under Robolectric: the packaged manifest's MAIN/LAUNCHER
 * activity, then each activity it starts in turn. Prints which screen shows. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null)
        {
            // The class named in the intent's component is loaded and must extend Activity;
            // asSubclass throws ClassCastException otherwise.
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Started " + screen.getSimpleName() + (activity.isFinishing() ? ", which finished" : ""));
            // Returns the next intent this activity started, or null, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen showing: " + activity.getClass().getSimpleName());
    }
}
