/*
 * Adds a share feature to the SDK framework: exeSDKFun sends function type 3 to shareToWeiChat,
 * which picks a text link share or an image share from the bean's share type. Both paths find the
 * activities that accept ACTION_SEND for their MIME type and build one explicit intent for each.
 * They then open a chooser that uses the first intent as its base and lists the rest as initial
 * intents. The image path first loads the picture from a file or from the app assets, writes it as
 * a JPEG and shares it through a FileProvider URI. The isStartShare flag links a launched chooser
 * to the next activityOnResume, which reports success to the request listener, while a failed
 * launch reports failure instead.
 */
package com.brivelor.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lorviLor.sdk.SDKManager;
import com.lorviLor.sdk.SDKSup;
import com.lorviLor.sdk.bean.SDKBean;
import com.lorviLor.sdk.bean.SDKShareBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareSDK extends SDKSup {

    public static final String SDK_NAME = "commShareSDK";
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 1;
    private static String[] permission = {

            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"

    };

    /**
     * Asks the main activity for the given permissions under request code 1; an empty list makes
     * no request at all.
     */
    private static void startRequestPermission(List<String> permissions) {
        if (!permissions.isEmpty()) {
            String[] permissionArray = permissions.toArray(new String[permissions.size()]);//将List转为数组
            ActivityCompat.requestPermissions(SDKManager.getInstance().getMainActivity(), permissionArray, MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    @Override
    public boolean initSDK() {
        return true;
    }

    public ShareSDK(){
        setSdkName(SDK_NAME);
    }

    /**
     * Only funType 3 does anything, yet every type returns true, so the caller gets the same
     * result for handled and ignored calls.
     */
    @Override
    public boolean exeSDKFun(int funType, SDKBean bean) {
        switch (funType){
            // share request
            case 3:
                shareToWeiChat((SDKShareBean)bean);
                break;
        }

        return true;
    }

    private void shareToWeiChat(SDKShareBean bean) {
        int shareType = bean.getShareType();
        // Type 0 shares the link and type 1 the picture path; any other value falls back to the
        // link share.
        switch (shareType){
            case 0:
                shareToWeiChatUrl("链接分享",bean.getLink());
                break;
            case 1:
                shareToWeiChatImage("图片分享",bean.getPicPath());
                break;
            default:
                shareToWeiChatUrl("链接分享",bean.getLink());
                break;
        }
    }

    /**
     * Set just before the chooser starts and cleared on a failed launch or once activityOnResume
     * reports success, so each launch is reported at most once.
     */
    private boolean isStartShare = false;

    private void shareToWeiChatUrl(String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");


        // MATCH_DEFAULT_ONLY keeps only activities in the default category, the ones an implicit
        // startActivity could reach. If nothing matches, the method returns without calling the
        // listener.
        List<ResolveInfo> resInfo = getMainActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resInfo.isEmpty()) {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            for (ResolveInfo info : resInfo) {

                // Each target gets its own explicit intent with package and class set, so picking
                // its chooser entry opens exactly that activity with the text and subject extras.
                Intent targeted = new Intent(Intent.ACTION_SEND);

                targeted.setType("text/plain");

                ActivityInfo activityInfo = info.activityInfo;

                targeted.putExtra(Intent.EXTRA_TEXT, url);

                targeted.putExtra(Intent.EXTRA_SUBJECT, title);

                targeted.setPackage(activityInfo.packageName);

                targeted.setClassName(activityInfo.packageName, info.activityInfo.name);

                targetedShareIntents.add(targeted);

            }


            // The first targeted intent becomes the chooser's base and is removed so it is not
            // listed twice; for example, three matches give one base intent plus two initial
            // intents.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "选择分享");
            if (chooserIntent == null) {
                return;
            }

            // A Parcelable[] of Intent or LabeledIntent objects as set with putExtra(String, Parcelable[]
            // of additional activities to place a the front of the list of choices, when shown to the user
            // with a ACTION_CHOOSER.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));


            try {
                isStartShare=true;
                getMainActivity().startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                isStartShare = false;
                Log.e("SDKManager","找不到该分享应用组件");
                // Failure code 0 is passed when no activity can handle the chooser.
                getReqListener().onFailed(this, 0);
            }

        }
    }

    private void shareToWeiChatImage(String title, String path) {
        // A null URI means the picture could not be loaded or written, and the share stops here
        // without notifying the listener.
        Uri uri = saveImageToGallery(path);
        if(uri == null){
            Log.e("SDKManager","share fail, uri is null~~~~~");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);

        //注意不同的intent类型可以接收的分享的内容不同，例如，如果分享的是文本，你用image/*的类型就不行。
        intent.setType("image/*");



        List<ResolveInfo> resInfo = getMainActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resInfo.isEmpty()) {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            for (ResolveInfo info : resInfo) {

                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("image/*");

                ActivityInfo activityInfo = info.activityInfo;

                // Every target gets the same content URI, which points at the single JPEG written
                // by saveImageToPath.
                targeted.putExtra(Intent.EXTRA_STREAM, uri);

                targeted.putExtra(Intent.EXTRA_SUBJECT, title);

                targeted.setPackage(activityInfo.packageName);

                targeted.setClassName(activityInfo.packageName, info.activityInfo.name);

                targetedShareIntents.add(targeted);

            }

            // As in the link share, the first intent is taken out of the list to serve as the
            // chooser base, and the rest become initial intents.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "选择分享");
            if (chooserIntent == null) {
                return;
            }

            // A Parcelable[] of Intent or LabeledIntent objects as set with putExtra(String, Parcelable[]
            // of additional activities to place a the front of the list of choices, when shown to the user
            // with a ACTION_CHOOSER.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));


            try {
                isStartShare=true;
                getMainActivity().startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                isStartShare = false;
                Log.e("SDKManager","找不到该分享应用组件");
                getReqListener().onFailed(this, 0);

            }

        }

    }


    /**
     * A return to the activity after a chooser launch counts as a successful share, whether or not
     * the user actually sent anything.
     */
    @Override
    public void activityOnResume() {
        super.activityOnResume();
        if(isStartShare){
            isStartShare = false;
            getReqListener().onSuccess(this);
        }
    }

    private Uri saveImageToGallery(String picPath) {
        // Passes DCIM/Share as the default target folder.
        return saveImageToGallery(picPath, Environment.DIRECTORY_DCIM + "/Share");
    }

    private Uri saveImageToGallery(String picPath, String filePath) {
        Uri uri = null;
        if(picPath == null || "".equals(picPath)){
            Log.e("SDKManager","picPath is null!");
            return null;
        }
        // 首先保存图片
        Bitmap bmp = null;
        File file = new File(picPath);
        // A path that exists on disk is decoded directly. Otherwise it is read as an asset name,
        // and a missing asset leaves bmp null after the stack trace is printed.
        if (file.exists()) {
            bmp = BitmapFactory.decodeFile(picPath);
        } else {
            try {
                InputStream assets = SDKManager.getInstance().getMainActivity().getAssets().open(picPath);
                bmp = BitmapFactory.decodeStream(assets);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bmp != null) {
            uri = saveImageToPath(SDKManager.getInstance().getMainActivity(), bmp, filePath);
        } else {
            Log.e("SDKManager","bmp is null!!!");
        }

        return uri;
    }

    /**
     * Writes the bitmap as share.jpg into the app's external files directory
     * and returns a FileProvider URI for it.
     */
    private Uri saveImageToPath(Context context, Bitmap bitmap, String filePath) {
        File appDir = context.getExternalFilesDir("unknown");
        if (appDir.exists() == false) {
            appDir.mkdir();
        }
        // With a fixed file name, each image share overwrites the previous share.jpg.
        String fileName = "share" + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Compresses at JPEG quality 60, which gives a smaller file at some cost in detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("SDKManager","save image fail!");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SDKManager","save image fail!");
            return null;
        }
        // The authority is the app package name plus ".fileprovider"; FileProvider.getUriForFile
        // throws if no provider with that authority is declared for the app.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
    }


}
