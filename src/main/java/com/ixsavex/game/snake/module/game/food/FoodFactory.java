/*
 * Owns all regular and dropped food as one Food list and one Spirit per drawable in foodResArray,
 * both indexed by texture id. The constructor sizes the map from the screen and seeds 40 random
 * items per texture. It must run before the static random-position helpers, which read the map
 * size it stores. drawFoods fills and draws each Spirit from its Food, and addFood places dropped
 * items, reusing dead ones where it can.
 */
package com.ixsavex.game.snake.module.game.food;

import android.content.Context;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.game.main.Spirit;
import com.ixsavex.game.snake.module.game.snake.GameConfig;
import com.ixsavex.game.snake.module.game.snake.MeshUtil;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Random;

public class FoodFactory
{
	public static final int DEFAULT_FOOD_COUNT = 300;
	private MeshUtil meshUtil;
	Food[] foods;
	Spirit[] foodSpirits;
	private static Random random = new Random();
	int[] foodResArray = new int[] { R.drawable.node1, R.drawable.node2, R.drawable.node3, R.drawable.node4, R.drawable.node5, R.drawable.node6, R.drawable.node7, R.drawable.node8, R.drawable.node9, R.drawable.node10, R.drawable.node11, R.drawable.node12, R.drawable.node13 };
	private static int mapWidth;
	private static int mapHeight;
	FoodInfo[] dropFoodArray = new FoodInfo[200];
	public FoodFactory(Context context, MeshUtil meshUtil)
	{
		this.meshUtil = meshUtil;
		// Stored in static fields; until this runs they are 0, and nextInt(0) in getRandomFoodX/Y
		// throws IllegalArgumentException.
		this.mapWidth = (int) (ScreenUtil.getScreenWidth() * GameConfig.MAP_WIDTH);
		this.mapHeight = (int) (ScreenUtil.getScreenHeight() * GameConfig.MAP_HEIGHT);
		int length = foodResArray.length;
		foodSpirits = new Spirit[length];
		foods = new Food[length];
		for (int i = 0; i < length; i++)
		{
			foodSpirits[i] = new Spirit(context, foodResArray[i], 300);
			foods[i] = new Food();
		}
		createFoods();
	}
	
	
	public void drawFoods()
	{
		int length = foods.length;
		Food food = null;
		Spirit spirit = null;
		for (int i = 0; i < length; i++)
		{
			food = foods[i];
			spirit = foodSpirits[i];
			// The Spirit hands out a vertex array sized for the current item count, and Food fills
			// it; only then is the buffer refreshed and drawn.
			food.refreshVertexArray(spirit.getVertexArray(food.getFoodCount()));
			spirit.refreshVertexBuffer();
			spirit.drawSelf();
		}
	}
	
	public void initFoodMesh(){
		for (Food food:foods)
		{
			meshUtil.refreshFoodMesh(food.foodInfos);
		}
	}
	
	
	private void createFoods(){
		int length = foods.length;
		for (int i = 0; i < length; i++)
		{
			foods[i].foodInfos = initFoodPoints(40, i);
		}
	}
	
	public void reset(){
		// Every item, dropped ones included, gets a fresh random position and normal status.
		for (Food food:foods)
		{
			ArrayList<FoodInfo> foodInfos = food.foodInfos;
			int count = foodInfos.size();
			FoodInfo food2 = null;
			float x,y;
			for (int i = 0; i < count; i++)
			{
				food2 = foodInfos.get(i);
				x = getRandomFoodX();
				y = getRandomFoodY();
				food2.x = x;
				food2.y = y;
				food2.status = FoodInfo.STATUS_NORMAL;
			}
		}
	}
	
	
	private ArrayList<FoodInfo> initFoodPoints(int count,int textureId){
		ArrayList<FoodInfo> foodInfos = new ArrayList<FoodInfo>();
		FoodInfo info = null;
		for (int i = 0; i < count; i++)
		{
			info = new FoodInfo(getRandomFoodX(), getRandomFoodY());
			info.textureId = textureId;
			foodInfos.add(info);
		}
		return foodInfos;
	}
	
	
	
	public static float getRandomFoodX(){
		// nextInt gives 0 to mapWidth/2-1, foodWidth is subtracted, and a coin flip picks the
		// sign. With mapWidth 1000 the screen value lies from -(499-foodWidth) to 499-foodWidth
		// before conversion to GL units.
		int x = (random.nextInt(mapWidth/2) - Food.foodWidth) * (random.nextInt(2) == 0?-1:1);
		return CoordUtil.screenSize2GLSize(x);
	}
	
	public static float getRandomFoodY(){
		int y = (random.nextInt(mapHeight/2) - Food.foodWidth) * (random.nextInt(2) == 0?-1:1);
		return CoordUtil.screenSize2GLSize(y);
	}
	
	public void addFood(float x,float y,int textureId){
		int length = dropFoodArray.length;
		// Slots are scanned in order, and the first null slot gets a new item. A dead drop of the
		// same texture that comes earlier in the array is reused instead.
		for (int i = 0; i < length; i++)
		{
			FoodInfo info = dropFoodArray[i];
			if(info == null){
				dropFoodArray[i] = addNewFood(x, y, textureId);
				return;
			}
			if(info.isDie() && info.textureId == textureId){
				info.x = x;
				info.y = y;
				info.status = FoodInfo.STATUS_NORMAL;
				return;
			}
		}
		// No slot was free or reusable, so the array grows by 500.
		FoodInfo[] fis = new FoodInfo[length+500];
		System.arraycopy(dropFoodArray, 0, fis, 0, length);
		dropFoodArray = fis;
		dropFoodArray[length] = addNewFood(x, y, textureId);
	}
	
	private FoodInfo addNewFood(float x,float y,int textureId){
		FoodInfo info = new FoodInfo(x, y);
		info.type = FoodInfo.TYPE_DROP;
		info.textureId = textureId;
		// textureId must be a valid index into foods; the item joins that list so that the
		// matching Spirit draws it.
		foods[textureId].foodInfos.add(info);
		return info;
	}
}
