/*
 * Groups wrecks by snake skin, with one Wreck per SkinInfo made on first use. Reset, mesh refresh
 * and drawing are passed on to every Wreck in the map. Draw order follows HashMap iteration, which
 * is not defined.
 */
package com.ixsavex.game.snake.module.game.food;

import com.ixsavex.game.snake.module.game.skin.SkinInfo;
import com.ixsavex.game.snake.module.game.snake.MeshUtil;
import com.ixsavex.game.snake.module.game.snake.SnakeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WreckFactory {
	private MeshUtil meshUtil;
	private HashMap<SkinInfo, Wreck> wreckMap = new HashMap<SkinInfo, Wreck>();
	
	public WreckFactory(MeshUtil meshUtil){
		this.meshUtil = meshUtil;
	}
	
	public void reset(){
		Iterator<Map.Entry<SkinInfo, Wreck>> iterator = wreckMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<SkinInfo, Wreck> entry = iterator.next();
			Wreck wreck = entry.getValue();
			ArrayList<FoodInfo> foodInfos = wreck.foodInfos;
			int count = foodInfos.size();
			for (int i = 0; i < count; i++)
			{
				FoodInfo food = foodInfos.get(i);
				// Items are marked dead rather than removed, so they drop out of normal drawing
				// and are reused by the next addWrecks on this Wreck.
				food.status = FoodInfo.STATUS_DIE;
			}
		}
	}
	
	public void initWreckMesh(){
		Iterator<Map.Entry<SkinInfo, Wreck>> iterator = wreckMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<SkinInfo, Wreck> entry = iterator.next();
			Wreck wreck = entry.getValue();
			meshUtil.refreshWreckMesh(wreck.foodInfos);
		}
	}
	
	
	public void drawWrecks(){
		Iterator<Map.Entry<SkinInfo, Wreck>> iterator = wreckMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<SkinInfo, Wreck> entry = iterator.next();
			Wreck wreck = entry.getValue();
			wreck.drawSelf();
		}
	}
	
	public void addWrecks(SnakeInfo snakeInfo){
		Wreck wreck = null;
		SkinInfo key = snakeInfo.skinInfo;
		// A skin's Wreck is created once and kept for later deaths with the same skin key.
		if(!wreckMap.containsKey(key)){
			wreck = new Wreck(key);
			wreckMap.put(key, wreck);
		}
		wreck = wreckMap.get(key);
		wreck.addWrecks(snakeInfo.bodyInfo.pointArray);
	}
}
