/*
 * Checks that the main menu's category grid follows each user's permissions: user 1002 sees two
 * categories, 1001 sees six, and a category's screen lists only that user's functions. grid()
 * waits until the server's menu has filled the adapter, because the categories arrive
 * asynchronously after login.
 */
package com.zalrivik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zalrivik.user.ui.activity.FunctionActivity;

import org.junit.Test;

import java.util.List;

import apptest.AppTest;

public class MainMenuTest extends AppTest {
    private static RecyclerView grid(Activity screen, int id) {
        RecyclerView grid = screen.findViewById(id);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    @Test
    public void menuShowsOnlyTheUsersFunctions() {
        Activity main = login("1002", "lisi");
        RecyclerView categories = grid(main, R.id.rv_main_function);
        assertEquals(2, categories.getAdapter().getItemCount());
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("出库管理") && shown.contains("仓库管理"));
        assertTrue(shown.contains("示例医药仓储中心"));

        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a category opens FunctionActivity with that category's tiles.
        FunctionActivity outbound = next(main);
        List<String> tiles = texts(outbound);
        assertTrue(tiles.toString(), tiles.contains("出库复核") && tiles.contains("出库跟踪"));
        // A function of this category that the user lacks is not shown.
        assertTrue(!tiles.contains("外复扫码"));
    }

    @Test
    public void anotherUserSeesEveryCategory() {
        Activity main = login("1001", "abc123");
        assertEquals(6, grid(main, R.id.rv_main_function).getAdapter().getItemCount());
    }
}
