package com.ixsavex.game.snake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: {@code mvn -q test -Dtest=AppRun [-Dtaps=<id name>,back,...]}. It launches the program
 * from its launcher activity, with the game-server stand-in, runs it to Home and then taps the given
 * views in order; after each step it prints the shown texts and saves a screenshot under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        AppDriver driver = AppDriver.launch();
        show(driver, 0, "start");
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                driver.tap(tap.trim(), "back".equals(tap.trim()) ? 1000 : 3000);
                show(driver, step++, tap.trim());
            }
        }
    }

    private static void show(AppDriver driver, int step, String name) throws Exception {
        if (driver.top() == null) {
            System.out.println("== " + step + " " + name + ": the program has left");
            return;
        }
        File file = new File(System.getProperty("screens", "target/screens"), String.format("%02d-%s.png", step, name));
        driver.screenshot(file);
        System.out.println("== " + step + " " + name + ": " + driver.top().getClass().getSimpleName());
        for (String text : driver.texts()) {
            System.out.println("  " + text);
        }
        String toast = driver.newToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        System.out.println("  screenshot: " + file);
    }
}
