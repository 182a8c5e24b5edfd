/*
 * Shows a leaderboard screen with a length board and a kill board, each with a weekly and an
 * all-time span, and highlights the signed-in player's own row. On creation the four cached lists
 * are read from Paper storage on a worker thread and sorted. Back on the UI thread, the current
 * tab is shown and a fresh load is requested through LeaderBoardUtil. Each tab tap sets rankType
 * or timeType, points scoreInfos at the matching cached list, redraws it and reloads. A successful
 * load replaces that list, merges in the player's own stored best, writes it back to Paper, and
 * shows it only if that tab is still selected.
 */
package com.ixsavex.game.snake.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.LeaderBroadActivity;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.home.HeadIconView;
import com.ixsavex.game.snake.module.home.IHomeDisplayView;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.net.entity.ScoreInfo;
import com.ixsavex.game.snake.module.net.handler.RankInfoHandler;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.ixsavex.game.snake.util.LeaderBoardUtil;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankView extends LinearLayout implements View.OnClickListener, IHomeDisplayView {
    /**
     * Values of rankType. They pick the length or kill board, the matching leaderboard id string
     * and the SPUtils key LENGTH or KILL.
     */
    private static final int RANK_TYPE_LENGTH = 1;
    private static final int RANK_TYPE_KILL = 2;

    /**
     * Values of timeType, the span selected in the UI. TYPE_WEEK is the starting value.
     */
    private static final int TYPE_TOTAL = 4;
    private static final int TYPE_WEEK = 3;
    /**
     * Span codes handed to LeaderBoardUtil.loadTopScores. loadLeaderBoard maps TYPE_TOTAL to
     * TIME_SPAN_ALL_TIME and TYPE_WEEK to TIME_SPAN_WEEKLY, and the callback compares them to tell
     * which request has answered.
     */
    private static final int TIME_SPAN_ALL_TIME = 5;
    private static final int TIME_SPAN_WEEKLY = 6;

    private LeaderBoardUtil mLeaderBoardUtil = null;

    private TextView lengthRankBt;
    private TextView killRankBt;
    private ListView rankList;
    private RankAdapter rankAdapter;
    /**
     * List the adapter draws. After refreshList it is the same object as one of the four cached
     * lists, so replacing a cached field also needs this field reassigned before the new data
     * shows.
     */
    private List<ScoreInfo> scoreInfos = new ArrayList<>();
    private Context mContext;
    private HeadIconView selfHeadIconView;
    private TextView selfScoreView;
    private ImageView backIv;
    private TextView killTile;

    /**
     * Current tab. Together with timeType it picks which of the four lists is shown and which
     * board loadLeaderBoard requests.
     */
    private int rankType = RANK_TYPE_LENGTH;
    private int timeType = TYPE_WEEK;
    private LeaderTypeBtn mLeaderTypeTotalBtn;
    private LeaderTypeBtn mLeaderTypeWeekBtn;
    public TextView mSignIn;
    public View mLeaderBroadPlaceHolderArea;
    private RankInfoHandler.RankInfo mRankInfo = new RankInfoHandler.RankInfo();
    /**
     * Cached boards, one per board and span, stored in Paper under the same names as the fields.
     * They start empty, are replaced by the stored copy, then by each successful network load.
     */
    public List<ScoreInfo> totalKillArray;
    public List<ScoreInfo> totalLengthArray;
    public List<ScoreInfo> weekKillArray;
    public List<ScoreInfo> weekLengthArray;
    public View loadingView;

    public RankView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        mLeaderBoardUtil = new LeaderBoardUtil();
        totalKillArray = new ArrayList<>();
        totalLengthArray = new ArrayList<>();
        weekKillArray = new ArrayList<>();
        weekLengthArray = new ArrayList<>();
        // Inflates into this layout itself, so every findViewById below searches the inflated
        // rank_view.
        LayoutInflater.from(mContext).inflate(R.layout.rank_view, this);
        lengthRankBt = (TextView) findViewById(R.id.rank_view_length_rank);
        killRankBt = (TextView) findViewById(R.id.rank_view_kill_rank);
        rankList = (ListView) findViewById(R.id.rank_view_listview);
        loadingView = findViewById(R.id.loading_view);

        selfHeadIconView = (HeadIconView) findViewById(R.id.self_head_icon);
        selfScoreView = (TextView) findViewById(R.id.self_score);
        backIv = (ImageView) findViewById(R.id.rank_view_back);

        killTile = (TextView) findViewById(R.id.rank_view_title_kill);
        mLeaderTypeWeekBtn = (LeaderTypeBtn) findViewById(R.id.rank_type_week);
        mLeaderTypeTotalBtn = (LeaderTypeBtn) findViewById(R.id.rank_type_all);
        mLeaderBroadPlaceHolderArea = findViewById(R.id.leader_broad_placeholder_area);
        mSignIn = (TextView) findViewById(R.id.sign_in_tv);

        backIv.setOnClickListener(this);
        lengthRankBt.setOnClickListener(this);
        killRankBt.setOnClickListener(this);
        mLeaderTypeWeekBtn.setOnClickListener(this);
        mLeaderTypeTotalBtn.setOnClickListener(this);

        // The list stays hidden behind the placeholder until checkSignIn runs after the cache is
        // loaded.
        rankList.setVisibility(View.GONE);

        selfHeadIconView.update(LoginHelper.getAvatar());
        // Starts with the weekly length score, matching the initial week and length selection;
        // showIndicate below sets it again by the same rule.
        selfScoreView.setText(SPUtils.getInstance(getContext()).getWeekScore("LENGTH") + "");
        mLeaderBroadPlaceHolderArea.setVisibility(View.VISIBLE);
        mLeaderTypeTotalBtn.mLeaderTypeTv.setText("总数");
        // Initial selection is week and length, matching the defaults of timeType and rankType.
        mLeaderTypeWeekBtn.setSelected(true);
        lengthRankBt.setSelected(true);
        showIndicate();
        // Runs last because its posted refresh needs rankList, the adapter and the selection
        // fields already set up.
        initLocalData();
    }

    /**
     * The cached lists are read and sorted off the UI thread. Only after that are the list shown
     * and the network load posted back to the UI thread, so its results merge into lists that are
     * already loaded. When a key is absent, Paper returns the empty list passed as the default.
     */
    private void initLocalData() {
        initList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Orders scores from highest to lowest; for example, scores 5 and 9 give 9 first.
                Comparator<ScoreInfo> comparator = new Comparator<ScoreInfo>() {
                    @Override
                    public int compare(ScoreInfo o1, ScoreInfo o2) {
                        return o2.score - o1.score;
                    }
                };

                // The current empty list is the default, so a missing key keeps it. The field is
                // reassigned, so scoreInfos still refers to the earlier list until the posted
                // refreshList runs.
                totalKillArray = Paper.book().read("totalKillArray", totalKillArray);
                Collections.sort(totalKillArray, comparator);

                weekKillArray = Paper.book().read("weekKillArray", weekKillArray);
                Collections.sort(weekKillArray, comparator);

                totalLengthArray = Paper.book().read("totalLengthArray", totalLengthArray);
                Collections.sort(totalLengthArray, comparator);

                weekLengthArray = Paper.book().read("weekLengthArray", weekLengthArray);
                Collections.sort(weekLengthArray, comparator);

                // Shows the loaded list of the current tab, which a tap may have changed meanwhile.
                post(new Runnable() {
                    @Override
                    public void run() {
                        checkSignIn();
                        refreshList();
                        loadLeaderBoard();
                    }
                });

            }
        }).start();

    }

    /**
     * The adapter reads scoreInfos on every draw, so later changes to which list is shown only
     * need notifyDataSetChanged.
     */
    private void initList() {
        rankAdapter = new RankAdapter();
        rankList.setAdapter(rankAdapter);
    }

    /**
     * Syncs both button pairs and the column title with rankType and timeType, then shows the
     * player's own stored score for that tab. All-time scores come from getInt with key LENGTH or
     * KILL, weekly ones from getWeekScore.
     */
    private void showIndicate() {
        if (rankType == RANK_TYPE_LENGTH) {
            lengthRankBt.setSelected(true);
            killRankBt.setSelected(false);
            killTile.setText("长度");
        } else {
            killRankBt.setSelected(true);
            lengthRankBt.setSelected(false);
            killTile.setText("击杀");
        }

        if (timeType == TYPE_TOTAL) {
            mLeaderTypeTotalBtn.setSelected(true);
            mLeaderTypeWeekBtn.setSelected(false);
        } else {
            mLeaderTypeTotalBtn.setSelected(false);
            mLeaderTypeWeekBtn.setSelected(true);
        }

        int score = 0;
        if (rankType == RankView.RANK_TYPE_LENGTH) {
            if (timeType == TYPE_TOTAL) {
                score = SPUtils.getInstance(getContext()).getInt("LENGTH", 0);
            } else {
                score = SPUtils.getInstance(getContext()).getWeekScore("LENGTH");
            }
        } else {
            if (timeType == TYPE_TOTAL) {
                score = SPUtils.getInstance(getContext()).getInt("KILL", 0);
            } else {
                score = SPUtils.getInstance(getContext()).getWeekScore("KILL");
            }
        }
        selfScoreView.setText(score + "");
    }

    /**
     * Home display hooks; this view does no work on enter, refresh or exit.
     */
    @Override
    public void onEnter() {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onExit() {

    }

    /**
     * Each tab tap reveals the list, updates one selection field, redraws from the cache at once
     * and requests fresh data, so cached rows stay visible while the load runs.
     */
    @Override
    public void onClick(View v) {
        // The back arrow finishes the host, so this view must live in a LeaderBroadActivity or the
        // cast throws.
        if (v == backIv) {
            ((LeaderBroadActivity) mContext).finish();
        } else if (v == lengthRankBt) {
            checkSignIn();
            rankType = RANK_TYPE_LENGTH;
            showIndicate();
            refreshList();
            loadLeaderBoard();
        } else if (v == killRankBt) {
            checkSignIn();
            rankType = RANK_TYPE_KILL;
            showIndicate();
            refreshList();
            loadLeaderBoard();
        } else if (v == mLeaderTypeTotalBtn) {
            checkSignIn();
            timeType = TYPE_TOTAL;
            refreshList();
            loadLeaderBoard();
            showIndicate();
        } else if (v == mLeaderTypeWeekBtn) {
            checkSignIn();
            timeType = TYPE_WEEK;
            refreshList();
            loadLeaderBoard();
            showIndicate();
        }
    }

    /**
     * Requests the top scores for the current tab. The leaderboard id comes from string resources
     * and the span is mapped from timeType. Both are captured as finals so the callback knows
     * which board and span it answers, even if the tabs change meanwhile.
     */
    public void loadLeaderBoard() {
        String leaderboardId;
        final String leaderId;
        if (rankType == RANK_TYPE_KILL) {
            leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_kill);
        } else {
            leaderboardId = getResources().getString(R.string.leaderboard_leaderboard_length);
        }
        leaderId = leaderboardId;
        int timeSpan = 0;
        if (timeType == TYPE_TOTAL) {
            timeSpan = TIME_SPAN_ALL_TIME;
        } else {
            timeSpan = TIME_SPAN_WEEKLY;
        }
        // Shown for every request; only a response matching the still-selected tab hides it again.
        loadingView.setVisibility(View.VISIBLE);
        final int finalTimeSpan = timeSpan;
        mLeaderBoardUtil.loadTopScores(leaderId, finalTimeSpan, getContext(), new LeaderBoardUtil.LoadTopScoresCallback() {
            @Override
            public void onLoadTopScoresSuccess(String data) {

                // Results are stored by what was requested, not by the current tab, so a late
                // answer still refreshes its own cache and its Paper copy.
                if (leaderId.equals(getResources().getString(R.string.leaderboard_leaderboard_kill))) {
                    if (finalTimeSpan == TIME_SPAN_ALL_TIME) {
                        totalKillArray.clear();
                        // Takes the loaded rows from LeaderBoardUtil.scoreBufferToScoreList, then
                        // merges in the player's all-time kill best read with the plain KILL key.
                        totalKillArray.addAll(LeaderBoardUtil.scoreBufferToScoreList());
                        totalKillArray = mergeScoreInfosWithSelf(totalKillArray, getSelfScoreInfo("KILL"));
                        Paper.book().write("totalKillArray", totalKillArray);
                    } else {
                        weekKillArray.clear();
                        weekKillArray.addAll(LeaderBoardUtil.scoreBufferToScoreList());
                        // The weekly own score is read with the key built by getWeekScoreKey, not
                        // the plain KILL key used for all-time.
                        weekKillArray = mergeScoreInfosWithSelf(weekKillArray, getSelfScoreInfo(SPUtils.getInstance(getContext()).getWeekScoreKey("KILL")));
                        Paper.book().write("weekKillArray", weekKillArray);
                    }
                } else {
                    if (finalTimeSpan == TIME_SPAN_ALL_TIME) {
                        totalLengthArray.clear();
                        totalLengthArray.addAll(LeaderBoardUtil.scoreBufferToScoreList());
                        totalLengthArray = mergeScoreInfosWithSelf(totalLengthArray, getSelfScoreInfo("LENGTH"));
                        Paper.book().write("totalLengthArray", totalLengthArray);
                    } else {
                        weekLengthArray.clear();
                        weekLengthArray.addAll(LeaderBoardUtil.scoreBufferToScoreList());
                        weekLengthArray = mergeScoreInfosWithSelf(weekLengthArray, getSelfScoreInfo(SPUtils.getInstance(getContext()).getWeekScoreKey("LENGTH")));
                        Paper.book().write("weekLengthArray", weekLengthArray);
                    }
                }

                // Displays the result only if the tab still matches this request. For example, a
                // weekly kill answer arriving after the user switched to length is cached but not
                // shown, and the spinner stays up for the length request.
                if (rankType == RANK_TYPE_KILL && leaderId.equals(getResources().getString(R.string.leaderboard_leaderboard_kill))) {
                    if (timeType == TYPE_TOTAL && finalTimeSpan == TIME_SPAN_ALL_TIME) {
                        scoreInfos = totalKillArray;
                        updateAdapter();
                        loadingView.setVisibility(View.GONE);
                    }
                    if (timeType == TYPE_WEEK && finalTimeSpan == TIME_SPAN_WEEKLY) {
                        scoreInfos = weekKillArray;
                        updateAdapter();
                        loadingView.setVisibility(View.GONE);
                    }
                }

                if (rankType == RANK_TYPE_LENGTH && leaderId.equals(getResources().getString(R.string.leaderboard_leaderboard_length))) {
                    if (timeType == TYPE_TOTAL && finalTimeSpan == TIME_SPAN_ALL_TIME) {
                        scoreInfos = totalLengthArray;
                        updateAdapter();
                        loadingView.setVisibility(View.GONE);
                    }
                    if (timeType == TYPE_WEEK && finalTimeSpan == TIME_SPAN_WEEKLY) {
                        scoreInfos = weekLengthArray;
                        updateAdapter();
                        loadingView.setVisibility(View.GONE);
                    }
                }

            }

            // A failure leaves the cached list on screen and hides the spinner under the same
            // matching rule as success.
            @Override
            public void onLoadTopScoresFail(String reason, Exception error) {
                ToastUtil.show("Fail to load LeaderBoard..");

                if (rankType == RANK_TYPE_KILL && leaderId.equals(getResources().getString(R.string.leaderboard_leaderboard_kill))) {
                    if (timeType == TYPE_TOTAL && finalTimeSpan == TIME_SPAN_ALL_TIME) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (timeType == TYPE_WEEK && finalTimeSpan == TIME_SPAN_WEEKLY) {
                        loadingView.setVisibility(View.GONE);
                    }
                }

                if (rankType == RANK_TYPE_LENGTH && leaderId.equals(getResources().getString(R.string.leaderboard_leaderboard_length))) {
                    if (timeType == TYPE_TOTAL && finalTimeSpan == TIME_SPAN_ALL_TIME) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (timeType == TYPE_WEEK && finalTimeSpan == TIME_SPAN_WEEKLY) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows the list in place of the placeholder. Visitors see the boards as signed-in players
     * do: every player has a stored user, whose own best joins each list.
     */
    private void checkSignIn() {
        rankList.setVisibility(View.VISIBLE);
        mLeaderBroadPlaceHolderArea.setVisibility(View.GONE);
    }

    /**
     * Points scoreInfos at the cached list of the current board and span, then redraws. timeType
     * is only ever set to TYPE_TOTAL or TYPE_WEEK, so exactly one inner branch runs.
     */
    private void refreshList() {
        if (rankType == RANK_TYPE_KILL) {
            if (timeType == TYPE_TOTAL) {
                scoreInfos = totalKillArray;
                updateAdapter();
            }
            if (timeType == TYPE_WEEK) {
                scoreInfos = weekKillArray;
                updateAdapter();
            }
        }
        if (rankType == RANK_TYPE_LENGTH) {
            if (timeType == TYPE_TOTAL) {
                scoreInfos = totalLengthArray;
                updateAdapter();
            }
            if (timeType == TYPE_WEEK) {
                scoreInfos = weekLengthArray;
                updateAdapter();
            }
        }
    }

    private void updateAdapter() {
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * Builds 20 sample entries with scores 0 to 19 in ascending order and nicknames nick_name_0 to
     * nick_name_19, with no id or avatar set.
     */
    public List<ScoreInfo> createScores() {
        List<ScoreInfo> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ScoreInfo scoreInfo = new ScoreInfo();
            scoreInfo.score = i;
            scoreInfo.nickname = "nick_name_" + i;
            list.add(scoreInfo);
        }
        return list;
    }

    /**
     * Builds the player's own entry from the login data and the score stored under the given
     * SPUtils key. It returns null when the Google uid or the login user is missing, which leaves
     * the board unmerged.
     */
    private ScoreInfo getSelfScoreInfo(String type) {
        if (LoginHelper.getGoogleUID() != null && LoginHelper.getLoginUser() != null) {
            ScoreInfo selfScoreInfo = new ScoreInfo();
            selfScoreInfo.id = LoginHelper.getGoogleUID();
            selfScoreInfo.score = SPUtils.getInstance(getContext()).getInt(type, 0);
            selfScoreInfo.nickname = LoginHelper.getLoginUser().nickname;
            selfScoreInfo.avatar = LoginHelper.getLoginUser().avatar;
            return selfScoreInfo;
        } else {
            return null;
        }
    }

    /**
     * Adds the player to a board at most once. If an entry has the same id, its score is raised to
     * the larger of the two; otherwise the player is appended. The list is then re-sorted high to
     * low, so server rows 50 and 30 plus an own best of 40 give 50, 40, 30. The list passed in is
     * changed in place and returned.
     */
    private List<ScoreInfo> mergeScoreInfosWithSelf(List<ScoreInfo> scoreInfoArray, ScoreInfo selfScoreInfo) {
        // Without a signed-in player, the board is returned untouched.
        if (selfScoreInfo == null) {
            return scoreInfoArray;
        }

        if (scoreInfoArray == null) {
            scoreInfoArray = new ArrayList<>();
        }

        // A lone entry needs no sort.
        if (scoreInfoArray.isEmpty()) {
            scoreInfoArray.add(selfScoreInfo);
            return scoreInfoArray;
        }

        for (ScoreInfo scoreInfo : scoreInfoArray) {
            // A null own id never matches, so in that case the player is appended as a new row.
            if (selfScoreInfo.id != null && selfScoreInfo.id.equals(scoreInfo.id)) {
                scoreInfo.score = Math.max(scoreInfo.score, selfScoreInfo.score);
                Collections.sort(scoreInfoArray, new Comparator<ScoreInfo>() {
                    @Override
                    public int compare(ScoreInfo o1, ScoreInfo o2) {
                        return o2.score - o1.score;
                    }
                });
                return scoreInfoArray;
            }
        }

        scoreInfoArray.add(selfScoreInfo);
        Collections.sort(scoreInfoArray, new Comparator<ScoreInfo>() {
            @Override
            public int compare(ScoreInfo o1, ScoreInfo o2) {
                return o2.score - o1.score;
            }
        });
        return scoreInfoArray;
    }

    /**
     * Draws scoreInfos with recycled row views. Every visual property is set on each call, because
     * a reused row keeps whatever state it had for its last position.
     */
    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returning 0 for a null list leaves the view empty instead of throwing.
            if (scoreInfos == null) {
                return 0;
            }
            return scoreInfos.size();
        }

        @Override
        public Object getItem(int position) {
            if (scoreInfos == null) {
                return null;
            }
            return scoreInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_list_item, null);
                holder.numIcon = (ImageView) convertView.findViewById(R.id.rank_list_num_icon);
                holder.headIconView = (HeadIconView) convertView.findViewById(R.id.rank_list_head_icon);
                holder.rank_numb = (TextView) convertView.findViewById(R.id.rank_list_item_numb);
                holder.name = (TextView) convertView.findViewById(R.id.rank_list_item_name);
                holder.number = (TextView) convertView.findViewById(R.id.rank_list_item_kill);
                holder.listItemView = convertView.findViewById(R.id.rank_list_item);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Medal icons mark the top three rows. Other rows hide the icon with INVISIBLE, which
            // keeps its space in the row.
            if (position == 0) {
                holder.numIcon.setVisibility(View.VISIBLE);
                holder.numIcon.setImageResource(R.drawable.ic_first);
            } else if (position == 1) {
                holder.numIcon.setVisibility(View.VISIBLE);
                holder.numIcon.setImageResource(R.drawable.ic_second);
            } else if (position == 2) {
                holder.numIcon.setVisibility(View.VISIBLE);
                holder.numIcon.setImageResource(R.drawable.ic_third);
            } else {
                holder.numIcon.setVisibility(View.INVISIBLE);
            }
            ScoreInfo scoreInfo = scoreInfos.get(position);
            // The player's own row, when it is the last row at index 25 or later, shows the text
            // unknow instead of a rank. With 31 rows and the player last at index 30 it shows
            // unknow; at index 24 it shows 25.
            if (position >= 25 && position == scoreInfos.size() - 1 && scoreInfo.id != null && scoreInfo.id.equals(LoginHelper.getGoogleUID())) {
                holder.rank_numb.setText("unknow");
            } else {
                holder.rank_numb.setText((position + 1) + "");
            }
            // The own row gets the yellow background and others white; both are set because rows
            // are recycled.
            if (scoreInfo.id != null && scoreInfo.id.equals(LoginHelper.getGoogleUID())) {
                holder.listItemView.setBackgroundResource(R.drawable.shape_rect_corner_6_bg_yellow);
            } else {
                holder.listItemView.setBackgroundResource(R.drawable.shape_rect_corner_6_bg_white);
            }
            holder.name.setText(scoreInfo.nickname);
            holder.number.setText(scoreInfo.score + "");
            holder.headIconView.setSmallMask();
            holder.headIconView.update(scoreInfo.avatar);
            return convertView;
        }

        private class Holder {
            TextView rank_numb;
            HeadIconView headIconView;
            ImageView numIcon;
            TextView name;
            TextView number;
            View listItemView;
        }
    }


}
