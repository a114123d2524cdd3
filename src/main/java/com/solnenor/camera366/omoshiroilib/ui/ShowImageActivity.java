/*
 * Shows one image whose path comes in the launching Intent, and offers back, edit, delete and
 * share actions. onCreate reads the extras, binds views, wires one shared click listener and loads
 * the image with Glide. It then measures the bottom bar into heightBot after layout. That height
 * drives both share-panel animations: opening hides the main bar and grows the panel from 0 to
 * heightBot, and closing reverses this and restores the main bar. Leaving through back or delete
 * starts the album screen and finishes this one, attaching the path and position only after a
 * delete.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solnenor.camera366.R;
import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.omoshiroilib.util.DialogUtils;
import com.solnenor.camera366.omoshiroilib.util.MethodUtils;
import com.solnenor.camera366.omoshiroilib.util.ShareUtils;

public class ShowImageActivity extends AppCompatActivity {
    private ImageView imgBack, imgShow, imgShare, imgEdit, imgDelete;
    private RelativeLayout layoutBot, layoutBotMain;
    private LinearLayout layoutShare;
    /**
     * Bottom bar height in pixels, 0 until the posted measurement runs; the share panel opens to
     * exactly this height.
     */
    private int heightBot;
    private RelativeLayout.LayoutParams paramsLayoutShare;
    private String pathImage;
    /**
     * Index received from the caller, 0 when the extra is absent; it is only sent back to the
     * album after a delete.
     */
    private int position;
    private ImageView imgShareInsta, imgShareMess,
            imgShareFaceBook, imgShareMore, imgShareTwitter, imgDown;
    private final String FACEBOOK = "com.facebook.katana";
    private final String TWITTER = "com.twitter.android";
    private final String MESSENGER = "com.facebook.orca";
    private final String INSTAGRAM = "com.instagram.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        getData();
        initViews();
        initListener();
        setData();
        // The height is read in a posted runnable because getHeight() returns 0 before the first
        // layout pass; a share tap before it runs animates from 0 to 0.
        layoutBot.post(new Runnable() {
            @Override
            public void run() {
                heightBot = layoutBot.getHeight();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the on-screen back icon, reopening the album without delete
        // extras instead of just popping this activity.
        intentAlbum(false);
    }

    private void setData() {
        Glide.with(this)
                .load(pathImage)
                .into(imgShow);
    }

    private void getData() {
        position = getIntent().getIntExtra(Common.POSITION, 0);
        pathImage = getIntent().getStringExtra(Common.PATH);
    }

    private void initViews() {
        imgBack = findViewById(R.id.imgBack);
        imgShow = findViewById(R.id.imgShow);
        layoutBot = findViewById(R.id.layoutBot);
        layoutBotMain = findViewById(R.id.layoutBotMain);
        imgShare = findViewById(R.id.imgShare);
        imgEdit = findViewById(R.id.imgEdit);
        imgDelete = findViewById(R.id.imgDelete);
        layoutShare = findViewById(R.id.layoutShare);
        imgShareInsta = findViewById(R.id.imgShareInsta);
        imgShareFaceBook = findViewById(R.id.imgShareFaceBook);
        imgShareMess = findViewById(R.id.imgShareMess);
        imgShareTwitter = findViewById(R.id.imgShareTwitter);
        imgShareMore = findViewById(R.id.imgShareMore);
        imgDown = findViewById(R.id.imgDown);
        // Kept so the animators can change the panel's height in place; the cast requires
        // layoutShare's parent to be a RelativeLayout.
        paramsLayoutShare = (RelativeLayout.LayoutParams) layoutShare.getLayoutParams();
    }

    private void initListener() {
        imgBack.setOnClickListener(onClickListener);
        imgShare.setOnClickListener(onClickListener);
        imgEdit.setOnClickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
        imgShareInsta.setOnClickListener(onClickListener);
        imgShareFaceBook.setOnClickListener(onClickListener);
        imgShareMess.setOnClickListener(onClickListener);
        imgShareMore.setOnClickListener(onClickListener);
        imgShareTwitter.setOnClickListener(onClickListener);
        imgDown.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all ten buttons and dispatches by comparing the clicked view against the
     * fields by reference; each share button passes empty text and the current image path.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == imgBack) {
                intentAlbum(false);
            } else if (view == imgShare) {
                clickIconShare();
            } else if (view == imgDown) {
                clickIconHideShare();
            } else if (view == imgDelete) {
                clickIconDelete();
            } else if (view == imgShareFaceBook) {
                ShareUtils.shareByApp(ShowImageActivity.this, FACEBOOK,
                        "", pathImage);
            } else if (view == imgShareInsta) {
                ShareUtils.shareByApp(ShowImageActivity.this, INSTAGRAM,
                        "", pathImage);
            } else if (view == imgShareMess) {
                ShareUtils.shareByApp(ShowImageActivity.this, MESSENGER,
                        "", pathImage);
            } else if (view == imgShareTwitter) {
                ShareUtils.shareByApp(ShowImageActivity.this, TWITTER,
                        "", pathImage);
            } else if (view == imgShareMore) {
                ShareUtils.shareMore(ShowImageActivity.this, pathImage);
            } else if (view == imgEdit) {
                clickIconEdit();
            }
        }
    };

    private void clickIconEdit() {
        Intent intent = new Intent(this, EditImageActivityNew.class);
        intent.putExtra(Common.PATH, pathImage);
        startActivity(intent);
    }

    /**
     * Deletion waits for the dialog's OK; cancel and share do nothing, leaving the file and this
     * screen as they are.
     */
    private void clickIconDelete() {
        DialogUtils.showDialog(this, getString(R.string.delete_mess),
                new DialogUtils.ExitDialogListener() {
                    @Override
                    public void clickOk() {
                        MethodUtils.deleteFile(ShowImageActivity.this, pathImage);
                        intentAlbum(true);
                    }

                    @Override
                    public void clickCancel() {

                    }

                    @Override
                    public void clickShare() {

                    }
                });
    }

    /**
     * isDelete decides whether the album receives this image's path and position; either way a new
     * album activity starts and finish() takes this one off the back stack.
     */
    private void intentAlbum(boolean isDelete) {
        Intent intent = new Intent(this, AlbumActivityNew.class);
        if (isDelete) {
            intent.putExtra(Common.PATH, pathImage);
            intent.putExtra(Common.POSITION, position);
        }
        startActivity(intent);
        finish();
    }

    private void clickIconHideShare() {
        // Hiding runs two 500 ms animators in parallel. The panel's height shrinks from heightBot
        // to 0 while it slides down by the same amount.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(heightBot, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // Height and padding come from the same value each frame, so the panel and the
                // image inset shrink together; requestLayout makes the edited LayoutParams height
                // take effect.
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
                // Padding is half the animated value on every side, so it shrinks back to 0.
                imgShow.setPadding(value / 2, value / 2, value / 2, value / 2);
                imgShow.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
        // translationY runs opposite to the height, from 0 to heightBot, so the panel slides down
        // while collapsing; with heightBot 200 it ends 200 px lower after 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutShare, "translationY", 0, heightBot);
        objectAnimator.setDuration(500);
        objectAnimator.start();

        // Only the translation animator has a listener; both animators share the 500 ms duration,
        // so its end marks the end of the hide.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The end state swaps the panels back and shows the back icon that the open
                // animation hid.
                layoutBotMain.setVisibility(View.VISIBLE);
                layoutShare.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel applies the same state as end, so the main bar is not left hidden.
                layoutBotMain.setVisibility(View.VISIBLE);
                layoutShare.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void clickIconShare() {
        // The panels are swapped before animating, so the share panel shows from the first frame
        // at height 0 and the main bar is already gone.
        layoutBotMain.setVisibility(View.GONE);
        layoutShare.setVisibility(View.VISIBLE);
        // This mirrors the hide path. Height runs from 0 to heightBot, translation from heightBot
        // to 0, and padding grows to half of heightBot.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, heightBot);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                Log.d("datdb", value + " value");
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
                // Padding grows to heightBot / 2 on each side; with heightBot 300 the image ends
                // inset by 150 px all round, and integer division drops any half pixel.
                imgShow.setPadding(value / 2, value / 2, value / 2, value / 2);
                imgShow.requestLayout();
                // INVISIBLE keeps the back icon's layout space, and clickIconHideShare sets it
                // VISIBLE again when its slide ends.
                imgBack.setVisibility(View.INVISIBLE);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
        // The slide goes from heightBot up to 0, the reverse of the hide path.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutShare, "translationY", heightBot, 0);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }
}
