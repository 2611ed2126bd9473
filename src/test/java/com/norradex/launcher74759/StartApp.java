/*
 * Runs as a JUnit test of AppTestBase, so the app is already up when start() begins. It asserts
 * nothing and only reports what is on screen.
 */
package com.norradex.launcher74759;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the server stand-in, launches the app under Robolectric,
 * lets the start-up sync finish, opens -Droute (with -Dargs, comma-separated; "12L" is a Long),
 * prints what the screen shows and writes the window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            List<Object> args = new ArrayList<>();
            // Splitting with limit -1 keeps empty fields, so "a," gives "a" and "", and an unset
            // -Dargs passes one empty string.
            for (String arg : System.getProperty("args", "").split(",", -1)) {
                // Only whole numbers ending in L become a Long, so "-3L" becomes -3 while "12"
                // stays a String.
                args.add(arg.matches("-?\\d+L") ? (Object) Long.valueOf(arg.substring(0, arg.length() - 1)) : arg);
            }
            open(route, args.toArray());
        }
        System.out.println("== Screen: " + current().getClass().getSimpleName());
        System.out.print(screenText());

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes the draw
        // produce real pixels. The target folder must exist, or the stream throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Window written to " + png.getAbsolutePath());
    }
}
