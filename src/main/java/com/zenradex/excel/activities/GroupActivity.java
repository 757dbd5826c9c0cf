/*
 * Shows the course's module groups as colored tiles. Tapping a tile puts that group's modules into
 * the shared course object with setModules and then opens ModulePageActivity. Modules are matched
 * to groups by group ID. Tiles of groups whose size is 0 are laid out two to a row at half width,
 * and other groups take a full row at half height. The app bar shows the course name, the
 * percentage of completed lessons and the point total. When the screen is started with a moduleId
 * extra, it also opens the module page straight away for the group holding that module.
 */
package com.zenradex.excel.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Group;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.Module;
import com.zenradex.excel.views.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupActivity extends BaseActivity {
    private LinearLayout groupContent;
    private int moduleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value of -1 means no module was asked for, and it skips the direct jump at the end of
        // onCreate.
        moduleId = getIntent().getIntExtra("moduleId", -1);

        setContentView(R.layout.group);
        // init must run first, because initGroups adds tiles to the groupContent view that init
        // finds.
        init();

        initAppBarTitle();
        initProgressBar();
        initPoint();
        initGroups();


        // The tiles are built before the jump, and this screen is not finished, so going back from
        // the module page returns to the full group screen.
        if (moduleId != -1) {

            ArrayList<Module> lastModuleList = getLastModuleList();
            Intent intent = new Intent(GroupActivity.this, ModulePageActivity.class);
            AppManager.getInstance().getCourse().setModules(lastModuleList);
            startActivity(intent);
        }


    }

    public void initGroups() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        Course course = AppManager.getInstance().getCourse();
        List<Group> groups = course.getGroups();
        List<Module> allModules = course.getAllModules();

        LinearLayout weightLayout = null;
        boolean isNewLayout = true;

        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            // Each group gets its own list, which its click listener keeps. A module whose group
            // ID matches no group ends up in no list.
            ArrayList<Module> groupsModule = new ArrayList<Module>();
            for (int j = 0; j < allModules.size(); j++) {
                if (group.getGroupID() == allModules.get(j).getGroupID())
                    groupsModule.add(allModules.get(j));
            }
            View groupItem = layoutInflater.inflate(R.layout.group_item, null);
            SquareRelativeLayout groupTile = groupItem.findViewById(R.id.group);

            groupTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(GroupActivity.this, ModulePageActivity.class);
                    // The shared course's modules are set to this group's list just before the
                    // module page opens.
                    AppManager.getInstance().getCourse().setModules(groupsModule);
                    startActivity(intent);

                }
            });

            TextView title = groupItem.findViewById(R.id.group_title);
            title.setText(group.getName());

            // Color.parseColor throws IllegalArgumentException for a color string it does not
            // accept.
            groupTile.setBackgroundColor(Color.parseColor(group.getColor()));

            TextView moduleCountView = groupItem.findViewById(R.id.group_lesson_count);
            int moduleCount = groupsModule.size();
            String moduleCountText = getResources().getString(R.string.group_lesson_count);
            // Only counts above 1 get the plural "s", so 0 and 1 keep the singular text; the
            // number is then formatted into the resource string.
            if (moduleCount > 1) {
                moduleCountText += "s";
            }
            moduleCountText = String.format(moduleCountText, moduleCount);
            moduleCountView.setText(moduleCountText);

            // Groups with size 0 become half-width tiles (weight 0.5 of a sum of 1), paired two
            // per horizontal row. A row is added to groupContent with its first tile, so a tile
            // left without a partner still shows.
            if (groups.get(i).getSize() == 0) {
                LinearLayout.LayoutParams halfWidthParams = new LinearLayout.LayoutParams(
                        0, // width in this case not important
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

                groupItem.setLayoutParams(halfWidthParams);

                // Example of the pairing: sizes 0, 0, 0, 3, 0 give a row with tiles one and two, a
                // row with tile three alone, tile four at full width, and a new row with tile five
                // alone.
                if (isNewLayout) {
                    weightLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    weightLayout.setLayoutParams(layoutParams);
                    weightLayout.setOrientation(LinearLayout.HORIZONTAL);
                    weightLayout.setWeightSum(1);

                    weightLayout.addView(groupItem);
                    groupContent.addView(weightLayout);

                    isNewLayout = false;

                } else {
                    weightLayout.addView(groupItem);
                    isNewLayout = true;
                }

            } else {
                // Resetting isNewLayout here makes a half tile that follows a full one open a new
                // row instead of joining an earlier row.
                isNewLayout = true;
                groupTile.setHalfHeight();
                groupContent.addView(groupItem);
            }
        }
    }

    /**
     * Maps each group's position in getGroups, not its group ID, to its modules, using the same
     * matching as initGroups.
     */
    private HashMap<Integer, ArrayList<Module>> getGroupModules() {
        Course course = AppManager.getInstance().getCourse();
        List<Group> groups = course.getGroups();
        List<Module> allModules = course.getAllModules();

        HashMap<Integer, ArrayList<Module>> groupsModules = new HashMap<Integer, ArrayList<Module>>();

        for (int i = 0; i < groups.size(); i++) {
            ArrayList<Module> groupsModule = new ArrayList<Module>();
            for (int j = 0; j < allModules.size(); j++) {
                if (groups.get(i).getGroupID() == allModules.get(j).getGroupID())
                    groupsModule.add(allModules.get(j));
            }

            groupsModules.put(i, groupsModule);
        }

        return groupsModules;
    }

    /**
     * Returns the module list of a group that contains a module whose ID equals moduleId, or null
     * when no group has one. HashMap iteration order is unspecified, so if several groups held
     * such a module, which list is returned is not fixed.
     */
    private ArrayList<Module> getLastModuleList() {
        HashMap<Integer, ArrayList<Module>> groupModules = getGroupModules();
        for (Map.Entry<Integer, ArrayList<Module>> entry : groupModules.entrySet()) {
            for (Module module : entry.getValue()) {
                if (moduleId == module.getId()) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private void init() {
        groupContent = findViewById(R.id.group_content);
    }

    private void initAppBarTitle() {
        Course course = AppManager.getInstance().getCourse();
        TextView courseTitle = findViewById(R.id.textViewName);
        if (course != null) {
            courseTitle.setText(course.getName());
        }
    }

    private void initProgressBar() {
        ProgressBar progressBar = findViewById(R.id.app_bar_progress);

        // Counts the completed lesson records across all statistics, divides by the number of
        // lessons in every module and rounds to the nearest percent: 3 completed of 8 lessons
        // gives 37.5, shown as 38. With no completions the bar is set to 0 without dividing.
        int completesCount = 0;

        List<LessonProgress> lessonProgresses = AppManager.getInstance().getProgress().getAllStatistics();

        for (LessonProgress lessonProgress: lessonProgresses) {
            if (lessonProgress.getIsCompleted())
                completesCount++;
        }
        int allLessons = 0;
        for (int i = 0; i < AppManager.getInstance().getCourse().getAllModules().size(); i++) {
            allLessons += AppManager.getInstance().getCourse().getModule(i).getAllLessons().size();
        }
        if (completesCount == 0) {
            progressBar.setProgress(0);
        } else {
            int percent = (int) Math.round((((double) completesCount / allLessons) * 100));
            progressBar.setProgress(percent);
        }
    }

    public void initPoint() {
        int points = AppManager.getInstance().getProgress().getPoints();
        TextView textViewPoint = findViewById(R.id.textViewPoints);
        String totalPoints = getResources().getString(R.string.total_points);
        totalPoints = String.format(totalPoints, points);
        textViewPoint.setText(totalPoints);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
