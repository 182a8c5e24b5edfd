/*
 * Shows an in-game leaderboard of snakes ordered by length, plus a header line with today's best
 * name and score. refresh takes the current snake list and sorts it longest first. It copies each
 * snake's name, length and whether it is the player into reused RankInfo rows, then notifies the
 * adapter, which draws at most the first ten rows. updateTodayBestInfo asks RankManager for
 * today's figures and fills the two header text views from whichever pair fits the game type. Both
 * methods rely on the views found once in init, which every constructor runs first.
 */
package com.ixsavex.game.snake.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.game.GameTypeUtil;
import com.ixsavex.game.snake.module.game.snake.SnakeInfo;
import com.ixsavex.game.snake.module.net.handler.TodayRankHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameRankView extends LinearLayout{
    /**
     * Row data that the adapter reads by position. Its size follows the last snake count passed to
     * refresh, even beyond the ten rows shown.
     */
    private ArrayList<RankInfo> rankInfos = new ArrayList<>();

    private ListView listView;
    private GameRankAdapter gameRankAdapter;
    private RankComparator rankComparator = new RankComparator();

    private TextView todayNickTx;
    private TextView todayScoreTx;
    private Context mContext;

    public GameRankView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GameRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the rank layout straight into this LinearLayout, so the findViewById calls
        // below search its new children.
        LayoutInflater.from(mContext).inflate(R.layout.game_rank, this);
        listView = (ListView) findViewById(R.id.game_rank_listview);
        todayNickTx = (TextView) findViewById(R.id.game_rank_today_nick_tx);
        todayScoreTx = (TextView) findViewById(R.id.game_rank_today_score_tx);
        gameRankAdapter = new GameRankAdapter();
        listView.setAdapter(gameRankAdapter);
    }

    public void refresh(ArrayList<SnakeInfo> snakes){
        try {
            int snakeSize = snakes.size();
            // Row objects are created again whenever the number of snakes changes; otherwise later
            // calls reuse and overwrite the same RankInfo instances by index.
            if (rankInfos.size() != snakeSize){
                initRankInfos(snakeSize);
            }

            // Sorts the caller's own list in place, longest snake first. The sort is stable, so
            // snakes of equal length keep their incoming order: lengths 3, 9, 9, 5 become 9, 9, 5,
            // 3.
            Collections.sort(snakes, rankComparator);

            for (int i =0 ;i < snakeSize; i++){
                SnakeInfo snakeInfo = snakes.get(i);
                RankInfo rankInfo = rankInfos.get(i);
                // A snake that is not AI-driven is marked as the player, which the adapter draws
                // in the self color.
                rankInfo.isSelf = !snakeInfo.isSnakeAi;
                rankInfo.name = snakeInfo.name;
                rankInfo.score = snakeInfo.getLength();
            }
            gameRankAdapter.notifyDataSetChanged();
        }
        catch (Exception e){
            // Any exception, such as one from a null list, is only printed, and
            // notifyDataSetChanged is skipped.
            e.printStackTrace();
        }
    }

    public void updateTodayBestInfo(final int gameType){
        RankManager.getInstance().getTodayRankInfo(new TodayRankHandler.TodayRankCallback() {

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onSuccess(String todayBestNick, int todayBestScore,
                    String localNick, int localScore) {
                // Endless mode shows the day's best player, and every other mode shows the local
                // player's own entry. A score of zero or less appears as an empty field rather
                // than 0.
                if (gameType == GameTypeUtil.GAME_TYPE_ENDLESS) {
                    todayNickTx.setText("" + todayBestNick);
                    todayScoreTx.setText(todayBestScore > 0 ? todayBestScore+"" : "");
                } else {
                    todayNickTx.setText("" + localNick);
                    todayScoreTx.setText(localScore > 0 ? localScore+"" : "");
                }
            }

        });
    }

    private void initRankInfos(int size){
        // Clears and refills the list with blank rows so its size equals the snake count; refresh
        // then overwrites every slot.
        rankInfos.clear();
        for (int i = 0; i < size; i++){
            rankInfos.add(new RankInfo());
        }
    }

    class RankInfo{
        public String name = "";
        public boolean isSelf;
        public int score;
    }

    class RankComparator implements Comparator<SnakeInfo>{

        @Override
        public int compare(SnakeInfo o1, SnakeInfo o2) {
            int length1 = o1.getLength();
            int length2 = o2.getLength();
            if (length1 == length2) {
                return 0;
            }else if (length1 > length2){
                return -1;
            }
            return 1;
        }
    }

    private class GameRankAdapter extends BaseAdapter{
        int colorSelf = Color.parseColor("#ff5758");
        int colorAi = Color.parseColor("#000000");
        @Override
        public int getCount() {
            // Caps the visible rows at ten. With 14 snakes only ranks 1 to 10 are drawn, and with
            // 4 snakes all 4 are.
            if (rankInfos.size() < 10){
                return rankInfos.size();
            }
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows reuse the Holder stored as the view's tag, so the three lookups run
            // only once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.game_rank_item, null);
                holder = new Holder();
                holder.numb = (TextView) convertView.findViewById(R.id.game_rank_item_numb);
                holder.name = (TextView) convertView.findViewById(R.id.game_rank_item_name);
                holder.socre = (TextView) convertView.findViewById(R.id.game_rank_item_score);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            int numb = position + 1;
            if (position == 0) {
                holder.numb.setBackgroundResource(R.drawable.winner_icon);
            } else if (position == 1) {
                holder.numb.setBackgroundResource(R.drawable.secend_icon);
            } else if (position == 2) {
                holder.numb.setBackgroundResource(R.drawable.third_icon);
            } else {
                // A recycled row may still carry a medal background from a top-three position, so
                // lower ranks clear it explicitly.
                holder.numb.setBackgroundDrawable(null);
            }
            holder.numb.setText(numb + "");
            RankInfo rankInfo = rankInfos.get(position);
            // All three cells share the same color, so the player's whole row stands out from the
            // AI rows.
            holder.numb.setTextColor(rankInfo.isSelf ? colorSelf : colorAi);
            holder.name.setTextColor(rankInfo.isSelf ? colorSelf : colorAi);
            holder.socre.setTextColor(rankInfo.isSelf ? colorSelf : colorAi);
            holder.name.setText(rankInfo.name);
            holder.socre.setText("" + rankInfo.score);
            return convertView;
        }

        class Holder {
            TextView numb, name, socre;
        }
    }

}
