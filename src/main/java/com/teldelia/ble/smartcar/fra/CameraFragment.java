/*
 * Shows one page of up to four thumbnails in a gallery layout. The fragment is given a page index
 * and one of two lists: Bundles holding raw image bytes, or drawable resource ids. The type string
 * chooses which list is read. Page p covers list entries 4p through 4p+3, and slots past the end
 * of the list are left as the layout defines them. Bundle images are decoded and rotated by the
 * camera preview angle, while resource images are handed to the application's image loader.
 */
package com.teldelia.ble.smartcar.fra;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BGHelperCameraActivity;
import com.teldelia.ble.smartcar.view.XCRoundRectImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The lint check is suppressed because the data arrives through a constructor with arguments; a
 * fragment recreated through the no-argument constructor has null lists and type, so neither
 * branch in onCreateView runs.
 */
@SuppressLint("ValidFragment")
public class CameraFragment extends Fragment {

	private ImageView temp_helper_camera_tv0=null, temp_helper_camera_tv1=null,
			temp_helper_camera_tv2 = null, temp_helper_camera_tv3=null;
	private List<Bundle> blist;
	private List<Integer> rlist;
	private ExampleApplication application;
	
	/**
	 * Zero-based page index; page 2 starts at list index 8.
	 */
	private int position=0;
	private String type;

	/**
	 * The constant names, as strings, are the values that type is compared against.
	 */
	public static enum PTEnum{
		bundle, resource
	}
	
	public CameraFragment() {
		super();
	}
	
	public CameraFragment(List<Bundle> blist, List<Integer> rlist, int position, String type) {
		super();
		this.blist = blist;
		this.rlist = rlist;
		this.position=position;
		this.type=type;
		application = ExampleApplication.getInstance();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.helper_camera_gallery, null, false);
		temp_helper_camera_tv0 = (XCRoundRectImageView) view.findViewById(R.id.temp_helper_camera_tv0);
		temp_helper_camera_tv1 = (XCRoundRectImageView) view.findViewById(R.id.temp_helper_camera_tv1);
		temp_helper_camera_tv2 = (XCRoundRectImageView) view.findViewById(R.id.temp_helper_camera_tv2);
		temp_helper_camera_tv3 = (XCRoundRectImageView) view.findViewById(R.id.temp_helper_camera_tv3);
		// PTEnum.bundle.toString() yields the constant name, so type must match it exactly.
		if(PTEnum.bundle.toString().equals(type)){
			int size = blist.size();
			// Example: with position 1 and 6 bundles, indexes 4 and 5 fill slots 0 and 1, and
			// slots 2 and 3 (indexes 6 and 7) are skipped.
			if(position*4+0<size){
				Bitmap bitmap = byte2Bitmap(blist.get(position*4+0));
				temp_helper_camera_tv0.setImageBitmap(bitmap);
			}
			if(position*4+1<size){
				Bitmap bitmap = byte2Bitmap(blist.get(position*4+1));
				temp_helper_camera_tv1.setImageBitmap(bitmap);
			}
			if(position*4+2<size){
				Bitmap bitmap = byte2Bitmap(blist.get(position*4+2));
				temp_helper_camera_tv2.setImageBitmap(bitmap);
			}
			if(position*4+3<size){
				Bitmap bitmap = byte2Bitmap(blist.get(position*4+3));
				temp_helper_camera_tv3.setImageBitmap(bitmap);
			}
		}else if(PTEnum.resource.toString().equals(type)){
			int size = rlist.size();
			if(position*4+0<size){
				// Only slots that receive an image are switched to VISIBLE here; the others keep
				// the visibility set in the layout.
				temp_helper_camera_tv0.setVisibility(View.VISIBLE);
				String url0 = "drawable://"+ String.valueOf(rlist.get(position*4+0));
	        	application.imageLoader.displayImage(url0, temp_helper_camera_tv0, application.backgroundoptions);
			}
			if(position*4+1<size){
				temp_helper_camera_tv1.setVisibility(View.VISIBLE);
				String url1 = "drawable://"+ String.valueOf(rlist.get(position*4+1));
	        	application.imageLoader.displayImage(url1, temp_helper_camera_tv1, application.backgroundoptions);
			}
			if(position*4+2<size){
				temp_helper_camera_tv2.setVisibility(View.VISIBLE);
				String url2 = "drawable://"+ String.valueOf(rlist.get(position*4+2));
	        	application.imageLoader.displayImage(url2, temp_helper_camera_tv2, application.backgroundoptions);
			}
			if(position*4+3<size){
				temp_helper_camera_tv3.setVisibility(View.VISIBLE);
				String url3 = "drawable://"+ String.valueOf(rlist.get(position*4+3));
	        	application.imageLoader.displayImage(url3, temp_helper_camera_tv3, application.backgroundoptions);
			}
		}
		return view;
	}
	
	/**
	 * Reads an image file at the given path, decodes it and returns a copy rotated 90 degrees; a
	 * missing file prints the stack trace and returns null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			Matrix matrix=new Matrix();
	        matrix.setRotate(90);
	        // With a 90-degree rotation matrix, the new bitmap has its width and height swapped.
	        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);			
			return bm;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public byte[] getImageFormBundle(Bundle bundle) {
        // The image bytes must be stored under the key "bytes".
        return bundle.getByteArray("bytes");
    }

	/**
	 * Decodes the Bundle's bytes, then rotates the bitmap by the degree value that
	 * BGHelperCameraActivity.getPreviewDegree returns for the host activity.
	 */
	private Bitmap byte2Bitmap(Bundle bundle) {
		byte[] image = getImageFormBundle(bundle);
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        Matrix matrix=new Matrix();
        // Needs getActivity(), so this only works while the fragment is attached, as it is during
        // onCreateView.
        matrix.setRotate(BGHelperCameraActivity.getPreviewDegree(getActivity()));
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bm;
	}
	
}
