/*
 * Lists image folders as rows, each showing its first image, its folder name and its file count;
 * tapping a row toggles a three-column grid of that folder's images inside the row. Grids and
 * their adapters are built on the first tap, then cached by row position in two maps. selectionMap
 * records which rows are expanded, so getView can re-attach the cached grid when a row view is
 * rebound. Each grid adapter reports picks to ChooseImageCallBkFun, which keeps one selection
 * across all folders and pushes it to the activity. setmList must be called before rows appear,
 * because getCount returns 0 while the list is null.
 */
package com.teldelia.ble.smartcar.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSelfPhotoAlbumActivity;
import com.teldelia.ble.smartcar.bean.PhotoAlbumBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.Utility;
import com.teldelia.ble.smartcar.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoAlbumAdapter extends BaseAdapter implements Interface.ChoooseImageCallBk{

    private Context mContext;
    private ArrayList<PhotoAlbumBean> mList;
    private Map<Integer, LatestImageChooseAdapter> mapGridAdapter;
    private Map<Integer, GridView> mapGridView;
    private SparseBooleanArray selectionMap;
    private Interface.ChoooseImageCallBk mCallBk;
    /**
     * Holds the chosen images across every folder, keyed by path hash with the path as value. It
     * is public and handed to the activity whole on each change.
     */
    public Map<Integer, String> chooseImageMap;
    private BBSelfPhotoAlbumActivity mAlbum;

    public PhotoAlbumAdapter(Context context, BBSelfPhotoAlbumActivity activity){
        this.mContext = context;
        this.mapGridAdapter = new HashMap<>();
        this.mapGridView = new HashMap<>();
        selectionMap = new SparseBooleanArray();
        // Grid adapters report picks back to this adapter through its own ChooseImageCallBkFun.
        mCallBk = this;
        chooseImageMap = new HashMap<>();
        mAlbum = activity;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setmList(ArrayList<PhotoAlbumBean> list){
        mList = list;
    }

    @Override
    public View getView(final int mPosition, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_selfphoto_albumchoose_item, null);
            viewholder.album_iv = (ImageView) convertView.findViewById(R.id.album_iv);
            viewholder.album_tv = (TextView) convertView.findViewById(R.id.album_tv);
            viewholder.album_grid_ll = (LinearLayout) convertView.findViewById(R.id.album_grid_ll);
            viewholder.album_ll = (LinearLayout) convertView.findViewById(R.id.album_ll);
            convertView.setTag(viewholder);
        }else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // The loader is given a file URI built from the folder's first image path.
        ExampleApplication.getInstance().imageLoader.displayImage("file://"+mList.get(mPosition).getFirstImagePath(), viewholder.album_iv, ExampleApplication.getInstance().headoptions);
        viewholder.album_tv.setText(getPathNameToShow(mList.get(mPosition)));

        // Row views are recycled, so the grid container is reset on every bind. Expanded rows get
        // their cached grid re-attached, and all other rows are emptied so they don't show another
        // folder's grid. addView is reached only for positions whose grid and adapter were cached
        // by the click handler, since that handler is the only place selectionMap is set to true.
        if (selectionMap.get(mPosition)){
            addView(mPosition, viewholder.album_grid_ll);
        }else {
            removeView(viewholder.album_grid_ll);
        }

        viewholder.album_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GridView gridView = mapGridView.get(mPosition);
                if (gridView == null){
                    gridView = new MyGridView(mContext);
                    gridView.setHorizontalSpacing(3);
                    gridView.setVerticalSpacing(3);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setNumColumns(3);
                    gridView.setVerticalScrollBarEnabled(false);
                    gridView.setGravity(Gravity.CENTER);
                    gridView.setVisibility(View.GONE);
                    mapGridView.put(mPosition, gridView);
                }

                // A grid that is GONE is collapsed, so this tap expands it and reloads its image
                // list from disk.
                if (gridView.getVisibility() == View.GONE){
                    gridView.setVisibility(View.VISIBLE);

                    LatestImageChooseAdapter gridAdapter = mapGridAdapter.get(mPosition);
                    if (gridAdapter == null){
                        gridAdapter = new LatestImageChooseAdapter(mContext);
                        gridAdapter.setImageList(getAllImagePathsByFolder(mList.get(mPosition).getPathName()));
                        gridAdapter.setChooseImageFun(mCallBk);
                        gridView.setAdapter(gridAdapter);
                        mapGridAdapter.put(mPosition, gridAdapter);
                    }else {
                        gridAdapter.setImageList(getAllImagePathsByFolder(mList.get(mPosition).getPathName()));
                        gridAdapter.notifyDataSetChanged();
                    }

                    // A View can have only one parent, so the cached grid is detached from
                    // whichever row held it before it is added here.
                    ViewGroup vg = (ViewGroup) gridView.getParent();
                    if (vg != null){
                        vg.removeView(gridView);
                    }

                    if (viewholder.album_grid_ll.getChildCount() > 0){
                        viewholder.album_grid_ll.removeAllViews();
                    }
                    viewholder.album_grid_ll.addView(gridView);
                    selectionMap.put(mPosition, true);
                }else {
                    // Collapsing only hides the grid; the next bind sees false in selectionMap and
                    // clears the container.
                    gridView.setVisibility(View.GONE);
                    selectionMap.put(mPosition, false);
                }

                // Rebinding makes getView reapply selectionMap to every visible row.
                noticchange();
            }
        });

        return convertView;
    }

    /**
     * Re-attaches the cached grid for an expanded row and refreshes its image list.
     */
    private void addView(int position, LinearLayout linearLayout){
        GridView gridView = mapGridView.get(position);
        LatestImageChooseAdapter gridAdapter = mapGridAdapter.get(position);

        gridView.setVisibility(View.VISIBLE);
        gridAdapter.setImageList(getAllImagePathsByFolder(mList.get(position).getPathName()));
        gridAdapter.notifyDataSetChanged();

        ViewGroup vg = (ViewGroup) gridView.getParent();
        if (vg != null){
            vg.removeView(gridView);
        }
        if (linearLayout.getChildCount() > 0){
            linearLayout.removeAllViews();
        }
        linearLayout.addView(gridView);
    }

    private void removeView(LinearLayout linearLayout){
        linearLayout.removeAllViews();
    }


    public static class ViewHolder {
        private ImageView album_iv;
        private TextView album_tv;
        private LinearLayout album_grid_ll;
        private LinearLayout album_ll;

    }

    private void noticchange(){
        notifyDataSetChanged();
    }

    /**
     * Takes the text after the last separator and appends the count. For example,
     * "/sdcard/DCIM/Camera" with 12 files gives "Camera(12)". A path with no separator is used
     * whole, because lastIndexOf returns -1.
     */
    private String getPathNameToShow(PhotoAlbumBean mInfo)
    {
        String name = "";
        name = mInfo.getPathName();
        name = name.substring(name.lastIndexOf(File.separator) + 1);
        name += "(" + mInfo.getFileCount() + ")";
        return name;
    }

    private ArrayList<String> getAllImagePathsByFolder(String path)
    {
        ArrayList<String> mlistPath = null;
        File file = new File(path);
        String[] allPath = file.list();
        if (allPath == null || allPath.length == 0)
        {
            return null;
        }
        mlistPath = new ArrayList<String>();
        for (int i = allPath.length - 1; i >= 0; i--)
        {
            if (Utility.isImage(allPath[i]))
            {
                mlistPath.add("file://" + path + File.separator + allPath[i]);
            }
        }
        return mlistPath;
    }

    @Override
    public void ChooseImageCallBkFun(int position, String path, boolean mIsChoose) {
        // keyed by the path, as positions repeat from folder to folder
        if (mIsChoose){
            chooseImageMap.put(path.hashCode(), path);
        }else {
            chooseImageMap.remove(path.hashCode());
        }
        // Fills the count into the string resource. For example, three chosen images format it
        // with 3.
        String dateString = mContext.getResources().getString(R.string.choosecount);
        String choosecount = String.format(dateString, chooseImageMap.size());
        mAlbum.choose_count_tv.setText(choosecount);

        mAlbum.update(chooseImageMap);

    }
}
