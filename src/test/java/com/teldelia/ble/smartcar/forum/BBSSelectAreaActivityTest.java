/*
 * Follows the forum home's area tile to its sub-boards and a board's topics, and the "publish"
 * path through the board chooser. Each step launches the next screen from the intent the last one
 * started and checks the board id and extras it carries. In the chooser, one row leads straight to
 * publishing and another to the area's sub-boards.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSPublishTopicActivity;
import com.teldelia.ble.smartcar.activity.BBSSelectAreaActivity;
import com.teldelia.ble.smartcar.activity.BBSSelectForumActivity;
import com.teldelia.ble.smartcar.activity.BGBBSListActivity;
import com.teldelia.ble.smartcar.activity.BuGooBBSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sub-boards of the area board, and choosing the board to post in. */
@RunWith(RobolectricTestRunner.class)
public class BBSSelectAreaActivityTest extends ForumTestSupport {

    @Test
    public void areaTileListsTheSubBoardsAndOpensOnesTopics() throws Exception {
        BuGooBBSActivity home = launch(BuGooBBSActivity.class);
        // The tile's name arrives from the backend, so the test waits for it before tapping.
        await("area tile", () -> "区域专区".equals(text(home, R.id.bbs_image_right_bottom_name)));
        tap(home, R.id.bbs_image_right_bottom_rl);
        BBSSelectAreaActivity area = launch(BBSSelectAreaActivity.class, started(BBSSelectAreaActivity.class));
        // The area board has three sub-boards.
        await("sub-boards", () -> rows(area, R.id.bbs_select_area_list) == 3);
        tapRow(area, R.id.bbs_select_area_list, 1);
        Intent list = started(BGBBSListActivity.class);
        // Row 1 opens board 7's topic list, titled with the area's name.
        assertEquals("7", list.getStringExtra(BGBBSListActivity.GET_FORUM_LIST_ID));
        assertEquals("区域专区", list.getStringExtra(BGBBSListActivity.GET_FORUM_LIST_TITLE));
    }

    @Test
    public void choosingABoardLeadsToPublishingOrToTheAreasSubBoards() throws Exception {
        BuGooBBSActivity home = launch(BuGooBBSActivity.class);
        tap(home, R.id.bbs_head_publishartial);
        BBSSelectForumActivity choose = launch(BBSSelectForumActivity.class, started(BBSSelectForumActivity.class));
        // The chooser lists five boards.
        await("boards", () -> rows(choose, R.id.bbs_select_area_list) == 5);
        tapRow(choose, R.id.bbs_select_area_list, 2);
        // Row 2 starts publishing in board 3.
        assertEquals("3", started(BBSPublishTopicActivity.class).getStringExtra("fid"));
        tapRow(choose, R.id.bbs_select_area_list, 4);
        Intent area = started(BBSSelectAreaActivity.class);
        // Row 4 is the area board 5; instead of publishing it opens its sub-boards, marked "tiezi"
        // so they lead on to posting.
        assertEquals("5", area.getStringExtra("fid"));
        assertEquals("tiezi", area.getStringExtra("to"));
    }
}
