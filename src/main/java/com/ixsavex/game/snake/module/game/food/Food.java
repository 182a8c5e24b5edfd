/*
 * Turns the food items of one texture into GL quad vertices for a single draw pass, and respawns
 * dead non-drop items at random spots as it goes. Each item gets 18 floats: six xyz vertices
 * forming two triangles, read through FoodInfo's per-frame step while it animates.
 */
package com.ixsavex.game.snake.module.game.food;

import com.ixsavex.game.snake.module.game.snake.GameConfig;
import com.ixsavex.game.snake.module.game.util.CoordUtil;

import java.util.ArrayList;

public class Food
{
	public static final int foodWidth = GameConfig.DEFAULT_FOOD_RADIUS;
	/**
	 * Half the quad side in GL units; refreshVertexArray scales it by GameConfig.factor, the same
	 * factor applied to each centre.
	 */
	public static final float ur = CoordUtil.screenSize2GLSize(foodWidth);
	public ArrayList<FoodInfo> foodInfos = new ArrayList<FoodInfo>();

	public int getFoodCount()
	{
		return foodInfos.size();
	}

	public void refreshVertexArray(float[] vertexArray)
	{
		float x,y;
		float gapX = ur * GameConfig.factor;
		float gapY = gapX;
		int count = foodInfos.size();
		FoodInfo food = null;
		for (int i = 0; i < count; i++)
		{
			// Starts at -100 so that a dead drop item, which skips both branches, is placed at
			// -100 times factor.
			x=y=-100;
			food = foodInfos.get(i);
			if(food.isDie()){
				//掉落的食物死后留在屏幕外，其他食物随机重生
				if(food.type != FoodInfo.TYPE_DROP){
					x = FoodFactory.getRandomFoodX();
					y = FoodFactory.getRandomFoodY();
					food.x = x;
					food.y = y;
					food.status = FoodInfo.STATUS_NORMAL;
				}
			}else{
				
				if(food.isAniming()){
					// getAnimX must run first, because it advances the step and may mark the item
					// dead; getAnimY then reuses that step.
					x = food.getAnimX();
					y = food.getAnimY();
				}else{
					x = food.x;
					y = food.y;
				}
			}
			x = x * GameConfig.factor;
			y = y * GameConfig.factor;
			// vertexArray must hold at least 18 floats per item, so item 2 starts at index 36.
			int offset = i * 18;
			
			vertexArray[offset] = -gapX + x;
			vertexArray[offset + 1] = gapY + y;
			vertexArray[offset + 2] = 3.0f;
			
			vertexArray[offset + 3] = -gapX + x;
			vertexArray[offset + 4] = -gapY + y;
			vertexArray[offset + 5] = 3.0f;
			
			
			vertexArray[offset + 6] = gapX + x;
			vertexArray[offset + 7] = -gapY + y;
			vertexArray[offset + 8] = 3.0f;
			
			
			vertexArray[offset + 9] = gapX + x;
			vertexArray[offset + 10] = -gapY + y;
			vertexArray[offset + 11] = 3.0f;
			
			vertexArray[offset + 12] = gapX + x;
			vertexArray[offset + 13] = gapY + y;
			vertexArray[offset + 14] = 3.0f;
			
			vertexArray[offset + 15] = -gapX + x;
			vertexArray[offset + 16] = gapY + y;
			vertexArray[offset + 17] = 3.0f;
		}
	}
}
