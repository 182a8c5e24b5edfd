/*
 * Builds a fixed list of 18 skins when the class loads and returns them by 1-based id or at
 * random. The static block walks the index range of heads and builds skin i from entry i of every
 * parallel array, so all arrays must stay in the same order with at least as many entries. List
 * position i holds skin id i + 1. getSkin and getRandomSkin ask ConfigManager.isSkinExist which
 * ids may be used. getSkin falls back to the id from HttpUtil.getFirstHaveSkinId, and then to the
 * last skin.
 */
package com.ixsavex.game.snake.module.game.skin;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.module.net.HttpUtil;

import java.util.ArrayList;
import java.util.Random;

public class SkinManager {
	/**
	 * Every entry in tails uses this same drawable.
	 */
	public static final int DEFAULT_TAIL_ID = R.drawable.skin_1_tail;
	/**
	 * Shared by every getRandomSkin call.
	 */
	private static Random random = new Random();
	/**
	 * Filled once by the static block and read by both lookups; index i is skin id i + 1.
	 */
	public static ArrayList<SkinInfo> skinArray = new ArrayList<>();//玩家身体皮肤
	/**
	 * Its length of 18 sets how many skins are built.
	 */
	private static int[] heads = new int[]{R.drawable.skin_1_head,R.drawable.skin_2_head,
											R.drawable.skin_3_head,R.drawable.skin_4_head,
											R.drawable.skin_5_head,R.drawable.skin_6_head,
											R.drawable.skin_7_head,R.drawable.skin_8_head,
											R.drawable.skin_9_head,R.drawable.skin_10_head,
											R.drawable.skin_11_head,R.drawable.skin_12_head,
											R.drawable.skin_13_head,R.drawable.skin_14_head,
											R.drawable.skin_15_head,R.drawable.skin_16_head,
											R.drawable.skin_17_head,R.drawable.skin_18_head,};
	/**
	 * Body counts run from 1 to 3 and set each skin's bodyTypeCount. Skin 1 has 3 and gets 6
	 * textures; skin 16 has 1 and gets 4.
	 */
	private static int[][] bodies = new int[][]{
											new int[]{R.drawable.skin_1_body1,R.drawable.skin_1_body2,R.drawable.skin_1_body3},
											new int[]{R.drawable.skin_2_body1,R.drawable.skin_2_body2,R.drawable.skin_2_body3},
											new int[]{R.drawable.skin_3_body1,R.drawable.skin_3_body2,R.drawable.skin_3_body3},
											new int[]{R.drawable.skin_4_body1,R.drawable.skin_4_body2,R.drawable.skin_4_body3},
											new int[]{R.drawable.skin_5_body1,R.drawable.skin_5_body2,R.drawable.skin_5_body3},
											new int[]{R.drawable.skin_6_body1,R.drawable.skin_6_body2},
											new int[]{R.drawable.skin_7_body1,R.drawable.skin_7_body2},
											new int[]{R.drawable.skin_8_body1,R.drawable.skin_8_body2},
											new int[]{R.drawable.skin_9_body1,R.drawable.skin_9_body2},
											new int[]{R.drawable.skin_10_body1,R.drawable.skin_10_body2},
											new int[]{R.drawable.skin_11_body1,R.drawable.skin_11_body2},
											new int[]{R.drawable.skin_12_body1,R.drawable.skin_12_body2},
											new int[]{R.drawable.skin_13_body1,R.drawable.skin_13_body2},
											new int[]{R.drawable.skin_14_body1,R.drawable.skin_14_body2},
											new int[]{R.drawable.skin_15_body1,R.drawable.skin_15_body1},
											new int[]{R.drawable.skin_16_body},
											new int[]{R.drawable.skin_17_body},
											new int[]{R.drawable.skin_18_body},};
	/**
	 * Every skin's tail is the same default drawable.
	 */
	private static int[] tails = new int[]{R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,
											R.drawable.skin_1_tail,R.drawable.skin_1_tail,};
	
