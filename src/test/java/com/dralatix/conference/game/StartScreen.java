/*
 * Launches one game screen by hand and asserts nothing. The screen name comes from the "screen"
 * system property, defaulting to GameFragmentActivity, and is looked up as a class in this
 * package. Like the tests, it writes the fixture data and starts the server before the activity is
 * created, and it stops the server in finally even when start-up throws. After letting the looper
 * and the server run for a while, it prints the visible texts depth-first and draws the window's
 * root view into a PNG.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import gameserver.GameServer;

/**
 * Starts one game screen as the launcher would, against the game server stand-in:
 * mvn -q test -Dtest=StartScreen -Dscreen=GameFragmentActivity
 * (or GameLeaderboardFragmentActivity, QRZoneFragmentActivity). Prints the texts the screen shows
 * and saves a picture of it as target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "GameFragmentActivity");
        GameFixture.writeAppData();
        GameServer server = GameFixture.startServer(Map.of("PIN123", 10), Map.of("Ann", 30, GameFixture.USER, 12, "Carl", 7));
        try {
            // An unknown name throws ClassNotFoundException, and a class that isn't an Activity
            // makes asSubclass throw ClassCastException.
            Class<? extends Activity> type = Class.forName("com.dralatix.conference.game." + screen).asSubclass(Activity.class);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), type);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            // Gives the game server a moment to answer.
            for (int i = 0; i < 50; i++) {
                // Fifty one-step waitFor calls, each followed by a 20 ms sleep, give the server
                // about one second of real time to answer.
                GameFixture.waitFor(() -> true);
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The picture takes the root's laid-out size, and a width or height of 0 would make
            // createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(picture));
            // The path is relative to the working directory, and each run overwrites the picture
            // for that screen.
            File file = new File("target", screen + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any parent is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
