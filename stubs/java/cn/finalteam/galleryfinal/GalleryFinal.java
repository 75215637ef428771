/* Stand-in for the GalleryFinal photo picker: the gallery gives a copy of the newest image in the device's Pictures folder, in the app's cache, as a crop would; the camera is a device and reports failure. */
package cn.finalteam.galleryfinal;

import android.app.ActivityThread;
import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;

public class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * The callback runs synchronously before this method returns and config is ignored, unlike
     * GalleryFinal, which reports back after its picker screen closes.
     */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        File newest = null;
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName().toLowerCase();
            if (f.isFile() && name.matches(".*\\.(jpe?g|png)") && (newest == null || f.lastModified() > newest.lastModified())) newest = f;
        }
        if (newest == null) {
            callback.onHanlderFailure(requestCode, "没有图片");
            return;
        }
        try {
            File crop = new File(ActivityThread.currentApplication().getExternalCacheDir(), "crop_" + newest.getName());
            Files.copy(newest.toPath(), crop.toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.onHanlderSuccess(requestCode, Collections.singletonList(new PhotoInfo(crop.getPath())));
        } catch (Exception e) {
            callback.onHanlderFailure(requestCode, "图片读取失败");
        }
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        callback.onHanlderFailure(requestCode, "相机不可用");
    }
}
