/*
 * Photo editor screen that loads one image from the intent's path into a mesh view and layers
 * tools over it: skin whitening and smoothing, preset filters, tone adjustments, brush strokes and
 * borders. Each tool opens as a fragment in a sliding panel and calls back into the public methods
 * here to change shared state. Beauty results become the base bitmap bmW, and every filter or
 * adjust change rebuilds a GPU filter chain from the current levels and renders it over that base.
 * Saving screenshots the on-screen container into the Pictures folder, and a share panel hands the
 * loaded image to social apps.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solnenor.camera366.R;
import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.adapter.TabEditAdapter;
import com.solnenor.camera366.fragment.AdjustFragmentNew;
import com.solnenor.camera366.fragment.BeautyFragmentNew;
import com.solnenor.camera366.fragment.BorderFragment;
import com.solnenor.camera366.fragment.BrushFragment;
import com.solnenor.camera366.fragment.FilterFragmentNew;
import com.solnenor.camera366.log.LogUtils;
import com.solnenor.camera366.omoshiroilib.ui.view.DrawView;
import com.solnenor.camera366.omoshiroilib.ui.view.MeshView;
import com.solnenor.camera366.omoshiroilib.util.AmniXSkinSmooth;
import com.solnenor.camera366.omoshiroilib.util.AnimationUtils;
import com.solnenor.camera366.omoshiroilib.util.DialogUtils;
import com.solnenor.camera366.omoshiroilib.util.DialogUtilsActionKhac;
import com.solnenor.camera366.omoshiroilib.util.MethodUtils;
import com.solnenor.camera366.omoshiroilib.util.ScreenShot;
import com.solnenor.camera366.omoshiroilib.util.ShareUtils;
import com.ixnono.magicfilter.filter.advanced.GPUImageFilterGroup;
import com.ixnono.magicfilter.filter.advanced.GPUImageVignetteFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageContrastFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageExposureFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageHighlightShadowFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageSaturationFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageSharpenFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.ixnono.magicfilter.filter.base.GPUImage;
import com.ixnono.magicfilter.filter.helper.MagicFilterFactory;
import com.ixnono.magicfilter.filter.helper.MagicFilterType;

import java.io.File;
import java.util.ArrayList;

public class EditImageActivityNew extends AppCompatActivity {
    /**
     * Panel that hosts the current tool fragment; whether it is shown decides what Back and
     * imgSaveDraw do.
     */
    private FrameLayout frameEditImage;

    /**
     * imgSaveDraw both previews the latest drawing snapshot and, when tapped, closes the open tool
     * panel.
     */
    private ImageView imgOk, imgCancel, imgBorder, imgDown, imgSaveDraw;

    private LinearLayout imgBack, imgSave;

    private MeshView meshView;

    private DrawView drawingView;

    private RelativeLayout rltContainer, rltDraw, layoutMain;

    private LinearLayout layoutShare, layoutBotMain;

    private RelativeLayout layoutBot;

    private ImageView imgShareFaceBook, imgShareMess, imgShareTwitter, imgShareInsta;

    /**
     * Snapshot stacks of the drawing layer: listDraw holds up to 10 states with the newest last,
     * and listRedo holds states taken off by undo until the next stroke clears it.
     */
    private ArrayList<Bitmap> listDraw, listRedo;

    private ProgressBar progressBar;

    private int screenWidth;

    /**
     * Square thumbnail cut from the loaded photo by resizeBitmap, set once Glide delivers the
     * image.
     */
    public Bitmap bmResize;

    private RecyclerView rcvTabEdit;

    private RelativeLayout.LayoutParams paramsContainer, paramsLayoutShare;

    private TabEditAdapter tabEditAdapter;

    private AmniXSkinSmooth amniXSkinSmooth;

    private String pathImage;

    /**
     * bmOriginal is the photo as loaded and the input of every beauty pass; bmW is the base that
     * filters and adjustments render over, starting as the original and replaced by each beauty
     * result; bmFilter holds the last GPU render; bmBeautifull is the last beauty output, or null
     * if a pass produced none.
     */
    private Bitmap bmOriginal, bmFilter, bmW, bmBeautifull;

    private GPUImage gpuImage;

    private GPUImageFilterGroup filterGroup;

    /**
     * Preset chosen through setFilter, added to the chain only while positionFilter is not 0.
     */
    private MagicFilterType magicFilterType;

    /**
     * Starting levels are the neutral ones: setFilterGroup adds no stage for a level that still
     * equals its starting value, so an untouched photo is shown as loaded.
     */
    private int processExposure = 50, processBrightness = 50, processContrast = 50, processSaturation = 100, processSharpen = 50, processVignette = 0, processTemperature = 30;
    private int processHighlight = 0;
    private int beauty = -1, tabSelect = 0;

    private AsyncTask asyncTaskBeautiful;
    /**
     * Levels for the pending beauty pass, built in setBeauty from the committed smooth and white
     * plus the one being changed.
     */
    private int smoothProcess, whiteProcess;
    private int positionFilter = 0;
    private int positionBorder = 0;
    private int positionBrush = 0;

    /**
     * Committed whiteness and smoothness, updated only after a beauty pass succeeds, and passed to
     * the beauty fragments as their starting levels.
     */
    private int smooth = 0, white = 0;

    /**
     * Full height the share panel grows to.
     */
    private int heightBot;

    /**
     * Package names of the apps the share buttons target.
     */
    private final String FACEBOOK = "com.facebook.katana";
    private final String TWITTER = "com.twitter.android";
    private final String MESSENGER = "com.facebook.orca";
    private final String INSTAGRAM = "com.instagram.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image_new);

        // getData must run first because setData reads pathImage and screenWidth, and initViews
        // must come before initListener and setData, which use the views and adapter it assigns.
        getData();

        initViews();

        initListener();

        setData();

        // Posted so it runs after the first layout pass. Until then heightBot is 0, and then it is
        // the bottom bar's measured height, which the share panel animates to.
        layoutBot.post(new Runnable() {
            @Override
            public void run() {
                heightBot = layoutBot.getHeight();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tool panel, leaving mesh and drawing modes off; only with no
        // panel shown does it ask to leave the editor.
        if (frameEditImage.isShown()) {
            if (meshView.getShowing()) {
                meshView.setShowing(false);
            }
            if (drawingView.isDraw()) {
                drawingView.setDraw(false);
            }
            AnimationUtils.slideToBottom(frameEditImage, getSupportFragmentManager());
        } else {
            clickBack();
        }
    }

    /**
     * Creates the draw stacks, the GPU renderer and the tab adapter, and looks up the views. The
     * layout params of rltContainer and layoutShare are kept so later code can resize those views
     * by editing the params and calling requestLayout.
     */
    private void initViews() {
        listDraw = new ArrayList<>();
        listRedo = new ArrayList<>();
        amniXSkinSmooth = AmniXSkinSmooth.getInstance();
        gpuImage = new GPUImage(this);

        layoutMain = findViewById(R.id.layoutMain);
        imgBack = findViewById(R.id.imgBack);
        imgCancel = findViewById(R.id.imgCancel);
        imgSave = findViewById(R.id.imgSave);
        imgOk = findViewById(R.id.imgOk);
        rltContainer = findViewById(R.id.rltContainer);
        meshView = findViewById(R.id.meshView);
        rltDraw = findViewById(R.id.rltDraw);
        imgSaveDraw = findViewById(R.id.imgSaveDraw);
        drawingView = findViewById(R.id.drawingView);
        imgBorder = findViewById(R.id.imgBorder);
        progressBar = findViewById(R.id.progressBar);
        rcvTabEdit = findViewById(R.id.rcvTabEdit);
        frameEditImage = findViewById(R.id.frameEditImage);
        paramsContainer = (RelativeLayout.LayoutParams) rltContainer.getLayoutParams();
        tabEditAdapter = new TabEditAdapter(this, onTabEditAdapterListener);
        layoutBotMain = findViewById(R.id.toolbar);
        imgDown = findViewById(R.id.imgDown);
        layoutShare = findViewById(R.id.layoutShare);
        paramsLayoutShare = (RelativeLayout.LayoutParams) layoutShare.getLayoutParams();
        layoutBot = findViewById(R.id.layoutBot);
        imgShareInsta = findViewById(R.id.imgShareInsta);
        imgShareFaceBook = findViewById(R.id.imgShareFaceBook);
        imgShareMess = findViewById(R.id.imgShareMess);
        imgShareTwitter = findViewById(R.id.imgShareTwitter);
    }

    private void initListener() {
        imgBack.setOnClickListener(onClickListener);
        imgSave.setOnClickListener(onClickListener);
        imgCancel.setOnClickListener(onClickListener);
        imgOk.setOnClickListener(onClickListener);
        meshView.setOnMove(onMove);
        drawingView.setOnActionUpSave(onActionUpSave);
        imgSaveDraw.setOnClickListener(onClickListener);
        imgShareInsta.setOnClickListener(onClickListener);
        imgShareFaceBook.setOnClickListener(onClickListener);
        imgShareMess.setOnClickListener(onClickListener);
        imgShareTwitter.setOnClickListener(onClickListener);
        imgDown.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all buttons, branching on which view was clicked. The share buttons pass
     * pathImage, the file the editor loaded, rather than a saved edit.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("editlog", "onClick");
            if (v == imgBack) {
                clickBack();
            } else if (v == imgSave) {
                saveImage();
            } else if (v == imgSaveDraw) {
                // Same panel-closing steps as onBackPressed, but with no panel open the tap does
                // nothing.
                if (frameEditImage.isShown()) {
                    if (meshView.getShowing()) {
                        meshView.setShowing(false);
                    }

                    if (drawingView.isDraw()) {
                        drawingView.setDraw(false);
                    }

                    AnimationUtils.slideToBottom(frameEditImage, getSupportFragmentManager());
                }
            } else if (v == imgDown) {
                clickIconHideShare();
            } else if (v == imgShareFaceBook) {
                ShareUtils.shareByApp(EditImageActivityNew.this, FACEBOOK, "", pathImage);
            } else if (v == imgShareInsta) {
                ShareUtils.shareByApp(EditImageActivityNew.this, INSTAGRAM, "", pathImage);
            } else if (v == imgShareMess) {
                ShareUtils.shareByApp(EditImageActivityNew.this, MESSENGER, "", pathImage);
            } else if (v == imgShareTwitter) {
                ShareUtils.shareByApp(EditImageActivityNew.this, TWITTER, "", pathImage);
            }
        }
    };

    private void setData() {
        rcvTabEdit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvTabEdit.setAdapter(tabEditAdapter);

        // Glide decodes the image at pathImage and the listener takes the bitmap and sizes the
        // container. Returning true from onResourceReady means Glide does not put the drawable on
        // meshView itself; setImageBitmapToView does that.
        Glide.with(this)
                .load(pathImage)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Every tool needs the loaded photo, so the editor closes when it fails to
                        // load. Returning false lets Glide handle the failure in its default way.
                        Toast.makeText(EditImageActivityNew.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        bmOriginal = ((BitmapDrawable) resource).getBitmap();
                        bmResize = resizeBitmap(bmOriginal);
                        // Fits the container to the photo's aspect ratio. A relatively wide photo
                        // fills the screen width: a 4000x3000 photo on a 1080-pixel-wide screen
                        // gets a 1080x810 container. Otherwise it fills layoutMain's height, read
                        // in a post so the layout has its measured size.
                        if (ratioBitmapVsScreen(bmOriginal) == 0) {
                            //ratio width current > height current
                            paramsContainer.width = screenWidth;
                            paramsContainer.height = screenWidth * bmOriginal.getHeight() / bmOriginal.getWidth();
                            rltContainer.requestLayout();
                        } else {
                            layoutMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    paramsContainer.height = layoutMain.getHeight();
                                    paramsContainer.width = layoutMain.getHeight() * bmOriginal.getWidth() / bmOriginal.getHeight();
                                    rltContainer.requestLayout();
                                }
                            });
                        }
                        // Until a beauty pass runs, filters and adjustments start from the
                        // unedited photo.
                        bmFilter = bmOriginal;
                        bmW = bmOriginal;
                        meshView.setImageBitmapToView(bmOriginal, true);
                        return true;
                    }
                }).into(meshView);
    }

    /**
     * Returns 0 when the bitmap is wider relative to layoutMain than it is tall, else 1. For a
     * 3000x4000 bitmap in a 1080x1600 layout, 3000/1080 ≈ 2.78 beats 4000/1600 = 2.5, so it
     * returns 0. Equal ratios return 1.
     */
    private int ratioBitmapVsScreen(Bitmap bitmap) {
        int widthScreen = layoutMain.getWidth();
        int heightScreen = layoutMain.getHeight();

        float ratioWidth = (float) bitmap.getWidth() / widthScreen;
        float ratioHeight = (float) bitmap.getHeight() / heightScreen;

        return ratioWidth > ratioHeight ? 0 : 1;
    }

    private void getData() {
        // Path of the photo to edit, from the launching intent under Common.PATH.
        pathImage = getIntent().getStringExtra(Common.PATH);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Maps tab positions to tools: 0 whitening and 1 smoothing (both BeautyFragmentNew, given the
     * mode and the committed level), 2 filters, 3 brush, 4 borders, 5 tone adjustments. Every
     * fragment's check and cancel go through onBackPressed, which only closes the panel, so
     * changes already applied stay.
     */
    private TabEditAdapter.OnTabEditAdapterListener onTabEditAdapterListener = new TabEditAdapter.OnTabEditAdapterListener() {
        @Override
        public void onTabClick(int position) {
            switch (position) {
                case 0: {
                    selectFragment(new BeautyFragmentNew(1, white, new BeautyFragmentNew.OnClickItemBeauyFragment() {
                        @Override
                        public void onReset() {
                            // Reset only shows the original photo again; white, smooth and bmW
                            // keep their values.
                            meshView.setImageBitmapToView(bmOriginal, true);
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }

                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }
                    }));
                }
                break;
                case 1: {
                    selectFragment(new BeautyFragmentNew(2, smooth, new BeautyFragmentNew.OnClickItemBeauyFragment() {
                        @Override
                        public void onReset() {
                            meshView.setImageBitmapToView(bmOriginal, true);
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }

                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }
                    }));
                }
                break;
                case 2:
                    selectFragment(new FilterFragmentNew(positionFilter, new FilterFragmentNew.OnClickActionFilterNew() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));
                    break;
                case 3: {
                    selectFragment(new BrushFragment(positionBrush, new BrushFragment.OnClickActionBrush() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));

                    // Must come after selectFragment, which switches drawing off before opening
                    // any tool.
                    drawingView.setDraw(true);
                    drawingView.setVisibility(View.VISIBLE);
                    drawingView.updateList(positionBrush);
                }
                break;
                case 4:
                    selectFragment(new BorderFragment(positionBorder, new BorderFragment.OnClickActionBorder() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));
                    break;
                case 5:
                    // Passes the current levels so the sliders open where they were left; vignette
                    // is not among them.
                    selectFragment(new AdjustFragmentNew(processExposure, processBrightness, processContrast, processSaturation, processSharpen, processTemperature, processHighlight, new AdjustFragmentNew.OnClickActionAdjust() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));
                    break;
            }
        }
    };

    /**
     * Mesh move callback; it takes no action here.
     */
    private MeshView.onMove onMove = new MeshView.onMove() {
        @Override
        public void onMeshViewChangeLocation() {
        }
    };

    /**
     * Runs a beauty pass for one level while keeping the other committed; to == 1 sets whiteness,
     * any other value smoothness. With white = 3 committed and smoothness slid to 5, the pass runs
     * with whiteness 3 and smoothness 5, and the SDK receives 500 and 3.
     */
    public void setBeauty(final int to, final int process) {
        whiteProcess = white;
        smoothProcess = smooth;

        if (to == 1) {
            whiteProcess = process;
        } else {
            smoothProcess = process;
        }

        //progress loading
        progressBar.setVisibility(View.VISIBLE);
        // The pass keeps its own levels, as a later slide changes the fields while it runs.
        final int passWhite = whiteProcess, passSmooth = smoothProcess;

        // The pass runs off the main thread and progressBar stays visible until onPostExecute.
        asyncTaskBeautiful = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Each pass starts from a fresh copy of the unedited photo, so results never stack
                // across passes; both levels are applied together every time.
                Bitmap bm = bmOriginal.copy(Bitmap.Config.ARGB_8888, false);
                // The SDK calls keep a fixed order: store the bitmap, init, run the beauty steps,
                // take the result with getBitmapAndFree, then uninit.
                amniXSkinSmooth.storeBitmap(bm, false);
                amniXSkinSmooth.initSdk();
                amniXSkinSmooth.startFullBeauty(passSmooth * 100, passWhite);
                amniXSkinSmooth.startSkinSmoothness(passSmooth * 100);
                amniXSkinSmooth.startSkinWhiteness(passWhite);
                bmBeautifull = amniXSkinSmooth.getBitmapAndFree();
                amniXSkinSmooth.unInitSdk();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                // setFilterGroup renders the current filter and adjustments over the new beauty
                // result, then applyBeauty commits the level and makes that result the base bmW,
                // so later filter or adjust calls start from it. When no result came back, the
                // committed levels and bmW stay as they were.
                if (bmBeautifull != null) {
                    setFilterGroup(bmBeautifull);
                    applyBeauty(to, process);
                } else {
                    Toast.makeText(EditImageActivityNew.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Commits the level only after a successful pass, so white and smooth match the pass that
     * produced bmW.
     */
    private void applyBeauty(int to, int process) {
        if (to == 1) {
            white = process;
        } else {
            smooth = process;
        }

        if (bmBeautifull != null) {
            bmW = bmBeautifull;
        }
    }

    /**
     * Remembers the brush so the brush tab reopens with it, and hands it to the drawing view.
     */
    public void setBrush(int position) {
        positionBrush = position;
        drawingView.updateList(position);
    }

    /**
     * Moves the newest snapshot onto the redo stack and previews the one before it, or clears the
     * preview when none is left. With [a, b, c], c goes to listRedo and b is shown. An empty stack
     * changes nothing.
     */
    public void undoDraw() {
        if (listDraw.size() > 0) {
            int x = listDraw.size() - 1;
            listRedo.add(listDraw.get(x));
            listDraw.remove(listDraw.get(x));
            if (x == 0) {
                imgSaveDraw.setImageBitmap(null);
            } else {
                imgSaveDraw.setImageBitmap(listDraw.get(x - 1));
            }
        }
        LogUtils.d(listDraw.size() + " " + listRedo.size());
    }

    /**
     * Moves the most recently undone snapshot back onto listDraw and previews it; with nothing
     * undone it changes nothing.
     */
    public void redoDraw() {
        if (listRedo.size() > 0) {
            int x = listRedo.size() - 1;
            listDraw.add(listRedo.get(x));
            listRedo.remove(listRedo.get(x));
            imgSaveDraw.setImageBitmap(listDraw.get(listDraw.size() - 1));
        }
        LogUtils.d(listDraw.size() + " " + listRedo.size());
    }

    /**
     * After each stroke, captures the whole drawing layer as a bitmap. A new stroke clears the
     * redo stack, and at 10 snapshots the oldest is dropped before adding, so listDraw never holds
     * more than 10.
     */
    private DrawView.OnActionUpSave onActionUpSave = new DrawView.OnActionUpSave() {
        @Override
        public void onActionUp() {
            Bitmap bm = ScreenShot.getInstance().takeScreenShotOfView(rltDraw);
            listRedo.clear();
            if (listDraw.size() == 10) {
                listDraw.remove(listDraw.get(0));
                listDraw.add(bm);
            } else {
                listDraw.add(bm);
            }

            imgSaveDraw.setImageBitmap(bm);
        }
    };

    /**
     * Position 0 removes the border; any other position builds a border bitmap the size of the
     * original photo, not of the on-screen container.
     */
    public void selectBorder(int position) {
        positionBorder = position;
        if (position == 0) {
            imgBorder.setImageBitmap(null);
        } else {
            Bitmap bitmap = MethodUtils.createBorder(this, bmOriginal.getWidth(), bmOriginal.getHeight(), position);
            imgBorder.setImageBitmap(bitmap);
        }
    }

    /**
     * Scales the photo down by an integer factor and cuts a centered square. The factor is the
     * shorter side divided by 160, which keeps the square's side from 160 to 319 pixels: a
     * 4000x3000 photo gives factor 18, a 222x166 scaled image and a 166x166 square starting at x =
     * 28. When the shorter side is under 160 the factor is 0 and the photo keeps its size before
     * cropping.
     */
    private Bitmap resizeBitmap(Bitmap bitmap) {
        int bagi;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            bagi = bitmap.getHeight() / 160;
        } else {
            bagi = bitmap.getWidth() / 160;
        }

        Bitmap resizeImg, dstBmp;

        if (bagi != 0) {
            resizeImg = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / bagi, bitmap.getHeight() / bagi, false);
            // Landscape or square images lose equal strips from left and right; portrait ones from
            // top and bottom.
            if (resizeImg.getWidth() >= resizeImg.getHeight()) {
                dstBmp = Bitmap.createBitmap(resizeImg, resizeImg.getWidth() / 2 - resizeImg.getHeight() / 2, 0, resizeImg.getHeight(), resizeImg.getHeight());
            } else {
                dstBmp = Bitmap.createBitmap(resizeImg, 0, resizeImg.getHeight() / 2 - resizeImg.getWidth() / 2, resizeImg.getWidth(), resizeImg.getWidth());
            }
        } else {
            resizeImg = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            if (resizeImg.getWidth() >= resizeImg.getHeight()) {
                dstBmp = Bitmap.createBitmap(resizeImg, resizeImg.getWidth() / 2 - resizeImg.getHeight() / 2, 0, resizeImg.getHeight(), resizeImg.getHeight());
            } else {
                dstBmp = Bitmap.createBitmap(resizeImg, 0, resizeImg.getHeight() / 2 - resizeImg.getWidth() / 2, resizeImg.getWidth(), resizeImg.getWidth());
            }
        }
        return dstBmp;
    }

    /**
     * Builds a new chain on every call: the preset first, then one stage per level that differs
     * from its neutral value, in the order below. With no stages, bm is shown unfiltered and
     * bmFilter keeps its previous value.
     */
    private void setFilterGroup(Bitmap bm) {
        filterGroup = new GPUImageFilterGroup();
        if (positionFilter != 0) {
            filterGroup.addFilter(MagicFilterFactory.initFilters(magicFilterType, this));
        }
        if (processBrightness != 50) {
            // Brightness 50 maps to 0; 0 gives -0.5 and 100 gives 0.5.
            float fBr = (float) processBrightness / 100 - 0.5f;
            filterGroup.addFilter(new GPUImageBrightnessFilter(fBr));
        }

        if (processContrast != 50) {
            // Contrast 50 maps to 1.0, the unchanged value; 0 gives 0.5 and 100 gives 1.5.
            float fCt = (float) processContrast / 100 + 0.5f;
            filterGroup.addFilter(new GPUImageContrastFilter(fCt));
        }

        if (processExposure != 50) {
            // Exposure uses the brightness mapping: 80 gives 0.3.
            float fEx = (float) processExposure / 100 - 0.5f;
            filterGroup.addFilter(new GPUImageExposureFilter(fEx));
        }

        if (processSaturation != 100) {
            // Saturation is the level over 100, so the neutral 100 maps to 1.0 and 0 maps to 0.0,
            // fully gray.
            float fSa = (float) processSaturation / 100;
            filterGroup.addFilter(new GPUImageSaturationFilter(fSa));
        }

        if (processSharpen != 50) {
            // Sharpen 50 maps to 0, 0 to -1 and 100 to 1.
            float fSha = (float) processSharpen / 50 - 1;
            filterGroup.addFilter(new GPUImageSharpenFilter(fSha));
        }
        if (processVignette != 0) {
            // A level of 100 gives 0.75, moving the vignette start from 0.75 to 0; 40 gives 0.3,
            // so it starts at 0.45.
            float fVi = (float) processVignette * 75 / 10000;
            filterGroup.addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
                    new float[]{0.0f, 0.0f, 0.0f}, 0.75f - fVi, 0.75f));
        }

        if (processTemperature != 30) {
            // Temperature 30 gives 5000, the filter's neutral value; 50 gives 7000. Tint stays at
            // 0.
            float fTem = (float) processTemperature * 100 + 2000;
            filterGroup.addFilter(new GPUImageWhiteBalanceFilter(fTem, 0.0f));
        }

        if (processHighlight != 0) {
            float fH = (float) processHighlight / 100;
            // Shadows stay at 0 and the highlights value falls as the level rises: 30 gives 0.7.
            filterGroup.addFilter(new GPUImageHighlightShadowFilter(0f, 1 - fH));
        }

        if (filterGroup.getSize() > 0) {
            // The renderer's previous image is cleared before the new base and chain are set, and
            // the render becomes both bmFilter and the shown image.
            gpuImage.deleteImage();
            gpuImage.setImage(bm);
            gpuImage.setFilter(filterGroup);
            bmFilter = gpuImage.getBitmapWithFilterApplied();
            meshView.setImageBitmapToView(bmFilter, false);
        } else {
            meshView.setImageBitmapToView(bm, false);
        }
    }

    /**
     * Position 0 means no preset, and the type is used only for other positions. Re-renders over
     * bmW.
     */
    public void setFilter(int position, MagicFilterType type) {
        positionFilter = position;
        magicFilterType = type;

        setFilterGroup(bmW);
    }

    /**
     * Mode picks the level to change: 0 brightness, 1 contrast, 2 exposure, 3 saturation, 4
     * sharpen, 5 temperature, 6 highlight. Any other mode changes no level but still re-renders.
     */
    public void adjust(int mode, int process) {
        switch (mode) {
            case 0:
                processBrightness = process;
                break;
            case 1:
                processContrast = process;
                break;
            case 2:
                processExposure = process;
                break;
            case 3:
                processSaturation = process;
                break;
            case 4:
                processSharpen = process;
                break;
            case 5:
                processTemperature = process;
                break;
            case 6:
                processHighlight = process;
                break;
        }
        setFilterGroup(bmW);
    }

    /**
     * Swaps the bottom toolbar for the share panel, growing its height from 0 to heightBot while
     * sliding it down by the same distance over 500 ms. If the post in onCreate has not run yet,
     * heightBot is 0 and the panel does not grow.
     */
    private void clickIconShare() {
        layoutBotMain.setVisibility(View.GONE);
        layoutShare.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, heightBot);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                Log.d("editlog", value + " value");
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
                imgBack.setVisibility(View.INVISIBLE);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutShare, "translationY", 0, heightBot);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    /**
     * Reverses clickIconShare; the toolbar and back button come back when the slide ends or is
     * cancelled, so a cancelled animation does not leave them hidden.
     */
    private void clickIconHideShare() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(heightBot, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutShare, "translationY", heightBot, 0);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutBotMain.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                layoutBotMain.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Asks for confirmation before closing; cancel keeps the editor open.
     */
    private void clickBack() {
        DialogUtilsActionKhac.showDialog(this,
                getString(R.string.exit_mess),
                new DialogUtilsActionKhac.ExitDialogListenerActionKhac() {
                    @Override
                    public void clickOk() {
                        finish();
                    }

                    @Override
                    public void clickCancel() {
                    }
                });
    }

    /**
     * The dialog offers save, cancel and share. Save leaves mesh mode, closes any open tool panel,
     * captures rltContainer as drawn on screen and writes it to the Pictures folder, with a toast
     * once the file is written. Share opens the share panel without saving.
     */
    private void saveImage() {
        DialogUtils.showDialog(this, getString(R.string.save_mess), new DialogUtils.ExitDialogListener() {
            @Override
            public void clickOk() {
                if (meshView.getShowing()) {
                    meshView.setShowing(false);
                }
                tabSelect = 0;
                beauty = -1;
                if (frameEditImage.getVisibility() == View.VISIBLE) {
                    AnimationUtils.slideToBottom(frameEditImage, EditImageActivityNew.this.getSupportFragmentManager());
                }

                //get screen to bitmap
                Bitmap bm = ScreenShot.getInstance().takeScreenShotOfView(rltContainer);
                ScreenShot.getInstance().saveScreenshotToPicturesFolder(EditImageActivityNew.this, bm, "", true, new ScreenShot.Succesfull() {
                    @Override
                    public void result(File path) {
                        Toast.makeText(EditImageActivityNew.this, "Success", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void clickCancel() {
            }

            @Override
            public void clickShare() {
                clickIconShare();
            }
        });
    }

    /**
     * Every tool opens the same way: drawing and mesh modes are switched off, the panel slides up,
     * and the new fragment replaces whatever tool was in frameEditImage.
     */
    private void selectFragment(Fragment fragment) {
        if (drawingView.isDraw()) {
            drawingView.setDraw(false);
        }

        if (meshView.getShowing()) {
            meshView.setShowing(false);
        }

        AnimationUtils.slideToTop(frameEditImage);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameEditImage, fragment).commit();
    }
}
