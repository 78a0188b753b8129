/*
 * Checks a news category end to end on the tyre-pressure home launched with device type G1. The
 * test seeds eleven articles in the fake backend and adds a FragChild for "news" over the home's
 * content. It waits for a first page of ten rows with the first row's picture decoded, then pulls
 * up for the next page. Last, it taps the top row and builds ArticleActivity from the intent that
 * tap started, to check the title and the HTML its WebView loads. await and pull from the support
 * class let the background loads settle between steps.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldelia.ble.smartcar.AppStart;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.ArticleActivity;
import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.ble.smartcar.beforebean.Article;
import com.teldelia.ble.smartcar.fra.fra.FragChild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A category of articles (FragChild in its host, the tyre-pressure home) and one article. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.FrameworkTabHost.class, AppStart.FrameworkTabSpec.class})
public class ArticlesTest extends ForumTestSupport {

    @Test
    public void newsPageOnWithTheirPicturesAndOneOpens() throws Exception {
        // Eleven articles is one more than the first page of ten, so loading more has something to
        // fetch.
        for (int i = 1; i <= 11; i++) {
            backend.articles.addArticle("news", "新闻" + i, "摘要" + i, "<p>正文" + i + "</p>");
        }
        TyHomeActivity home = launch(TyHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TyHomeActivity.class).putExtra("USER_DEVICE_TYPE", "G1"));
        FragChild news = FragChild.create("news", 4);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        PullToRefreshListView layout = (PullToRefreshListView) news.getView().findViewById(R.id.pull_refresh_list);
        ListView list = layout.getRefreshableView();
        // Both the adapter count and a laid-out child are needed, since the picture check reads
        // child 0.
        await("first page", () -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
        // The last article added, number 11, comes first.
        assertEquals("新闻11", ((Article) list.getAdapter().getItem(0)).getTitle());
        ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.h_listviewitem_image);
        await("its picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 120);

        pull(list, layout, -300);
        await("second page", () -> list.getAdapter().getCount() == 12);
        // Twelve rows means the category holds one article besides the eleven seeded, and row 11
        // has a title none of them carries.
        assertEquals("新版胎压传感器上线", ((Article) list.getAdapter().getItem(11)).getTitle());

        // The click below passes child 0 as row 0, which holds only while the list is scrolled to
        // the top.
        list.setSelection(0);
        await("back at the top", () -> list.getFirstVisiblePosition() == 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = started(ArticleActivity.class);
        // The tap only records the intent it starts, so the article screen is built from that
        // intent here.
        ArticleActivity article = launch(ArticleActivity.class, open);
        assertEquals("新闻11", text(article, R.id.articletitle));
        WebView page = (WebView) article.findViewById(R.id.webView);
        // The WebView shadow records the last loadDataWithBaseURL call, so its data holds the
        // article body.
        await("page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>正文11</p>"));
    }
}
