/*
 * Keeps the wreck items left by dead snakes of one skin and draws them as one batch. addWrecks
 * turns a body's point list into wrecks. It first reuses dead items collected by
 * getCurValidRecyleLenght, then appends new ones. drawSelf writes one quad per item and draws the
 * MultiNode. Dead items stay in foodInfos and are drawn at (-100, -100) until they are reused.
 */
package com.ixsavex.game.snake.module.game.food;

import com.ixsavex.game.snake.module.game.main.MultiNode;
import com.ixsavex.game.snake.module.game.skin.SkinInfo;
import com.ixsavex.game.snake.module.game.snake.BaseVertexInfo;
import com.ixsavex.game.snake.module.game.snake.CollisionUtil;
import com.ixsavex.game.snake.module.game.snake.GameConfig;
import com.ixsavex.game.snake.module.game.snake.PointInfo;
import com.ixsavex.game.snake.module.game.util.CoordUtil;

import java.util.ArrayList;
import java.util.Random;

public class Wreck
{
	public static final int wreckWidth = GameConfig.DEFAULT_WRECK_RADIUS;
	/**
	 * Full quad size, passed as both width and height; it is twice the GL size of the radius.
	 */
	public static final float ur = 2 * CoordUtil.screenSize2GLSize(wreckWidth);
	public MultiNode node;
	private static final int START_Z_ORDER = 1;
	private static final int CACHE_V_COUNT = 100;
	private int zorderStep;
	private Random random = new Random();
	public ArrayList<FoodInfo> foodInfos = new ArrayList<FoodInfo>();
	public FoodInfo[] recycleArray = new FoodInfo[300];
	
	public Wreck(SkinInfo skinInfo){
		node = new MultiNode(CACHE_V_COUNT);
		node.initTextures(skinInfo.getWreckTextures());
		this.zorderStep = skinInfo.wreck_ids.length;
	}
	
	public void drawSelf(){
		float[] vertexArray = node.getVertexArray(foodInfos.size());
		refreshVertexArray(vertexArray);
		node.refreshVertexBuffer();
		node.drawSelf(SkinInfo.RENDER_TAG_DEFAULT);
	}

	private void refreshVertexArray(float[] vertexArray)
	{
		float x,y;
		int count = foodInfos.size();
		FoodInfo food = null;
		for (int i = 0; i < count; i++)
		{
			x=y=-100;
			food = foodInfos.get(i);
			if(food.isDie()){
				// dead wrecks are drawn off-screen
			}else if(food.isAniming()){
				x = food.getAnimX();
				y = food.getAnimY();
			}else{
				x = food.x;
				y = food.y;
			}
			int offset = i * 18;
			BaseVertexInfo.updateVertexBySize(vertexArray, offset, x, y, ur, ur, food.zorder);
		}
	}
	
	public void addWrecks(ArrayList<PointInfo> pointList){
		int count = pointList.size();
		
		int curRecycleLength = getCurValidRecyleLenght();
		int index = 0;
		FoodInfo info = null;
		
		int perCount = GameConfig.PER_NODE_POINT_COUNT;
		int startZOrder = START_Z_ORDER;
		
		// Makes one wreck per group of perCount points, picked at random within the group, walking
		// back from the end. With 25 points and perCount 10 the groups are 15-24 and 5-14, so
		// points 0-4 give nothing. A list shorter than perCount gives no wrecks at all.
		for (int i = count-perCount; i >=0; i-=perCount)
		{
			int randomIndex = random.nextInt(perCount);
			PointInfo pointInfo = pointList.get(i+randomIndex);
			float x = pointInfo.x;
			float y = pointInfo.y;
			// Points outside the collision borders make no wreck and do not advance the z order.
			if ((x >= CollisionUtil.leftBorder) && (x <= CollisionUtil.rightBorder) && (y <= CollisionUtil.topBorder) && (y >= CollisionUtil.bottomBorder))
			{
				// Adds a jitter of -10 to 9 screen units on each axis.
				float xx = x + CoordUtil.screenSize2GLSize(random.nextInt(20)-10);
				float yy = y + CoordUtil.screenSize2GLSize(random.nextInt(20)-10);
				if (index < curRecycleLength)
				{
					info = recycleArray[index++];
					info.x = xx;
					info.y = yy;
					info.status = FoodInfo.STATUS_NORMAL;
					info.zorder = startZOrder;
				}
				else
				{
					info = new FoodInfo(xx, yy);
					info.type = FoodInfo.TYPE_WRECK;
					info.anim_frame_count = 5;
					info.zorder = startZOrder;
					foodInfos.add(info);
				}
				// The z order runs from 1 to zorderStep and wraps; with 3 wreck ids the items get
				// 1, 2, 3, 1, and so on.
				startZOrder++;
				if(startZOrder-1 >= zorderStep){
					startZOrder = START_Z_ORDER;
				}
			}
		}
	}

	private int getCurValidRecyleLenght()
	{
		int count = foodInfos.size();
		int lenght = 0;
		FoodInfo food = null;
		for (int i = 0; i < count; i++)
		{
			food = foodInfos.get(i);
			if (food.isDie())
			{
				if (lenght >= recycleArray.length)
				{
					// recycleArray grows by 1000 when full; entries past the returned length are
					// stale and never read.
					FoodInfo[] foodInfos = new FoodInfo[recycleArray.length + 1000];
					System.arraycopy(recycleArray, 0, foodInfos, 0, recycleArray.length);
					recycleArray = foodInfos;
				}
				recycleArray[lenght++] = food;
			}
		}
		return lenght;
	}
}
