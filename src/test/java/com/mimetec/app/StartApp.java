package com.mimetec.app;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (its host here) against the stand-in server: the Application,
 * the launcher's first-launch install of the game, the main screen and the game's first calls; prints
 * what it shows and saves a screenshot of the main screen to target/main-screen.png. Run it with the
 * command in the README; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("[start] stand-in server at " + stubserver.StubServer.shared().url());
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName());
        MainActivity main = MainActivityTest.launch();
        System.out.println("[start] splash installed the game and opened " + main.getClass().getName());
        MainActivityTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("[start] the game's toast: " + ShadowToast.getTextOfLatestToast());
        View screen = main.getWindow().getDecorView();
        try {
            Bitmap shot = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(shot));
            File file = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screenshot " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("[start] no screenshot: " + e);
        }
    }
}
