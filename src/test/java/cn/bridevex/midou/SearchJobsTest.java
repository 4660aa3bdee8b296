/*
 * Drives a search end to end against the stub server. It seeds one baby and one post with four
 * replies, then opens the search screen from the main feed. It checks the empty-query toast, the
 * highlighted results, expanding comments, opening a baby's details and clearing the box. Each
 * step waits or idles the main looper so the app's server answers reach the screens before the
 * asserts run.
 */
package cn.bridevex.midou;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.uis.activities.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Search babies and posts from the feed's search bar. */
public class SearchJobsTest extends ServerTestCase {

    /** Coloured spans on the view's text: one per query character found. */
    private static int highlights(TextView view) {
        // The cast holds only when the adapter set styled text; a plain String here would throw
        // ClassCastException.
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ForegroundColorSpan.class).length;
    }

    @Test
    public void searchFindsBabiesAndPosts() throws IOException {
        login("misc-search", true);
        String token = DataSharedPreferences.getToken();
        String baby = "" + addBaby(token, "小鲸鱼");
        post("action/release", token, "baby_id", baby, "type", "IMAGE", "images", "/misc/sea.jpg", "title", "今天和小鲸鱼去海边");
        String[] comments = new String[4];
        for (int i = 0; i < 4; i++) {
            // Each reply goes to the last post on the server, the one just released; the
            // envelope's content is kept and later passed as object_id to remove that comment.
            comments[i] = post("action/reply", token, "object_id", "" + server.posts.get(server.posts.size() - 1).id,
                    "content", "第" + i + "条").get("content").getAsString();
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor("the search bar", () -> findText(root, "搜索宝宝、动态") != null);
        click((View) findText(root, "搜索宝宝、动态").getParent());
        SearchActivity search = next(SearchActivity.class);
        EditText box = search.findViewById(R.id.location_search);
        // An empty box must only toast, without querying the server.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", toast());

        shadowOf(search).setCurrentFocus(box); // the host tracks no focus for getCurrentFocus
        box.setText("小鲸鱼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView posts = search.findViewById(R.id.pre_recycler_view);
        RecyclerView babies = search.findViewById(R.id.rv_mybaby);
        waitFor("the results", () -> findText(babies, "小鲸鱼") != null && findText(posts, "今天和小鲸鱼去海边") != null);
        // The query 小鲸鱼 has three characters, all present in both texts, so each gets three spans.
        assertEquals(3, highlights(findText(babies, "小鲸鱼")));
        assertEquals(3, highlights(findText(posts, "今天和小鲸鱼去海边")));
        View row = row(posts, "今天和小鲸鱼去海边");
        assertEquals("0", text(row, R.id.tv_like));
        // comments deleted meanwhile leave fewer than three on the first page
        post("action/comment/remove", token, "object_id", comments[0]);
        post("action/comment/remove", token, "object_id", comments[1]);
        // The label still counts four because the row was drawn before the two removals.
        click(findText(row, "查看全部4条评论"));
        waitFor("the expanded comments", () -> findText(row, "收起") != null);

        click(babies.getChildAt(0));
        // started() only inspects the intent, so the details screen is never brought up.
        assertEquals(baby, started(BabyDetailsActivity.class).getStringExtra("value_1"));

        click(search.findViewById(R.id.iv_clear));
        // After clearing, the posts list holds a single row: the empty-result notice checked
        // below.
        assertEquals(1, posts.getAdapter().getItemCount());
        assertNotNull(findText(search.getWindow().getDecorView(), "没有搜索出结果"));
    }
}
