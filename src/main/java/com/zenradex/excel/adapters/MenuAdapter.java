/*
 * Supplies the rows of the navigation drawer, choosing one of three layouts for each MenuItem. An
 * item whose image is -1 becomes either the account header or a divider, and every other item
 * becomes an icon-and-name row. The header shows profile and sign-out controls when AppManager
 * reports a login, and a sign-in button otherwise; each control navigates from the hosting
 * mActivity. Icon rows at positions 1, 2, 3, 4 and 6 are highlighted when the hosting activity is
 * the screen for that row, so the order of arrInfo must match those positions. drawableToBitmap is
 * a standalone static helper.
 */
package com.zenradex.excel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.AchievementsActivity;
import com.zenradex.excel.activities.EditPageActivity;
import com.zenradex.excel.activities.GlossaryPageActivity;
import com.zenradex.excel.activities.LeaderboardPageActivity;
import com.zenradex.excel.activities.LoginPageActivity;
import com.zenradex.excel.activities.ModulePageActivity;
import com.zenradex.excel.activities.ProfilePageActivity;
import com.zenradex.excel.activities.SettingsActivity;
import com.zenradex.excel.activities.SimilarCoursesPageActivity;
import com.zenradex.excel.enums.Font;
import com.zenradex.excel.models.MenuItem;
import com.zenradex.excel.models.User;
import com.zenradex.excel.utils.ImageUtils;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    /**
     * Taken from the activity in the constructor.
     */
    LayoutInflater inflater;
    List<MenuItem> arrInfo;
    /**
     * The hosting activity, used to start and finish screens and to decide which row is
     * highlighted.
     */
    Activity mActivity;

    /**
     * Shared by the header's photo/name area and its profile button. A pending popup flag takes
     * priority: the flag is cleared and the current screen is replaced by a new profile screen.
     * Otherwise, on the profile screen the listener only closes the drawer, and on the
     * achievements or edit screens it finishes that screen. Any other screen starts the profile
     * with CLEAR_TOP, so an existing profile instance in the task is brought back rather than
     * stacked again.
     */
    View.OnClickListener profileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (AchievementsActivity.isFromPopup()) {
                // The flag is cleared before navigating, so the next tap takes the normal path.
                AchievementsActivity.setFromPopup(false);
                mActivity.startActivity(new Intent(mActivity, ProfilePageActivity.class));
                mActivity.finish();
                // A zero transition makes the swap look instant.
                mActivity.overridePendingTransition(0, 0);
            } else {
                if (!(mActivity instanceof AchievementsActivity) && !(mActivity instanceof EditPageActivity)) {
                    if (mActivity instanceof ProfilePageActivity) {
                        DrawerLayout drawerLayout = AppManager.getDrawerLayout();
                        // Nothing happens if AppManager has no drawer or the drawer is already
                        // closed.
                        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }
                    } else {
                        Intent intent = new Intent(mActivity, ProfilePageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mActivity.startActivity(intent);

                    }
                } else {
                    // Finishing returns to the activity below in the back stack instead of
                    // starting another profile screen.
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }

        }
    };


    public MenuAdapter(Activity activity, List<MenuItem> arrInfo) {
        super();
        this.inflater = activity.getLayoutInflater();
        this.arrInfo = arrInfo;
        this.mActivity = activity;
    }

    // Returns count of items for view
    @Override
    public int getCount() {
        return arrInfo.size();
    }

    // Returns item
    @Override
    public Object getItem(int position) {
        return position;
    }

    // Returns item Id
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Return Item view at position
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItem item = arrInfo.get(position);
        View vi;
        // image == -1 marks a row without an icon; isDivider then picks between the divider and
        // the account header. convertView is ignored, so the three layouts are never mixed up by
        // view reuse.
        if (item.image == -1) {
            if (!item.isDivider) {
                vi = inflater.inflate(R.layout.menu_first_item, null);
                final RelativeLayout userPhotoNameLayout, profileSignOutLayout;
                final Button signInButton, signOutButton, profileButton;
                final TextView userEmail, userName;
                userPhotoNameLayout = vi.findViewById(R.id.user_photo_name_layout);
                profileSignOutLayout = vi.findViewById(R.id.profile_sign_out_layout);
                signInButton = vi.findViewById(R.id.sign_in);
                signOutButton = vi.findViewById(R.id.sign_out);
                profileButton = vi.findViewById(R.id.profile);
                userEmail = vi.findViewById(R.id.user_email);
                userName = vi.findViewById(R.id.user_name);

                //log in check
                if (AppManager.getInstance().getIsLoggedIn()) {

                    // The photo/name area and the profile button share profileListener.
                    userPhotoNameLayout.setOnClickListener(profileListener);
                    profileButton.setOnClickListener(profileListener);
                    signOutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logout runs on a new plain thread, off the UI thread, and
                            // clearInstance runs only after Logout returns. Nothing in the menu is
                            // updated here.
                            new Thread() {
                                public void run() {
                                    AppManager.Logout(mActivity);
                                    AppManager.clearInstance();
                                }
                            }.start();
                        }
                    });
                    // getCurrentUser must return a user here, since its name and email are read
                    // without a check.
                    User user = AppManager.getInstance().getCurrentUser();
                    RelativeLayout imageLayout = vi.findViewById(R.id.avatar_layout);
                    ImageUtils.setAvatarFromStorage(imageLayout);

                    userName.setText(user.getName());
                    String email = user.getEmail();
                    // An address ending in "temp" hides the email line; any other address is shown
                    // as is.
                    if (!email.endsWith("temp")) {
                        userEmail.setText(email);
                    } else {
                        userEmail.setVisibility(View.GONE);
                    }
                    userPhotoNameLayout.setVisibility(View.VISIBLE);
                    profileSignOutLayout.setVisibility(View.VISIBLE);
                } else { // not logged in
                    // Only the sign-in button is made visible; the profile layouts keep their
                    // inflated visibility.
                    signInButton.setVisibility(View.VISIBLE);
                    signInButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent intent = new Intent(mActivity, LoginPageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            mActivity.startActivity(intent);
                            // This is an exact class comparison. Only ModulePageActivity itself
                            // stays open under the login screen; every other screen, including any
                            // subclass of it, is finished.
                            if (mActivity.getClass() != ModulePageActivity.class) {
                                mActivity.finish();
                                mActivity.overridePendingTransition(0, 0);
                            }

                        }
                    });

                }


            } else {
                vi = inflater.inflate(R.layout.item_menu_divider, null);
            }
        } else {
            vi = inflater.inflate(R.layout.item_menu, null);
            final ImageView imageView = vi.findViewById(R.id.menu_list_item_image);
            final TextView txtItem = vi.findViewById(R.id.txtName);
            txtItem.setTypeface(Font.DEFAULT.getTypeFace());
            txtItem.setText(item.name);
            // item.image is a drawable resource id. This default icon is replaced by selectedImage
            // below when the row is highlighted.
            imageView.setBackgroundDrawable(this.mActivity.getResources().getDrawable(item.image));

            // The positions are fixed: 1 ModulePageActivity, 2 LeaderboardPageActivity, 3
            // SimilarCoursesPageActivity, 4 GlossaryPageActivity, 6 SettingsActivity. Position 5
            // and any others are never highlighted. Example: on LeaderboardPageActivity, the row
            // at position 2 gets the bla_selected background, its selectedImage and solo_blue
            // text.
            switch (position) {

                case 1:
                    if (this.mActivity instanceof ModulePageActivity) {
                        vi.setBackgroundColor(this.mActivity.getResources().getColor(R.color.bla_selected));
                        imageView.setBackgroundDrawable(this.mActivity.getResources().getDrawable(item.selectedImage));
                        txtItem.setTextColor(this.mActivity.getResources().getColor(R.color.solo_blue));
                    }
                    break;

                case 2:

                    if (this.mActivity instanceof LeaderboardPageActivity) {
                        vi.setBackgroundColor(this.mActivity.getResources().getColor(R.color.bla_selected));
                        imageView.setBackgroundDrawable(this.mActivity.getResources().getDrawable(item.selectedImage));
                        txtItem.setTextColor(this.mActivity.getResources().getColor(R.color.solo_blue));
                    }
                    break;

                case 3:
                    if (this.mActivity instanceof SimilarCoursesPageActivity) {
                        vi.setBackgroundColor(this.mActivity.getResources().getColor(R.color.bla_selected));
                        imageView.setBackgroundDrawable(this.mActivity.getResources().getDrawable(item.selectedImage));
                        txtItem.setTextColor(this.mActivity.getResources().getColor(R.color.solo_blue));
                    }
                    break;

                case 4:
                    if (this.mActivity instanceof GlossaryPageActivity) {
                        vi.setBackgroundColor(this.mActivity.getResources().getColor(R.color.bla_selected));
                        imageView.setBackgroundDrawable(this.mActivity.getResources().getDrawable(item.selectedImage));
                        txtItem.setTextColor(this.mActivity.getResources().getColor(R.color.solo_blue));
                    }
                    break;

                case 6:
                    if (this.mActivity instanceof SettingsActivity) {
                        vi.setBackgroundColor(this.mActivity.getResources().getColor(R.color.bla_selected));
                        imageView.setBackgroundDrawable(this.mActivity.getResources().getDrawable(item.selectedImage));
                        txtItem.setTextColor(this.mActivity.getResources().getColor(R.color.solo_blue));
                    }
                    break;

            }
        }
        return vi;
    }


    /**
     * Returns the drawable's own bitmap when it already wraps one, so no pixels are copied in that
     * case. Any other drawable is drawn once into a new ARGB_8888 bitmap at its intrinsic size. A
     * drawable that reports no intrinsic size (-1) gives createBitmap a non-positive size, which
     * throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap
                    .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the whole canvas before drawing, or the drawable paints into
            // whatever bounds it had before.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

}