	/**
	 * Each skin's wreck pieces are the same drawables as its body entries, in the same order.
	 */
	private static int[][] wrecks = new int[][]{
											new int[]{R.drawable.skin_1_body1,R.drawable.skin_1_body2,R.drawable.skin_1_body3},
											new int[]{R.drawable.skin_2_body1,R.drawable.skin_2_body2,R.drawable.skin_2_body3},
											new int[]{R.drawable.skin_3_body1,R.drawable.skin_3_body2,R.drawable.skin_3_body3},
											new int[]{R.drawable.skin_4_body1,R.drawable.skin_4_body2,R.drawable.skin_4_body3},
											new int[]{R.drawable.skin_5_body1,R.drawable.skin_5_body2,R.drawable.skin_5_body3},
											new int[]{R.drawable.skin_6_body1,R.drawable.skin_6_body2},
											new int[]{R.drawable.skin_7_body1,R.drawable.skin_7_body2},
											new int[]{R.drawable.skin_8_body1,R.drawable.skin_8_body2},
											new int[]{R.drawable.skin_9_body1,R.drawable.skin_9_body2},
											new int[]{R.drawable.skin_10_body1,R.drawable.skin_10_body2},
											new int[]{R.drawable.skin_11_body1,R.drawable.skin_11_body2},
											new int[]{R.drawable.skin_12_body1,R.drawable.skin_12_body2},
											new int[]{R.drawable.skin_13_body1,R.drawable.skin_13_body2},
											new int[]{R.drawable.skin_14_body1,R.drawable.skin_14_body2},
											new int[]{R.drawable.skin_15_body1,R.drawable.skin_15_body1},
											new int[]{R.drawable.skin_16_body},
											new int[]{R.drawable.skin_17_body},
											new int[]{R.drawable.skin_18_body},};
	/**
	 * Entry i is passed to setDropId for skin id i + 1.
	 */
	private static int[] drops = new int[]{6, 7, 3,
										   0, 12,
										   10, 10,
										   2, 0,
										   7, 0,
										   3, 5,
										   0, 0,
										   0, 4, 0};//特定皮肤的掉落
	//初始化一个有渲染标记的皮肤列表
	private static float[] renderTags = new float[]{SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT,
													SkinInfo.RENDER_TAG_DEFAULT, SkinInfo.RENDER_TAG_DEFAULT};
	
	//头部贴图缩放比例，1.0表示无缩放,宽和高
	private static float[][] headSizeRate = new float[][]{new float[]{1.2f, 1.32f}, new float[]{1.39f, 1.3f},
														  new float[]{1.29f, 1.25f}, new float[]{1.5f, 1.13f},
														  new float[]{1.61f, 1.02f}, new float[]{1.26f, 1.42f},
														  new float[]{1.14f, 1.2f}, new float[]{1.38f, 0.9f},
														  new float[]{1.0f, 1.13f}, new float[]{1.0f, 1.14f},
														  new float[]{1.14f, 1.0f}, new float[]{1.32f, 1.0f},
														  new float[]{1.5f, 1.0f}, new float[]{1.16f, 1.41f},
														  new float[]{1.47f, 1.0f}, new float[]{1.56f, 0.89f},
														  new float[]{1.1f, 1.05f}, new float[]{1.326f, 1.16f},};
	//头部偏移值
	private static float[] headOffsetRate = new float[]{0.0f,0.0f,0.0f,0.0f, 0.0f,
														0.0f,0.0f,0.0f,0.0f, 0.0f, 
														0.0f,0.0f,0.0f,0.0f, 0.0f, 
														0.0f,0.0f,0.0f};
	
	//尾部贴图缩放比例，1.0表示无缩放,宽和高
	private static float[][] tailSizeRate = new float[][]{new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},
														  new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f},};
	
	
	static{
		// Each array below is indexed with i up to this bound, so a shorter one would throw while
		// the class is loading.
		int mlen = heads.length;
		for (int i = 0; i < mlen; i++) {
			// The stored skin_id is the 0-based index i, one less than the id getSkin takes.
			SkinInfo sinfo = new SkinInfo(i, heads[i], bodies[i], tails[i],wrecks[i]);
			// For skin id 1 this sets a head width rate of 1.2 and a height rate of 1.32.
			sinfo.setHeadRate(headSizeRate[i][0], headSizeRate[i][1]);
			sinfo.setHeadOffset(headOffsetRate[i]);
			// Every tail rate pair in tailSizeRate is 0.0, 0.0.
			sinfo.setTailRate(tailSizeRate[i][0], tailSizeRate[i][1]);
			sinfo.setRenderTag(renderTags[i]);
			sinfo.setDropId(drops[i]);
			skinArray.add(sinfo);
		}
	}
	
	/**皮肤id是从1开始的
	 */
	public static SkinInfo getSkin(int skin){
		// Ids start at 1, so id 1 maps to list index 0.
		int index = skin - 1;
		// An id the config does not list, or one outside 1 to 18, is replaced by HttpUtil's first
		// owned skin. For example, id 0 gives index -1 and takes this path.
		if (!ConfigManager.getInstance().isSkinExist(skin) || index < 0 || index >= skinArray.size()) {
			index = HttpUtil.getFirstHaveSkinId() - 1;
		}
		// If the fallback id is also out of range (for example 0, giving -1), the last skin at
		// index 17 is used. The list is never empty, so the get below always has a valid index.
		if (index < 0 || index >= skinArray.size()) {
			index = skinArray.size()-1;
		}
		return skinArray.get(index);
	}
	
	public static SkinInfo getRandomSkin(){
		// nextInt(18) gives 0 to 17, and adding 1 turns it into the id that isSkinExist expects.
		int rand = random.nextInt(skinArray.size());
		// Draws again until the config accepts the id. Draws are independent, so an index may come
		// up more than once.
		while (!ConfigManager.getInstance().isSkinExist(rand + 1)) {
			rand = random.nextInt(skinArray.size());
		}
		return skinArray.get(rand);
	}
}
