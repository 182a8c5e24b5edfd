/*
 * Supplies random player nicknames and draws a name into a label bitmap. The label is either a
 * shield icon on the left over a nine-patch background, or plain centred text on another
 * nine-patch. getRandomNick asks NickManager whether a name is acceptable before returning it.
 * Both label methods draw an empty or null name as "snake", which covers the empty entries in
 * nicks.
 */
package com.ixsavex.game.snake.module.game.nick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;

import java.util.Random;

public class NickConfig {
    /**
     * Entries that appear more than once, including the empty strings, are proportionally more
     * likely to be picked.
     */
    public static String []nicks={"Aabbye","Aaron","Abagael","Abagail","Babbette","Cadence","Caitlin","Dafydd","Easter","Faie",
    "Gabrielle","Galdys","Ebony","Fabion","Eadweard","Hachilah","Daley","Haggith","Ibbie","Hakeem",
            "Fabiola","Earley","Ibneiah","Eartha","Kacie","LaDon","Jace","Iain","Laddie","Abbey",
    "Baba","Bailey","Caitlyn","Dahila","Faithe","Gabriella","Ladonna","Iantha","Gaia","Daibhidh"
  ,"Jack","Hallfrita","Gabrielle","Jackson","Kaiden","Lael","Daisy","","Kahlil","Fallon","Mable","Jacob"
    ,"Kaeden","Lafayette","Jacqueline","Abbott","Babs","Calandra","Gaetan","Ibniah","Kaeden","MacKenzie","Caldwell","Macduff"
    ,"Oakden","Nadia","Nadia","Zabulon","Obama","Paden","Quany","Sadie","Sabina","Zabdi"
    ,"Udale","Udayle","Yamilet","Raechellia","Yadyra","Ualtar","Quaneisha","Abby","Bahia","Nahaliel",
    "Sada","Xanthia","Yamilex","Talan","Xaria","Xalvadora","Waino","Talbot","Waggoner","Vala","Vaile",
    "Wadely","Tacita","Paco","Vajezatha","Rachel","Qahira","","","Packard","Obharnait","Rabi","Zaccaheus"
    };

    public static String  getRandomNick(){
        Random random=new Random();
        int index=random.nextInt(nicks.length);
        String nick=nicks[index];
        int whileIndex=0;
        // Retries while NickManager rejects the name. After 22 redraws past the first pick, the
        // loop stops and returns the last pick even if it was rejected.
        while(!NickManager.getInstance().isNickValid(nick)){
            index=random.nextInt(nicks.length);
            nick=nicks[index];
            if(whileIndex++>20) break;
        }
        return nicks[index];
    }
    public static Bitmap getShieldBitmapByString(String name) {
        if(TextUtils.isEmpty(name))name="snake";
        Paint txtPaint=new Paint();
        txtPaint.setTextSize(ScreenUtil.dip2px(16));
        txtPaint.setStrokeWidth(16);
        txtPaint.setColor(0xFF831CAD);
        txtPaint.setAntiAlias(true);
        Rect bounds = new Rect();
        txtPaint.getTextBounds(name, 0, 1, bounds);
        TextPaint nameP=new TextPaint();
        nameP.setTextSize(ScreenUtil.dip2px(16));
        // A square of side shield_h on the left holds the shield icon; the text area to its right
        // is the text width plus 12 px.
        int shield_h = ScreenUtil.dip2px(22f);
        int name_w = (int) nameP.measureText(name)+ 12+ shield_h;

        /**
         * 画名字的坐标准备
         */
        int txtWith = (int) txtPaint.measureText(name);
        // Centres the text in the area right of the icon. For example, shield_h = 66 and text 150
        // px wide give name_w = 228 and x = 66 + (228 - 66 - 150) / 2 = 72.
        int x = shield_h+(name_w -shield_h- txtWith) / 2;
        // Vertical centring as in NameRect: half the height plus the magnitude of the first
        // character's centre offset from the baseline.
        int y = (shield_h) / 2 + Math.abs((bounds.bottom + bounds.top) / 2);
        Bitmap b = Bitmap.createBitmap(name_w, shield_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable  shield= ContextCompat.getDrawable(SkApplication.getInstance(), R.drawable.nick_name_shield);
        // The cast requires rank_item_bg to be a nine-patch resource; any other drawable type
        // throws ClassCastException.
        NinePatchDrawable ninePatchDrawable=(NinePatchDrawable)ContextCompat.getDrawable(SkApplication.getInstance(),R.drawable.rank_item_bg);

        shield.setBounds(new Rect(0,0,shield_h,shield_h));
        ninePatchDrawable.setBounds(new Rect(0,0,name_w,shield_h));
        // Background first, then the icon, then the text, so each later layer paints over the
        // earlier ones.
        ninePatchDrawable.draw(canvas);
        shield.draw(canvas);
        canvas.drawText(name, x, y, txtPaint);
        // Detaches both drawables from any callback once drawing into this bitmap is done.
        shield.setCallback(null);
        ninePatchDrawable.setCallback(null);
        return b;
    }

    public static Bitmap getEmptyBitmap(){
        // One alpha-only pixel, so the bitmap draws nothing visible and holds a single byte of
        // pixel data.
        return Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
    }

    public static Bitmap getBitmapByString(String name) {
        if(TextUtils.isEmpty(name))name="snake";
        Paint txtPaint=new Paint();
        txtPaint.setTextSize(ScreenUtil.dip2px(14));
        txtPaint.setStrokeWidth(14);
        txtPaint.setColor(Color.RED);
        txtPaint.setAntiAlias(true);
        Rect bounds = new Rect();
        txtPaint.getTextBounds(name, 0, 1, bounds);
        TextPaint nameP=new TextPaint();
        nameP.setTextSize(ScreenUtil.dip2px(14));
        // Same layout as NameRect.getMapBitmap, with 10 px padding and a 20 dp height, but at 14
        // dp text size and over the rank_list_item_bg nine-patch.
        int name_w = (int) nameP.measureText(name)+ 10;
        int shield_h = ScreenUtil.dip2px(20);

        /**
         * 画名字的坐标准备
         */
        int txtWith = (int) txtPaint.measureText(name);
        int x =(name_w - txtWith) / 2;
        int y = (shield_h) / 2 + Math.abs((bounds.bottom + bounds.top) / 2);
        Bitmap b = Bitmap.createBitmap(name_w, shield_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        NinePatchDrawable ninePatchDrawable=(NinePatchDrawable)ContextCompat.getDrawable(SkApplication.getInstance(),R.drawable.rank_list_item_bg);

        ninePatchDrawable.setBounds(new Rect(0,0,name_w,shield_h));
        ninePatchDrawable.draw(canvas);
        canvas.drawText(name, x, y, txtPaint);
        return b;
    }
}
