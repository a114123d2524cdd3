/*
 * Shows device images in a three-column staggered grid. onCreate wires the views and reads an
 * optional Common.PATH extra into pathClick. Every onResume then runs LoadMedia, which queries
 * MediaStore on a background thread, keeps only jpg/png paths except those containing pathClick,
 * and refills the adapter's list on the UI thread. Tapping an item opens EditImageActivityNew with
 * its path and position. The home and camera buttons close this screen and open the menu or the
 * camera preview.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solnenor.camera366.R;
import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.adapter.GalleryAdapterNew;
import com.solnenor.camera366.model.ItemGallery;

import java.util.ArrayList;

public class AlbumActivityNew extends AppCompatActivity {
    private RecyclerView rcvAlbum;
    /**
     * The adapter is given this very instance, so reloads clear and refill it in place instead of
     * assigning a new list.
     */
    private ArrayList<ItemGallery> listImage=new ArrayList<>();
    private GalleryAdapterNew galleryAdapter;
    private ImageView imvCameraAlbum,imvHomeAlbum;
    private ProgressBar progressBar;
    /**
     * Null when the intent has no Common.PATH extra, which turns off the exclusion filter in
     * LoadMedia.
     */
    private String pathClick=null;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_new);
        initViews();
        // Runs before onResume starts LoadMedia, so pathClick is set before the background filter
        // reads it.
        getData();
    }

    private void getData(){
        pathClick=getIntent().getStringExtra(Common.PATH);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh query on every resume, so images saved in the editor show up on return.
        new LoadMedia().execute();
    }

    private GalleryAdapterNew.onItemClickListener onItemClickListener = new GalleryAdapterNew.onItemClickListener() {
        @Override
        public void onItemClickListener(int position, String path) {
            Intent intent = new Intent(AlbumActivityNew.this, EditImageActivityNew.class);
            intent.putExtra(Common.PATH, path);
            intent.putExtra(Common.POSITION, position);
            startActivity(intent);
        }
    };

    private void initViews() {
        imvCameraAlbum=findViewById(R.id.imv_camera_album);
        imvHomeAlbum=findViewById(R.id.imv_home_album);
        imvHomeAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first drops the album from the back stack, so Back from the menu does
                // not return here.
                finish();
                Intent intent = new Intent(AlbumActivityNew.this, MenuActivity.class);
                startActivity(intent);
            }
        });
        imvCameraAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(AlbumActivityNew.this, CameraPreviewActivity.class);
                startActivity(intent);
            }
        });
        progressBar= findViewById(R.id.progressBar);
        rcvAlbum =findViewById(R.id.rcvAlbum);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rcvAlbum.setLayoutManager(staggeredGridLayoutManager);
        galleryAdapter=new GalleryAdapterNew(this,onItemClickListener,listImage);
        rcvAlbum.setAdapter(galleryAdapter);
    }

    private class LoadMedia extends AsyncTask<String, String, String> {
        private ArrayList<ItemGallery> found;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... f_url) {
            ArrayList<ItemGallery> list = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
            // A null selection returns every external image; sorting by DATE_ADDED with no
            // direction lists them oldest first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
            if (cursor != null) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    int datacolumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int datadd = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    String path = cursor.getString(datacolumn);
                    String dateadd = cursor.getString(datadd);
                    if(pathClick!=null){
                        // Both tests are substring matches: with pathClick "/p/a.jpg", "/p/a.jpg"
                        // is skipped, "/p/b.png" kept, and "/p/c.jpeg" skipped because it contains
                        // neither ".jpg" nor ".png".
                        if (!path.contains(pathClick)&&(path.contains(".jpg") || path.contains(".png"))){
                            ItemGallery itemGallery = new ItemGallery(path, dateadd, 0, 0);
                            list.add(itemGallery);
                        }
                    }
                    else {
                        if(path.contains(".jpg") || path.contains(".png")){
                            ItemGallery itemGallery = new ItemGallery(path, dateadd, 0, 0);
                            list.add(itemGallery);
                        }
                    }

                }
                cursor.close();
            }
            // Results are gathered in a local list first and replace the adapter's backing list
            // on the UI thread.
            found = list;
            // The return value is ignored; onPostExecute reads the found field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Runs on the UI thread, so the adapter's list is changed and notified on the same
            // thread that draws the grid.
            listImage.clear();
            listImage.addAll(found);
            galleryAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }
}
