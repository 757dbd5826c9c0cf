/*
 * Asks the server for a list of store courses, then adds one inflated row per course to a linear
 * layout on this screen. Each row loads its icon through its own image request and opens the
 * course's store page when tapped. The inner loading indicator covers the time from creation until
 * the course list arrives.
 */
package com.zenradex.excel.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.models.SimilarCourses;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.requests.SimilarCourseRequest;
import com.zenradex.excel.utils.LoadingUtils;

import java.util.List;

/**
 * Other courses in the store: each one's icon and size; a tap opens its store page.
 */
public class SimilarCoursesPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.similar_courses_activity);
        AppManager.setRequestedOrientation(this);
        ((TextView) findViewById(R.id.textViewName)).setText(R.string.similar_courses);

        // Started before the request is sent, so it covers the whole wait; the listener stops it
        // before any rows are added.
        LoadingUtils.startInnerLoading(this);
        new SimilarCourseRequest(new RequestContext.RequestListener<List<SimilarCourses>>() {
            @Override
            public void onCompleted(List<SimilarCourses> courses) {
                LoadingUtils.stopInnerLoading(SimilarCoursesPageActivity.this);
                // Rows are appended in the order the list comes back; an empty list leaves the
                // layout empty once loading stops.
                for (SimilarCourses course : courses) {
                    addCourse(course);
                }
            }
        }).execute();
    }

    private void addCourse(final SimilarCourses course) {
        LinearLayout list = findViewById(R.id.similar_list);
        // Inflated with the list as parent but not attached, so the row gets the list's layout
        // params; addView at the end attaches it.
        View row = getLayoutInflater().inflate(R.layout.item_similar_course, list, false);
        ((TextView) row.findViewById(R.id.similar_size)).setText(getString(R.string.similar_size, course.getSize()));
        final ImageView icon = row.findViewById(R.id.similar_icon);
        // Each icon fills in whenever its own request completes, so icons can appear in any order
        // after their rows.
        new ImageRequest(course.getIconUrl(), new RequestContext.RequestListener<Bitmap>() {
            @Override
            public void onCompleted(Bitmap bitmap) {
                icon.setImageBitmap(bitmap);
            }
        }).execute();
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a market URI from the course's store id, so the tap goes to a store app
                // rather than a web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + course.getStoreID())));
            }
        });
        list.addView(row);
    }
}
