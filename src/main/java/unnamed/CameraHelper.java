/*
 * Launches the system camera with an output file under the public Pictures directory. It remembers
 * that file's path in a static field, so that a later result with request code 0x64 and RESULT_OK
 * can return it. Only the most recent capture's path is kept.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper {

    private static String capturedPath;

    public static void startCamera(Activity activity) {
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,createOutputUri());
        activity.startActivityForResult(intent,0x64);

    }
    private static Uri createOutputUri(){
        File file=createImageFile();
        // If the directory can't be created, the remembered path is cleared and a null output URI
        // is put in the intent.
        if(file==null){capturedPath=null;return null;}
        capturedPath=file.getAbsolutePath();
        return Uri.fromFile(file);
    }
    private static File createImageFile(){
        File dir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if(!dir.exists()&&!dir.mkdirs())return null;
        // Names use the current time to the second, so two captures within one second get the same
        // file name.
        String prefix=new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File image=new File(dir.getPath()+ File.separator+"IMG_"+prefix+".jpg");
        return image;
    }

    public static String getCapturedPath(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x64 && resultCode == Activity.RESULT_OK) {
            return capturedPath;
        }
        return null;
    }
}
