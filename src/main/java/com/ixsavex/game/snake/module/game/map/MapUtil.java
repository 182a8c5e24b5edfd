/*
 * Builds a small bitmap of hexagonal grid lines for repeating as a map background, and can write
 * any bitmap to a file. The cell size comes from a 20 dp side length. The bitmap is three sides
 * wide and four triangle heights tall, so its line pattern meets the pattern of neighbouring
 * copies when tiled.
 */
package com.ixsavex.game.snake.module.game.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixsavex.game.snake.module.game.util.ScreenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MapUtil {
    private static float  w= ScreenUtil.dip2px(20);
    private static float h;
    static {
        // h is the height of an equilateral triangle with side w. This block must stay above bw
        // and bh, which read h during the same static initialisation. For example, w = 40 px gives
        // h ≈ 34.64, bw = 120 and bh = 138.
        h= (float)(w*Math.sin(Math.toRadians(60)));
    }
    public static int  bw=(int) (w *3);
    public static  int bh=(int)(h*4);
    public static  Bitmap getMapBitmap(){
        // The extra row leaves room for the lines drawn at y = 4h.
        Bitmap b = Bitmap.createBitmap(bw, bh+1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.parseColor("#997799"));
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#ffffff"));
        draw5(canvas,paint);
        return b;
    }
    public static boolean saveBitmap(Bitmap b, String filePath) {
        boolean result = false;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Integer kilobytes: PNG output of 201 KB or more is re-encoded as JPEG at quality 90,
            // whatever the file's extension.
            if (baos.size() / 1024 > 200) {
                baos.reset();
                b.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }
            baos.reset();
            baos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    /**
     * The horizontal lines at the left and right edges are each half a side long, so two
     * neighbouring copies join into one full edge; the lines at y = 0 repeat at y = 4h for
     * vertical tiling.
     */
    private static void draw5(Canvas canvas,Paint paint){
        //横线上三角
        canvas.drawLine(0,0,w/2,0,paint);
        //第一次下坡
        canvas.drawLine(w/2,0,w,h,paint);
        //第二次上坡
        canvas.drawLine(w,h,w/2,h*2,paint);
        //第二次间隔横线
        canvas.drawLine(w/2,h*2,0,h*2,paint);
        //第二次下坡
        canvas.drawLine(w/2,h*2,w,h*3,paint);
        //直线1
        canvas.drawLine(w,h*3,w/2,h*4,paint);
        //第三次横线
        canvas.drawLine(w/2,h*4,0,h*4,paint);
        canvas.drawLine(w,h*3,w*2,h*3,paint);

        //第四次上坡
        canvas.drawLine(w*2,h*3,2.5f*w,h*4,paint);

        //第四次间隔横线
        canvas.drawLine(w*2.5f,h*4,3*w,h*4,paint);
        //第四次下坡和第五次上坡
        canvas.drawLine(w*2,h*3,2.5f*w,h*2,paint);
        //第五次间隔线
        canvas.drawLine(2.5f*w,h*2,3*w,h*2,paint);

        //第五次下坡
        canvas.drawLine(2.5f*w,h*2,2*w,h,paint);

        //第六次上坡
        canvas.drawLine(2*w,h,2.5f*w,0,paint);
        //第六次间隔横线
        canvas.drawLine(2.5f*w,0,3*w,0,paint);
        //第三次间隔横线
        canvas.drawLine(2*w,h,w,h,paint);

    }
}
