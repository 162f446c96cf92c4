package com.alvevo.wedding;

import com.alvevo.wedding.home.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app under Robolectric as Android would, with the backend stand-in up: the
 * Application, sign-in through the app's own LoginService, then the launcher activity; prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        AppTest.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(AppTest.text(activity.getWindow().getDecorView()));
    }
}
