package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Pick-a-category screen: a button for each category. A playable one becomes the current category
 * and starts the round; a locked one opens Get More Categories.
 */
public class CategorySelectionActivity extends BaseActivity {

    protected LinearLayout categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_selection_activity);

        categoryList = findViewById(R.id.category_list);

        showHeader();
    }

    @Override
    protected void onResume() {
        // Set before the base resume, so the background is that of the team playing in VS mode.
        api.gc.setCurrentScreen(Screen.CATEGORY_SELECTION);
        super.onResume();

        updateHeader();
        hideHeaderTimer();
        hideHeaderCategory();
        if (api.gc.getGameMode() == GameMode.VS_MODE) {
            updateHeaderTitle(api.gc.getCurrentTeam() == Team.RED_TEAM ? "Red Team's Turn" : "Blue Team's Turn");
        } else {
            updateHeaderTitle("Pick a Category");
        }

        // Built on each resume, so a category bought or unlocked meanwhile shows as playable.
        categoryList.removeAllViews();
        for (final Category category : api.gc.getCategories()) {
            // The group is taken at this resume; a click acts on that state until the next resume
            // rebuilds the list.
            final boolean locked = category.getCurrentGroup() == CategoryGroup.LOCKED;
            Button button = new SansSerifButton(this);
            button.setText(category.getName());
            if (locked) {
                // Half opacity marks a locked category.
                button.setAlpha(0.5f);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (locked) {
                        // This screen stays open, so coming back lands here and the resume
                        // rebuilds the list with any new purchase.
                        showScreen("get-more-categories");
                    } else {
                        api.gc.setCurrentCategory(category);
                        showScreen("gameplay");
                        // Finished so that leaving gameplay does not come back to this screen.
                        finish();
                    }
                }
            });
            categoryList.addView(button);
        }
    }
}
