/*
 * Robolectric tests that drive the share object from SDKManager with an SDKShareBean through
 * exeSDKFun(3, bean), then inspect the chooser Intent that the game activity started. Setup
 * registers a fake chat app for text and image sends, so ACTION_SEND resolves, and records
 * listener callbacks in heard. A link share puts the link in EXTRA_TEXT and reports success only
 * after activityOnResume. A picture share writes share.jpg and sends a FileProvider content Uri. A
 * picture share with no path starts no activity.
 */
package com.brivelor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.lorviLor.sdk.GameTestSupport;
import com.lorviLor.sdk.SDKManager;
import com.lorviLor.sdk.SDKSup;
import com.lorviLor.sdk.bean.SDKShareBean;
import com.lorviLor.sdkmain.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareSDKTest {
    private Activity game;
    private SDKSup share;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test and
     * holds callback names in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startGame() {
        game = GameTestSupport.startGame();
        share = SDKManager.getInstance().getSDKObj("commShareSDK");
        // The listener is set before any exeSDKFun call, so every callback the tests check lands
        // in heard.
        share.setReqListener(new SDKSup.SDKListener() {
            public void onSuccess(SDKSup sdk) {
                heard.add("success");
            }

            public void onFailed(SDKSup sdk, int code) {
                heard.add("failed");
            }
        });
        // a chat app that takes text and pictures
        for (String type : new String[]{"text/plain", "image/*"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.chat";
            info.activityInfo.name = "com.example.chat.ShareActivity";
            // The same activity is registered under both MIME types, so package-manager queries
            // for a text send or an image send both resolve to it.
            shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
        }
    }

    /**
     * Each call consumes one started activity: it asserts that the activity is the system chooser
     * and returns the Intent wrapped inside it.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void linkShareOpensChooserAndReportsOnResume() {
        SDKShareBean bean = new SDKShareBean();
        bean.setShareType(0);
        bean.setLink("https://game.example/invite");
        share.exeSDKFun(3, bean);
        assertEquals("https://game.example/invite", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
        // Nothing is reported right after the chooser opens.
        assertTrue(heard.isEmpty());
        SDKManager.getInstance().activityOnResume();
        // The success callback arrives only once the manager sees the activity resume.
        assertEquals("success", heard.get(0));
    }

    @Test
    public void pictureShareWritesShareJpgAndSendsItsUri() throws Exception {
        // the game's manifest declares the FileProvider on <package>.fileprovider with @xml/file_paths
        ProviderInfo provider = new ProviderInfo();
        // The FileProvider is declared on package name + ".fileprovider" with the file_paths
        // resource, so the SDK can turn the copied file into a content Uri.
        provider.name = FileProvider.class.getName();
        provider.packageName = game.getPackageName();
        provider.authority = game.getPackageName() + ".fileprovider";
        provider.grantUriPermissions = true;
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        shadowOf(game.getPackageManager()).addOrUpdateProvider(provider);
        // An 8x8 PNG is the source picture. The assertions check a different file, share.jpg,
        // under the external files dir "unknown".
        File picture = new File(game.getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        SDKShareBean bean = new SDKShareBean();
        bean.setShareType(1);
        bean.setPicPath(picture.getPath());
        share.exeSDKFun(3, bean);

        File shared = new File(game.getExternalFilesDir("unknown"), "share.jpg");
        assertTrue(shared.length() > 0);
        Uri uri = sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("share.jpg"));
        // A non-null stream shows that the Uri resolves through the registered provider to real
        // data.
        assertTrue(game.getContentResolver().openInputStream(uri) != null);
    }

    @Test
    public void pictureShareWithoutPathStartsNothing() {
        SDKShareBean bean = new SDKShareBean();
        bean.setShareType(1);
        share.exeSDKFun(3, bean);
        // A null result means neither a chooser nor any other activity was started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
