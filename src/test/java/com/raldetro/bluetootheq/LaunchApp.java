/*
 * Runs the app from its launcher entry under Robolectric with StandInHeadset connected, advancing
 * the main looper by hand to reach each screen, and prints each screen's visible views. The home
 * screen's poll is waited out, the activity it starts is built, and the service that activity
 * asked for is created and started, so the controls show before the second print. print walks the
 * view tree depth first, naming app views by resource entry and showing text, checked state or
 * content description.
 */
package com.raldetro.bluetootheq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way a phone's launcher does, with a stand-in headset paired and connected,
 * and prints each screen it reaches. Not part of the test run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity in this package that answers the launcher intent is the entry point.
        ResolveInfo launcher = pm.queryIntentActivities(home, 0).get(0);
        // The same component and new-task flag that a launcher uses.
        home.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The user allows every permission the app asks for.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Built before the first screen, so its connection check finds a connected headset.
        new StandInHeadset(true);

        // setup takes the activity through create, start and resume.
        Activity main = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), home).setup().get();
        // Runs whatever the screen posted for immediate work.
        shadowOf(Looper.getMainLooper()).idle();
        print(main);

        // The home screen polls 500 ms after it shows, finds the headset and opens its controls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The activity the poll started; Robolectric only records it, so it is built here by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity control = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The service the control screen started, created and started here so that it reports back
        // to the screen.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                .create().startCommand(0, 1);
        // One second for the posted tasks that show and restore the controls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(control);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view and all of its children are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids with package byte 0x7f belong to the app, so only those are named; framework
        // ids print no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        // Text for a TextView, on or off for a checkable view, otherwise the content description.
        String text = view instanceof TextView ? ((TextView) view).getText().toString()
                : view instanceof android.widget.Checkable ? (((android.widget.Checkable) view).isChecked() ? "on" : "off")
                : view.getContentDescription() != null ? view.getContentDescription().toString() : "";
        // Views with neither id nor text print nothing and add no indent, so their children appear
        // at the same level.
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                print(((ViewGroup) view).getChildAt(c), indent);
            }
        }
    }
}
