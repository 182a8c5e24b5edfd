/*
 * Shows an avatar picker where the user can choose a stored custom image, one of the system
 * avatars in a horizontal list, or add a new picture from the camera or album. The selected avatar
 * is marked by a visible mask, and selectMaskImageView holds the mask currently shown. That field
 * is shared by the custom-image click, list item clicks and the adapter's binding. Every choice
 * goes through updateHeadImageUrl, which sends the url to UserApi. On success it updates
 * LoginHelper, then refreshLocalAvatar and a list rebind redraw the masks from the new avatar. The
 * context must be an Activity, and a HomeActivity for the success path, because of the casts.
 */
package com.ixsavex.game.snake.module.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.helper.clip.ImageChooser;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.helper.dialog.InnerDialogUtil;
import com.ixsavex.game.snake.helper.pref.UserPrefUtil;
import com.ixsavex.game.snake.helper.progressdialog.ProgressDialogUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.UpdateUserInfoHandler;
import com.ixsavex.game.snake.module.util.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AvatarModifyView extends FrameLayout implements ICloseView {

    /**
     * Kept for the casts to Activity, when opening the image chooser, and to HomeActivity, after a
     * successful update.
     */
    private Context mContext;
    private ImageView closeBt;
    private ImageView addImagebt;
    private CloseListener mCloseListener;
    private RecyclerView recyclerSystem;
    private RelativeLayout userImageLay;
    private CircleImageView userImageView;
    private ImageView userImageMask;
    private RecyclerSystemAdapter recyclerSystemAdapter;
    /**
     * Each new selection hides this mask before showing and storing another, so one avatar stays
     * highlighted.
     */
    private ImageView selectMaskImageView;


    public AvatarModifyView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_modify, this);
        closeBt = (ImageView) findViewById(R.id.avatar_cancel);
        addImagebt = (ImageView) findViewById(R.id.avatar_add_bt);
        userImageLay = (RelativeLayout) findViewById(R.id.avatar_user_image_lay);
        userImageView = (CircleImageView) findViewById(R.id.avatar_user_image);
        userImageMask = (ImageView) findViewById(R.id.avatar_user_image_mask);
        closeBt.setOnClickListener(listener);
        addImagebt.setOnClickListener(listener);
        userImageView.setOnClickListener(listener);

        // The custom slot is set up before the list; the adapter's binding may later replace
        // selectMaskImageView with a list item's mask.
        refreshLocalAvatar();
        initRecyclerSystem();
    }

    /**
     * Decides whether the custom slot and its mask are shown. For example, if the avatar is a
     * custom url "x", the slot shows, the preference becomes "x" and the mask shows; if the avatar
     * is a system one and the preference is empty, the slot is hidden.
     */
    private void refreshLocalAvatar() {
        String localUrl = UserPrefUtil.getInstance().getString("local_avatar_url");
        String avatar = LoginHelper.getAvatar();


        Log.i("999", "----->refreshLocalAvatar localUrl=" + localUrl +
                " avatar=" + avatar + " isSys=" + UserSkinManager.getInstance().isSystemAvatar(avatar));

        // A non-system avatar is treated as the custom image and saved to the preference, so the
        // slot can still offer it after a system avatar is chosen.
        if (!UserSkinManager.getInstance().isSystemAvatar(avatar)) {
            userImageLay.setVisibility(VISIBLE);
            UserPrefUtil.getInstance().setString("local_avatar_url", avatar);
        } else if (TextUtils.isEmpty(localUrl)) {
            userImageLay.setVisibility(GONE);
        } else {
            userImageLay.setVisibility(VISIBLE);
        }

        // localUrl was read before the preference write above, so the second condition covers a
        // custom avatar that has just changed.
        if (localUrl.equals(avatar) ||
                !UserSkinManager.getInstance().isSystemAvatar(avatar)) {
            userImageMask.setVisibility(VISIBLE);
            selectMaskImageView = userImageMask;
        } else {
            userImageMask.setVisibility(INVISIBLE);
        }
    }

    /**
     * An uploaded picture is marked local, so on success its url becomes the stored custom avatar,
     * and a loading dialog is shown meanwhile.
     */
    public void onAvatarUploaded(String url) {
        updateHeadImageUrl(url, true, true);
    }

    /**
     * isLocalImage decides whether success saves the url to the preference; isShowDialog only
     * controls showing the loader, while both callbacks hide it.
     */
    private void updateHeadImageUrl(final String url, final boolean isLocalImage, boolean isShowDialog) {

        if (isShowDialog) {
            dialog.showLoading(mContext, null, false);
        }

        UserApi.updateAvatar(url, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                dialog.hideLoading();
                if (isLocalImage) {
                    UserPrefUtil.getInstance().setString("local_avatar_url", url);
                }
                // LoginHelper is updated first because refreshLocalAvatar and the adapter's
                // convert both read LoginHelper.getAvatar() to place the masks.
                LoginHelper.updateAvatar(url);
                refreshLocalAvatar();
                recyclerSystemAdapter.notifyDataSetChanged();
                ((HomeActivity) mContext).refreshUserInfo();
            }

            @Override
            public void onFail(String msg) {
                dialog.hideLoading();
                ToastUtil.show(msg);
                // The masks are recomputed from the unchanged avatar, which reverses the mask
                // switch made at click time.
                refreshLocalAvatar();
                recyclerSystemAdapter.notifyDataSetChanged();
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeBt) {
                if (mCloseListener != null) {
                    mCloseListener.onClose();
                }
            } else if (v == addImagebt) {
                InnerDialogUtil.showItemSelectDialog(getContext(),
                        new String[]{"照相机", "相册"}, false, null, true,
                        new InnerDialogUtil.DialogItemCallback() {
                            @Override
                            public void onItemSelect(int index) {
                                if (index == 0) {
                                    ImageChooser.enterSystemCameraActivity((Activity) mContext);
                                } else if (index == 1) {
                                    ImageChooser.enterPhotoAlbumActivity((Activity) mContext);
                                }
                            }
                        });
            } else if (v == userImageView) {
                // The mask moves at once, before the server answers; the update callbacks then
                // redraw it from the real avatar.
                if (selectMaskImageView != null)
                    selectMaskImageView.setVisibility(View.INVISIBLE);
                userImageMask.setVisibility(View.VISIBLE);
                selectMaskImageView = userImageMask;
                // Re-selects the stored custom url; isLocalImage is false because the preference
                // already holds it.
                updateHeadImageUrl(UserPrefUtil.getInstance().getString("local_avatar_url"), false, false);
            }
        }
    };

    final ProgressDialogUtil dialog = new ProgressDialogUtil();

    private void initRecyclerSystem() {
        recyclerSystem = (RecyclerView) findViewById(R.id.avatar_system_recycler);
        recyclerSystem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerSystemAdapter = new RecyclerSystemAdapter();
        recyclerSystem.setAdapter(recyclerSystemAdapter);
        // spacing to the right of every item except the last one
        recyclerSystem.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 10dp is converted to pixels once, when the decoration is created.
            private int space = DensityUtils.dip2px(getContext(), 10f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With 5 items, positions 0 to 3 get the right gap and position 4 gets none.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = space;
                }
            }
        });


        recyclerSystem.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (selectMaskImageView != null)
                    selectMaskImageView.setVisibility(View.INVISIBLE);
                // The mask is looked up inside the clicked item's own view, so it is that item's
                // border.
                selectMaskImageView = ((ImageView) view.findViewById(R.id.user_avatar_border));
                selectMaskImageView.setVisibility(View.VISIBLE);
                String url = recyclerSystemAdapter.getItem(position);
                doClickHeadSkin(url);
            }
        });

        // The adapter already starts with the locally known skins from its constructor; a server
        // result replaces that list through setNewData.
        UserSkinManager.getInstance().getServerSkin(new UserSkinManager.UserSkinCallback() {

            @Override
            public void onFail(String msg) {
                ToastUtil.show("获取皮肤失败: " + msg);
            }

            @Override
            public void onGetUserSkins(ArrayList<SkinConfig> skins) {
                List<String> urls = new ArrayList<String>();
                for (SkinConfig config : skins) {
                    urls.add(config.headimgurl);
                }
                recyclerSystemAdapter.setNewData(urls);
            }
        });
    }

    private void doClickHeadSkin(String url) {
        updateHeadImageUrl(url, false, false);
    }

    @Override
    public void registerOnCloseListener(CloseListener listener) {
        mCloseListener = listener;
    }


    /**
     * Binds avatar url strings; the binding shown here only sets each item's selection border.
     */
    private class RecyclerSystemAdapter extends BaseQuickAdapter<String> {

        public RecyclerSystemAdapter() {
            super(R.layout.item_avatar_modify, null);

            List<String> urls = new ArrayList<>();
            List<SkinConfig> skinConfigs = UserSkinManager.getInstance().getUserSkinInfos();
            for (SkinConfig config : skinConfigs) {
                urls.add(config.headimgurl);
            }
            addData(urls);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {


            ImageView mask = (ImageView) helper.convertView.findViewById(R.id.user_avatar_border);

            // The item whose url equals the current avatar gets a visible border, and that border
            // is recorded as the selection so a later click can hide it.
            boolean isSystemSelect = item.equals(LoginHelper.getAvatar());

            if (isSystemSelect) {
                selectMaskImageView = mask;
            }
            mask.setVisibility(isSystemSelect ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
