/*
 * Holds one food or wreck item's position, kind, texture and life state. It also holds a linear
 * move toward a target, spread over anim_frame_count frames.
 */
package com.ixsavex.game.snake.module.game.food;

public class FoodInfo
{
	public static final int STATUS_NORMAL = 1;
	public static final int STATUS_ANIMING = 2;
	public static final int STATUS_DIE = 3;
	
	public static final int TYPE_FOOD = 1;
	public static final int TYPE_WRECK = 2;
	public static final int TYPE_DROP = 3;
	public int anim_frame_count = 10;
	public float x;
	public float y;
	private float startX;
	private float startY;
	public float endX;
	public float endY;
	private int curStep;
	public int status = STATUS_NORMAL;
	private float stepx;
	private float stepy;
	private static final float speed = Food.ur;
	public int textureId;
	public int type = TYPE_FOOD;
	public int zorder;
	
	public FoodInfo(float x, float y){
		this.x = x;
		this.y = y;
	}
	
	public FoodInfo(){
		
	}
	
	public void setEndXY(float x,float y){
		this.startX = this.x;
		this.startY = this.y;
		this.endX = x;
		this.endY = y;
		// Each frame adds one fixed step, so moving x from 0 to 1 over 10 frames gives stepx 0.1.
		stepx = (endX - startX)/anim_frame_count;
		stepy = (endY - startY)/anim_frame_count;
		curStep = 0;
	}
	
	public boolean isNormal(){
		return status == STATUS_NORMAL;
	}
	
	public boolean isDie(){
		return status == FoodInfo.STATUS_DIE;
	}
	
	public boolean isAniming(){
		return status == FoodInfo.STATUS_ANIMING;
	}
	
	/**
	 * Call once per frame before getAnimY. Marks the item dead once curStep has reached
	 * anim_frame_count.
	 */
	public float getAnimX(){
		// With 10 frames, calls 1 to 10 move x to endX; the eleventh call marks the item dead and
		// returns the last x.
		if(curStep >= anim_frame_count){
			status =  FoodInfo.STATUS_DIE;
			return x;
		}
		curStep ++;
		x = this.startX + this.curStep * stepx;
		return x;
	}
	
	public float getAnimY(){
		// Does not advance curStep, so it follows whatever step the preceding getAnimX call left.
		y = this.startY + this.curStep * stepy;
		return y;
	}
}
