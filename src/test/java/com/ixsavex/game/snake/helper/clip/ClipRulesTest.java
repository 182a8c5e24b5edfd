/*
 * Writes small half-red, half-blue images through BitmapUtil into a temporary folder and checks
 * two rules of photo processing. An EXIF rotation tag must be read as degrees and applied by
 * rotating the file's pixels. ClipUtil.decodeSampledBitmap must pick the largest power-of-two
 * sample size that keeps the decoded image at least the requested size.
 */
package com.ixsavex.game.snake.helper.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Rules of the picked-photo processing: EXIF rotation and sampled decoding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ClipRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File writeImage(int width, int height) throws Exception {
        // Left half red, right half blue.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns from width / 2 onward turn blue; with an odd width the middle column goes blue.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = tmp.newFile();
        // Failing here stops the test before any decoding rule is checked on a missing file.
        assertTrue(BitmapUtil.compressBmpToFile(bitmap, file));
        return file;
    }

    @Test
    public void exifOrientationIsReadAndTheImageTurnedUpright() throws Exception {
        String path = writeImage(40, 20).getPath();
        ExifInterface exif = new ExifInterface(path);
        // The orientation constant is stored as its decimal string, and getOrientation must report
        // it as 90 degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        int orientation = BitmapUtil.getOrientation(path);
        assertEquals(90, orientation);

        // As ImageChooser does: recompress (dropping EXIF), then rotate by the orientation read before.
        BitmapUtil.compressBmpToFile(BitmapUtil.decodeBitmap(path), new File(path));
        // After recompressing, the tag reads 0, so the orientation read earlier drives the
        // rotation that turns 40x20 into 20x40.
        assertEquals(0, BitmapUtil.getOrientation(path));
        assertTrue(BitmapUtil.rotateBitmapIfNeed(path, orientation));

        Bitmap upright = BitmapUtil.decodeBitmap(path);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        // Turned clockwise: the red left half is now on top.
        int top = upright.getPixel(10, 5);
        // Pixel (10, 5) is in the top half of the upright image; the thresholds allow small colour
        // changes in the saved file.
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingTheRequestedSize() throws Exception {
        // 240x320 sampled by 4 gives exactly 60x80, and a sample of 8 would fall below the
        // request.
        Bitmap exact = ClipUtil.decodeSampledBitmap(writeImage(240, 320).getPath(), 60, 80);
        assertEquals(60, exact.getWidth());
        assertEquals(80, exact.getHeight());

        // A quarter would be narrower than 60, so only half.
        Bitmap half = ClipUtil.decodeSampledBitmap(writeImage(238, 320).getPath(), 60, 80);
        // 238 / 4 = 59 is below 60, so the sample is 2: 238 / 2 = 119 and 320 / 2 = 160.
        assertEquals(119, half.getWidth());
        assertEquals(160, half.getHeight());
    }
}
