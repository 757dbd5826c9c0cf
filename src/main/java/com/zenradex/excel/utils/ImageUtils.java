package com.zenradex.excel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import com.zenradex.excel.R;
import com.zenradex.excel.SoloApp;
import com.zenradex.excel.models.User;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.RequestContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept in the app's internal storage: module icons, stored under a name made from their
 * URL, and the signed-in user's avatar.
 */
public class ImageUtils {

    private static final String AVATAR_FILE = "avatar.png";

    private static File getFile(String name) {
        return new File(SoloApp.getContext().getFilesDir(), name);
    }

    private static String fileName(String url) {
        return "module_" + url.replaceAll("[^A-Za-z0-9_.]", "_");
    }

    public static Bitmap getModulesFromInternalStorage(String url) {
        File file = getFile(fileName(url));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void saveModulesToInternalStorage(String url, Bitmap bitmap) {
        saveBitmap(getFile(fileName(url)), bitmap);
    }

    public static void saveAvatar(Bitmap bitmap) {
        saveBitmap(getFile(AVATAR_FILE), bitmap);
    }

    public static void removeAvatar() {
        getFile(AVATAR_FILE).delete();
    }

    private static void saveBitmap(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored avatar as the layout's background; without one the layout keeps its own.
     */
    public static void setAvatarFromStorage(RelativeLayout layout) {
        File file = getFile(AVATAR_FILE);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            layout.setBackground(new BitmapDrawable(layout.getResources(), bitmap));
        }
    }

    /**
     * Downloads the user's avatar into storage, or removes the stored one when the user has none.
     */
    public static void updateAvatar(User user) {
        if (user == null) {
            return;
        }
        removeAvatar();
        if (user.hasAvatar()) {
            String url = SoloApp.getContext().getString(R.string.avatar_url) + user.getUserID() + ".png";
            new ImageRequest(url, new RequestContext.RequestListener<Bitmap>() {
                @Override
                public void onCompleted(Bitmap result) {
                    if (result != null) {
                        saveAvatar(result);
                    }
                }
            }).execute();
        }
    }
}
