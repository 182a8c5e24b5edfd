/*
 * Holds one snake skin's drawable resource ids and drawing settings, and turns them into texture
 * arrays for drawing. getSkinTextures and getShieldSkinTextures share one layout: the nick bitmap
 * at index 0, the head at 1, the tail at 2 and the body entries from 3 on. The shield version uses
 * the shield nick bitmap and swaps head and body ids for composed bitmaps from creatShieldBitmap.
 * creatShieldBitmap draws a border drawable over the skin drawable and recycles both sources.
 */
package com.ixsavex.game.snake.module.game.skin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.game.nick.NickConfig;
import com.ixsavex.game.snake.module.game.util.ResUtil;

public class SkinInfo{
	public static final int CREAT_HEAD = 1;
	public static final int CREAT_BODY = 2;
	public static final int CREAT_TAIL = 3;
	
	public static final float RENDER_TAG_DEFAULT = 0;//无渲染
	public static final float RENDER_TAG_FILTER = 1;//滤镜渲染
	
	public static final int Z_ORDER_NAME = 1;
	public static final int Z_ORDER_HEAD = 2;
	public static final int Z_ORDER_TAIL = 3;
	public static final int Z_ORDER_BODY0 = 4;
	public static final int Z_ORDER_BODY1 = 5;
	public static final int Z_ORDER_BODY2 = 6;
	public static final int Z_ORDER_BODY3 = 7;
	public static final int Z_ORDER_BODY4 = 8;
	public static final int Z_ORDER_BODY5 = 9;
	public static final int Z_ORDER_BODY6 = 10;
	/**
	 * Has seven entries, so it gives z-orders 4 to 10 for body type indices 0 to 6.
	 */
	public static int[] bodyZIndexArray = new int[]{Z_ORDER_BODY0,Z_ORDER_BODY1,Z_ORDER_BODY2,Z_ORDER_BODY3,Z_ORDER_BODY4,Z_ORDER_BODY5,Z_ORDER_BODY6};//身体自身层级zindex
	
	public int skin_id;
	public int head_id,tail_id;
	public int[] body_ids,wreck_ids;//wreck:失败溃散时身体成小块
	/**
	 * Copied from body_ids.length in the constructor and used to size the texture arrays as count
	 * + 3.
	 */
	public int bodyTypeCount;
	public float render_tag = RENDER_TAG_DEFAULT;//渲染标记
	public float headRateW;
	public float headRateH;
	public float headOffset;
	public float tailRateW;
	public float tailRateH;
	public int drop_id;
	
	/**
	 * body_ids must not be null, since its length is read here.
	 */
	public SkinInfo(int skin_id, int head_id, int[] body_ids, int tail_id, int[] wreck_ids){
		this.skin_id = skin_id;
		this.head_id = head_id;
		this.body_ids = body_ids;
		this.tail_id = tail_id;
		this.wreck_ids = wreck_ids;
		this.bodyTypeCount = body_ids.length;
	}
	
	public void setRenderTag(float tag){
		this.render_tag = tag;
	}
	
	public void setHeadRate(float rateW, float rateH){
		this.headRateW = rateW;
		this.headRateH = rateH;
	}
	
	public void setHeadOffset(float offset){
		this.headOffset = offset;
	}
	
	public void setTailRate(float rateW, float rateH){
		this.tailRateW = rateW;
		this.tailRateH = rateH;
	}
	
	public void setDropId(int id){
		this.drop_id = id;
	}

	public Object[] getSkinTextures(String nick,boolean debug) {
		// Three leading slots hold nick, head and tail, so a skin with 3 body ids gives length 6,
		// with bodies at indices 3 to 5.
		Object[] texture = new Object[bodyTypeCount + 3];
		// In debug mode the nick text is not drawn and an empty bitmap fills slot 0.
		Bitmap nickBitmap = debug ? NickConfig.getEmptyBitmap() : NickConfig.getBitmapByString(nick);
		texture[0] = nickBitmap;
		texture[1] = head_id;
		texture[2] = tail_id;
		for(int i = 0;i < bodyTypeCount;i++){
			texture[i + 3] = body_ids[i];
		}
		return texture;
	}
	
	public Object[] getWreckTextures() {
		Object[] texture = new Object[wreck_ids.length];
		for(int i = 0;i < wreck_ids.length;i++){
			texture[i] = wreck_ids[i];
		}
		return texture;
	}
	
	public Object[] getShieldSkinTextures(String nick) {
		Object[] shieldTexture = new Object[bodyTypeCount + 3];
		Bitmap shieldNickBitmap = NickConfig.getShieldBitmapByString(nick);
		shieldTexture[0] = shieldNickBitmap;
		shieldTexture[1] = creatShieldBitmap(CREAT_HEAD,head_id);
		// The tail keeps its plain resource id and gets no border.
		shieldTexture[2] = tail_id;
		for(int i = 0;i < bodyTypeCount;i++){
			shieldTexture[i + 3] = creatShieldBitmap(CREAT_BODY,body_ids[i]);
		}
		return shieldTexture;
	}
	
	/**
	 * 在皮肤贴图上叠加护盾边框贴图
	 */
	public Bitmap creatShieldBitmap(int type,int resId){
		// Any type other than CREAT_HEAD, CREAT_TAIL included, gets the body border.
		int borderResId = type == CREAT_HEAD ? R.drawable.shield_head_border : R.drawable.shield_body_border;
		Bitmap shielBitmap = ResUtil.getBitmapFromRes(resId);
		Bitmap borderBitmap = ResUtil.getBitmapFromRes(borderResId);
		int shielW = shielBitmap.getWidth();
		int shielH = shielBitmap.getHeight();
		// At 1.0 the new bitmap is the skin's size and both offsets are (int)(w * 0) / 2 = 0, so
		// the skin fills it. At 1.2 with w = 100, the width becomes 120 and offsetX becomes 20 / 2
		// = 10, which centres the skin.
		float rate = 1.0f;
		int newBitmapW = (int) (rate * shielW);
		int newBitmapH = (int) (rate * shielH);
		Bitmap composeBitmap = Bitmap.createBitmap(newBitmapW, newBitmapH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(composeBitmap);
		int offsetX = (int) (shielW * (rate - 1)) / 2;
		int offsetY = (int) (shielH * (rate - 1)) / 2;
		canvas.drawBitmap(shielBitmap, null, new Rect(0 + offsetX, 0 + offsetY, shielW + offsetX, shielH + offsetY), new Paint());
		// The border is stretched over the whole new bitmap so it frames the skin at any rate.
		canvas.drawBitmap(borderBitmap, null, new Rect(0, 0, newBitmapW, newBitmapH), new Paint());
		// Only the composed bitmap is kept; the loaded skin and border bitmaps are recycled once
		// drawn.
		shielBitmap.recycle();
		borderBitmap.recycle();
		return composeBitmap;
	}
}
