/*
 * Lets the user pick and preview the warning ring. The list's first entry is the bundled asset
 * "Bugoo speed.mp3", the rest come from the warnring table, and a footer row opens the system
 * audio picker. nameList and uriList are parallel lists kept index-aligned, with index 0 always
 * the built-in sound. A tap on a row either stops the sound that is playing, or starts the tapped
 * one and saves its name and URI in the application object. The host fragment must forward the
 * picker result to onActivityResult and call onDestroy to free the player.
 */
package com.teldelia.ble.smartcar.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseView;
import com.teldelia.ble.smartcar.utils.DBHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CallView extends BaseView {
    private ListView calltyset_lv;
    private MyAdapter mAdapter;
    /**
     * Index of the highlighted row; initPosition sets it from the saved ring URI before the
     * adapter is created.
     */
    private int selectPosition = 0;
    private CallChoose mCallChoose;
    private List<String> nameList;
    private List<String> uriList;
    private View mAddView;
    /**
     * Preview player; a tap that stops playback releases it and sets it to null, and the next tap
     * that starts playback replaces it with a new instance.
     */
    private MediaPlayer mPlayer;
    private Fragment mFragment;
    private AssetFileDescriptor mAfd;
    private AssetManager mAssertManager;


    /**
     * Receives the name of the highlighted row each time that row is drawn, not only on taps.
     */
    public interface CallChoose {
        void callChooseFun(String text);
    }

    public CallView(Context mContext, CallChoose mCallChoose, Fragment mFragment) {
        super(mContext);
        this.mCallChoose = mCallChoose;
        this.mFragment = mFragment;
        init();
    }

    @Override
    public void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_tmpcall_list, null);
        calltyset_lv = (ListView) mView.findViewById(R.id.calltyset_lv);
        mAddView = LayoutInflater.from(mContext).inflate(R.layout.setwarnring_add,null);

    }

    @Override
    public void setListener() {
        calltyset_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows backed by nameList move the highlight.
                if (position < nameList.size()) {
                    selectPosition = position;
                    mAdapter.notifyDataSetChanged();
                }

                // Row 0 is the bundled asset, played from the descriptor opened in initData; its
                // saved URI is "0" rather than its empty entry in uriList.
                if (position == 0) {
                    // A tap while anything is playing only stops and releases it and returns, so
                    // that tap neither switches sounds nor saves a choice.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                        return;
                    }
                    mPlayer = new MediaPlayer();
                    ExampleApplication.getInstance().setRingName(nameList.get(0));
                    ExampleApplication.getInstance().setRingUri("0");
                    try {
                        mPlayer.setDataSource(mAfd.getFileDescriptor(), mAfd.getStartOffset(),
                                mAfd.getLength());
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                        return;
                    }
                    mPlayer = new MediaPlayer();
                    // Other rows play the content URI saved from the picker, resolved through
                    // mContext.
                    Uri uri = Uri.parse(uriList.get(position));

                    ExampleApplication.getInstance().setRingName(nameList.get(position));
                    ExampleApplication.getInstance().setRingUri(uriList.get(position));

                    try {
                        mPlayer.setDataSource(mContext, uri);
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/media/*");
                // 20014 is the request code the host receives; the result is delivered to the
                // fragment, which must pass it on to this view's onActivityResult.
                mFragment.startActivityForResult(intent, 20014);
            }
        });
    }

    /*
        设置Item
     */
    public static class ViewHolder {
        private ImageView arrow_iv;
        private TextView callname_tv;
    }

    public class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int position) {
            return nameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.activity_tmpcall_list_item, null);
                holder.arrow_iv = (ImageView) convertView.findViewById(R.id.arrow_iv);
                holder.callname_tv = (TextView) convertView.findViewById(R.id.callname_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.callname_tv.setText(nameList.get(position));
            if (selectPosition == position) {
                holder.arrow_iv.setVisibility(View.VISIBLE);
                // Drawing the selected row reports its name to mCallChoose, so the callback also
                // fires on the first render and on every redraw.
                mCallChoose.callChooseFun(nameList.get(position));
            } else {
                holder.arrow_iv.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public void initData() {

        mAssertManager = mContext.getAssets();
        try {
            // The asset descriptor is opened once here and reused each time row 0 is played; if
            // opening fails, mAfd stays null.
            mAfd = mAssertManager.openFd("Bugoo speed.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPlayer = new MediaPlayer();
        nameList = new ArrayList<String>();
        uriList = new ArrayList<String>();
        // Seeds the built-in entry; getRingListFromDatabase clears the lists and seeds it again,
        // so index 0 is the built-in sound after every reload.
        nameList.add("Bugoo speed");
        uriList.add("");
        getRingListFromDatabase();
        // Older platform versions require footers to be added before setAdapter, so this comes
        // first; the footer is the add row whose click opens the picker.
        calltyset_lv.addFooterView(mAddView);
        // Runs after the lists are loaded and before the adapter exists, so the first render
        // already highlights the saved ring.
        initPosition();
        mAdapter = new MyAdapter();
        calltyset_lv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Ignores the result code; any returned data with a URI is stored. rt can be null for a URI
     * that is not playable audio, and then nothing is stored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            Ringtone rt = RingtoneManager.getRingtone(mContext, uri);
            if (rt == null) return;
            String name = rt.getTitle(mContext);
            // Storing and then reloading keeps nameList and uriList aligned with the table; the
            // highlight index is not moved to the new entry.
            addRingToDatabase(name, uri.toString());
            getRingListFromDatabase();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void getRingListFromDatabase() {
        nameList.clear();
        uriList.clear();
        nameList.add("Bugoo speed");
        uriList.add("");
        // All rows of warnring are read with no selection or order arguments, so they appear in
        // whatever order the query returns.
        Cursor cursor = DBHandler.getInstance(mContext).queryData("warnring", null, null,
                null, null, null, null, null);
        if (cursor == null) return;
        // On an empty table the cursor reports isAfterLast straight away, so the loop adds nothing
        // and only the built-in entry remains.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int nindx = cursor.getColumnIndex("warnring_name");
            int uindx = cursor.getColumnIndex("warnring_uri");
            String name = cursor.getString(nindx);
            String uri = cursor.getString(uindx);
            nameList.add(name);
            uriList.add(uri);
            cursor.moveToNext();
        }

    }

    public void addRingToDatabase(String name, String uri) {
        String[] nsw = {uri};
        // Any row with the same URI is deleted first, so picking a sound again replaces its entry
        // and refreshes recorddate instead of adding a duplicate.
        DBHandler.getInstance(mContext).deleteData("warnring", "warnring_uri=?",
                nsw);
        ContentValues values = new ContentValues();
        values.put("warnring_name", name);
        values.put("warnring_uri", uri);
        values.put("recorddate", System.currentTimeMillis());
        DBHandler.getInstance(mContext).insertData("warnring", null, values);
    }


    public void initPosition() {
        String value = ExampleApplication.getInstance().getRingUri();
        // Every entry is scanned, so if a URI appeared twice the last match would win. The
        // built-in sound is saved as "0", which matches no entry, so selectPosition keeps its
        // default 0, the built-in row.
        for (int i = 0; i < uriList.size(); i++) {
            if (value.equals(uriList.get(i))) {
                selectPosition = i;
            }
        }

    }


    /**
     * Stops and releases any preview player; the owner calls this when it is done with the view so
     * playback does not continue.
     */
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
