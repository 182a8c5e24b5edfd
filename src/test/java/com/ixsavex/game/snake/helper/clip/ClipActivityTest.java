/*
 * Saves a 400x300 test image as a PNG in the cache folder, opens ClipActivity with its path, and
 * checks the drawn screen, touch gestures and the result. The helper open waits on the main
 * looper, touch builds multi-pointer MotionEvents, and pixel buckets colours into two-digit codes.
 * Confirming must write the crop to a fixed path under FileConfig.IMG_BASE_FOLDER and return it as
 * clip_path; back must return a cancelled result.
 */
package com.ixsavex.game.snake.helper.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.did.FileConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The crop screen started with an image path: frame and mask, drag, pinch, confirm and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipActivityTest {

    private static Activity open() throws Exception {
        // 400x300: red top-left quarter, yellow elsewhere.
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.YELLOW);
        Canvas canvas = new Canvas(image);
        // The clip limits the red fill to 200x150, the top-left quarter of the image.
        canvas.clipRect(0, 0, 200, 150);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("image_path", file.getPath());
        Activity activity = Robolectric.buildActivity(ClipActivity.class, intent).setup().get();
        // Idling runs whatever setup posted to the main looper before the test draws or touches
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(View view, int action, float... xy) {
        // Each x,y pair becomes one pointer with id equal to its index; an odd trailing value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Red and green in quarters: 30 red, 33 yellow, 10 dimmed red. */
    private static int pixel(Bitmap bitmap, int x, int y) {
        // Each channel divided by 64 gives 0 to 3: pure red 255,0 gives 3*10+0 = 30, yellow
        // 255,255 gives 33, and a red dimmed into 64..127 gives 10.
        return Color.red(bitmap.getPixel(x, y)) / 64 * 10 + Color.green(bitmap.getPixel(x, y)) / 64;
    }

    @Test
    public void showsFramedImageZoomsMovesAndSavesTheFramedPart() throws Exception {
        Activity activity = open();
        // 1280x720 screen: the square frame is 640 px at (320, 40); the image covers it at 853x640.
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // With the frame spanning x 320 to 960, x 400 lies inside and x 250 left of it; both hit
        // the red quarter, which is dimmed only outside the frame.
        assertEquals(30, pixel(screen, 400, 200)); // inside the frame
        assertEquals(10, pixel(screen, 250, 200)); // outside it

        View layout = activity.findViewById(R.id.clip_image_view);
        touch(layout, MotionEvent.ACTION_DOWN, 600, 300);
        touch(layout, MotionEvent.ACTION_MOVE, 700, 300); // drag right by 100
        touch(layout, MotionEvent.ACTION_UP, 700, 300);
        touch(layout, MotionEvent.ACTION_DOWN, 440, 360);
        // The second finger is added at pointer index 1, encoded in the action's pointer-index
        // bits, 400 px right of the first.
        touch(layout, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 440, 360, 840, 360);
        // Four steps of 50 px on each side take the fingers from 400 px apart to 800 px apart.
        for (int d = 50; d <= 200; d += 50) {
            touch(layout, MotionEvent.ACTION_MOVE, 440 - d, 360, 840 + d, 360); // pinch out, 1.6x
        }

        activity.findViewById(R.id.clip_title_right_text).performClick();
        // The crop's file name does not change, so every confirm overwrites the previous crop.
        String path = FileConfig.IMG_BASE_FOLDER + "temp_head_image.a";
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("clip_path"));
        assertTrue(activity.isFinishing());
        Bitmap clip = BitmapFactory.decodeStream(new FileInputStream(path));
        assertEquals("640x640", clip.getWidth() + "x" + clip.getHeight());
        // The red quarter reaches past x 450 of the frame only when both moved right and zoomed.
        assertEquals(30, pixel(clip, 450, 100));
        // At x 550 the yellow part is reached, so the red edge lies between 450 and 550 of the
        // frame.
        assertEquals(33, pixel(clip, 550, 100));
    }

    @Test
    public void backCancels() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.clip_title_back_image).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
