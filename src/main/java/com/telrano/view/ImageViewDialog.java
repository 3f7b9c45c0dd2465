/*
 * Shows a single image in an untitled dialog sized to five sixths of the screen, which closes when
 * touched outside. setImagePath picks a loader by the path: anything starting with "http" goes to
 * the network loader, everything else to the local-file loader. Each loader may hand back a bitmap
 * at once, which is shown directly, or later through its callback, which sets it on the same
 * ImageView.
 */
package com.telrano.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;

import com.telrano.R;
import com.telrano.bitmapLoader.AsyncImageBufferLoader;
import com.telrano.bitmapLoader.ImageCallback;
import com.telrano.util.StringUtil;
import com.telrano.util.photoutil.NativeImageLoader;

public class ImageViewDialog extends Dialog
{

	Context mContext;

	ImageView image_max;
	
	String image_path;

	public ImageViewDialog(Context context)
	{
		super(context);

		mContext = context;

		// Window features have to be requested before setContentView adds the content, so this
		// order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageview_dialog);
		setCanceledOnTouchOutside(true);

		Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

		Window window = this.getWindow();
		// In integer arithmetic the multiplication comes before the division; a 1080 by 1920
		// display gives a 900 by 1600 window.
		window.setLayout((d.getWidth()) * 5/6 , //宽度
				(d.getHeight()) * 5/6); //高度
		
		initView();

		initData();

	}
	
	public void setImagePath(String strs){
		
		image_path = strs;
		
		// An empty or missing path leaves the image unchanged; the "http" prefix also matches
		// https URLs.
		if(!StringUtil.isEmpty(image_path)){
			if(image_path.startsWith("http")){
				getNetImageView(image_path);
			}else{
				getNativeImageView(image_path);
			}
		}
		
	}
	
	private void getNativeImageView(String image_path) {
		//load Native Image
		   Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(image_path, null, new NativeImageLoader.NativeImageCallBack() {
			
			@Override
			public void onImageLoader(Bitmap bitmap, String path) {
				if(bitmap!=null){
					image_max.setImageBitmap(bitmap);
				}
			}
		});
		if(bitmap!=null){
			image_max.setImageBitmap(bitmap);
		}
		
	}

	private void getNetImageView(String image_path) {
		//load net Image
		 Bitmap bitmap =  AsyncImageBufferLoader.getInstance().loadDrawable(image_max, image_path, new ImageCallback() {
			
			@Override
			public void imageLoaded(ImageView imageView, Bitmap imageDrawable,
					String imageUrl) {
				if(imageDrawable!=null){
					image_max.setImageBitmap(imageDrawable);
				}
			}

			// Loads keyed by tag are not used here, so this overload does nothing.
			@Override
			public void imageLoaded(String imageTag, Bitmap imageDrawable,
					String imageUrl) {
				
			}
		});
		 if(bitmap!=null){
				image_max.setImageBitmap(bitmap);
			}
	}

	private void initView()
	{
		image_max = (ImageView)findViewById(R.id.image_max);
		
	}
	
	private void initData(){
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Sets a transparent window background so only the layout's own drawing shows around the
		// image.
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
	}

	

}
