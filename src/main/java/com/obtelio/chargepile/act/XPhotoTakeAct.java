/*
 * Lets the user take a photo or pick one from the gallery, uploads it, and returns where it was
 * stored. Both GalleryFinal paths share functionConfig and pass the chosen file path to
 * doFileUpLoad. After a successful upload, the file is renamed after the returned uuid, and "dir"
 * and "uuid" go back to the caller through setResult. onActivityResult covers the BuildDataConfig
 * request codes by compressing the image, saving it under folderName/fileName, and then uploading
 * it.
 */
package com.obtelio.chargepile.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.utils.ImageUtils;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.utils.SDCardUtils;
import com.obtelio.chargepile.utils.XApiUtils;
import com.obtelio.chargepile.utils.XCallbackListener;
import com.obtelio.chargepile.widget.message.XMessage;

import java.io.File;
import java.util.List;

public class XPhotoTakeAct extends Activity{
	/**
	 * Built once in onCreate and used by both the camera and gallery calls: editing, square crop,
	 * rotation and preview are enabled.
	 */
	FunctionConfig functionConfig;
	@ViewInject(R.id.btn_cancel) private RelativeLayout rl_Cancle;
	@ViewInject(R.id.btn_bendi) private RelativeLayout rl_Bendi;
	@ViewInject(R.id.btn_paizhao) private RelativeLayout rl_Pai;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_headimg_pick);
		ViewUtils.inject(this);
		functionConfig = new FunctionConfig.Builder()
		.setEnableCamera(true)
		.setEnableEdit(true)
		.setEnableCrop(true)
		.setEnableRotate(true)
		.setCropSquare(true)
		.setEnablePreview(true)
		.build();
		
		try {
			folderName =getIntent().getStringExtra("folderName");
			fileName =getIntent().getStringExtra("fileName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rl_Cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				finish();
			}
		});
		
		 rl_Bendi.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					choosePhotoFromGallery();
				}
			});
	     rl_Pai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					choosePhotoFromCameraCapture();
				}
			});
	}
	
	private void doFileUpLoad(final String dirPath) {
		// The first callback receives the server result as the uuid and the second receives the
		// error text; both paths finish the activity.
		XApiUtils.post(this, dirPath, new XCallbackListener() {
			@Override
			protected void callback(Object... obj) {
				String result = (String) obj[0];
				// Moves the uploaded file to a name based on the uuid, and that new path is
				// returned as "dir".
				String uuidPath = getUUIDPicPath(dirPath, result);
				Intent intent = new Intent();
				intent.putExtra("dir", uuidPath);
				intent.putExtra("uuid", result);
				setResult(BuildDataConfig.RESULT_CODE_OK, intent);
				finish();
			}
		}, new XCallbackListener() {
			@Override
			protected void callback(Object... obj) {
				String result = (String) obj[0];
				XMessage.alert(XPhotoTakeAct.this,"上传失败:"+result);
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case BuildDataConfig.UTILS_CODE_GALLERY_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					// Without an SD card the user is alerted and the method returns early, so
					// super.onActivityResult is not called.
					if (SDCardUtils.hasSdCard()) {
						Uri pictureUri = data.getData();
						
						// The path is read from the returned Uri, then compressed and saved as
						// folderName/fileName.jpg before upload.
						picPath = getPathFromUri(pictureUri, data);
						Bitmap bitmap = ImageUtils.getCompressBitmap(picPath);
						String dirPath = ImageUtils.saveBitmapToSDCard(bitmap,folderName,fileName+".jpg");
						doFileUpLoad(dirPath);
						
					} else {
						XMessage.alert(this, "请插入SD卡");
						return;
					}
				}
				break;
			case BuildDataConfig.UTILS_CODE_CAMERA_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					if (SDCardUtils.hasSdCard()) {
						// Paths are joined without separators, so with folderName "img/" and
						// fileName "head" the file read is root + "img/head.jpg"; folderName must
						// end with its own separator.
						String picPathCapture =SDCardUtils.getSDCardRootDir()+folderName+fileName+".jpg";
						Bitmap bitmap = ImageUtils.getCompressBitmap(picPathCapture);
						String dirPath = ImageUtils.saveBitmapToSDCard(bitmap,folderName,fileName+".jpg");
						doFileUpLoad(dirPath);
					} else {
						XMessage.alert(this, "请插入SD卡");
						return;
					}
				}	
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after the switch and after any caught exception, but not after the SD-card early
		// returns.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 /**
	  * When the Uri is null, the "data" extra bitmap is inserted into MediaStore to get one; the
	  * DATA column of the first row is then returned, or "" when the query gives no cursor or
	  * throws IllegalArgumentException.
	  */
	 private String getPathFromUri(Uri uri, Intent data) {
			String path = "";
		  try {  
		   if (uri == null) {
				Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");
				uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), photoBitmap, null, null));
			}
		   String[] projection = {MediaStore.Images.Media.DATA};  
		   Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);  
		   if (cursor != null) {  
		    cursor.moveToFirst();  
		    int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);  
		    path = cursor.getString(columnIndex);  
		    cursor.close();
		   }  
		  } catch (IllegalArgumentException e) {
			  e.printStackTrace();
		  }
		  return path ;  
		 }
	private String picPath = "";
	
	private String folderName="";
	private String fileName="";
	
	/** 从图库获取 **/
	private void choosePhotoFromGallery() {
		// Single selection: only the first returned photo is uploaded, and a failure leaves the
		// picker open with no message.
		GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				if(resultList != null && !resultList.isEmpty()){
					doFileUpLoad(resultList.get(0).getPhotoPath());
				}
			}

			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
			}
		});
	}

	/**
	 * CAMERA and GALLERY are the codes passed to GalleryFinal and handed back to the matching
	 * callback.
	 */
	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	private final int REQUEST_CODE_CROP = 1002;
	private final int REQUEST_CODE_EDIT = 1003;


	private void choosePhotoFromCameraCapture() {
		XMessage.alert(this,"正在打开相机...");
		GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				if(resultList != null && !resultList.isEmpty()){
					doFileUpLoad(resultList.get(0).getPhotoPath());
				}
			}

			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
				// A camera failure is shown to the user, and the activity stays open so another
				// choice can be made.
				XMessage.alert(XPhotoTakeAct.this,errorMsg);
			}
		});
	}

	/** 按上传返回的uuid重命名本地图片 */
	private String getUUIDPicPath(String posPicPath, String uuid) {
		String uuidPicPath = "";
		try {
			// With the uuid "ab12", this gives root + folderName + "ab12.jpg", and that path is
			// returned whatever the rename does.
			uuidPicPath = SDCardUtils.getSDCardRootDir()+folderName+uuid+".jpg";
			File posFile = new File(posPicPath);
			File uuidFile = new File(uuidPicPath);
			if (!posFile.exists()) {
				LogUtils.d("旧文件不存在");
			}
			// An existing file with the uuid name is left as it is, and the uploaded file keeps
			// its old path.
			if (uuidFile.exists()) {
				LogUtils.d("新文件已经存在");
			} else {
				posFile.renameTo(uuidFile);
			}

		} catch (Exception e) {
			LogUtils.e(e);
		}
		return uuidPicPath;
	}

}
