/*
 * Feeds small hand-written HTML to the static parsers of DbMeinvService and MeizituService and
 * checks what they return. assertPost expects the caption from alt, the image URL from src, the
 * group id from the number at the end of the link, and width and height of 0.
 */
package cn.ixmeren.fuli.data.remote;

import cn.ixmeren.fuli.data.model.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The page parsers: sizes that are missing or not numbers, pages without items, group page counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private static void assertPost(Post post, String text, String url, String groupId) {
        assertEquals(text, post.getFeedText());
        assertEquals(url, post.getFeedImageUrl());
        assertEquals(groupId, post.getGroupId());
        assertEquals(0, post.getFeedImageWidth());
        assertEquals(0, post.getFeedImageHeight());
    }

    @Test
    public void missingSizesReadAsZero() {
        // height is "tall", which is not a number, and width is absent; the post is still built,
        // with 0 for both.
        assertPost(DbMeinvService.Parser.mainToPosts("<div class=\"img_single\"><a href=\"http://h/dbgroup/7\">"
                + "<img src=\"http://h/7.png\" alt=\"A\" height=\"tall\"></a></div>").get(0), "A", "http://h/7.png", "7");
        // Here width is an empty string and height is absent; both sizes still read as 0.
        assertPost(MeizituService.Parser.mainToPosts("<ul><li class=\"group\"><a href=\"http://h/mm/group/5\">"
                + "<img src=\"http://h/5.png\" alt=\"B\" width=\"\"></a></li></ul>").get(0), "B", "http://h/5.png", "5");
    }

    @Test
    public void emptyPagesAndGroupCounts() {
        String empty = "<html><body><ul class=\"groups\"></ul></body></html>";
        assertTrue(DbMeinvService.Parser.mainToPosts(empty).isEmpty());
        assertTrue(MeizituService.Parser.mainToPosts(empty).isEmpty());
        // A pager with no links counts zero. With three links it counts 3, and the link in the
        // picture div outside the pager is not counted.
        assertEquals(0, MeizituService.Parser.getMeizituGroupCount("<div class=\"pager\"></div>"));
        assertEquals(3, MeizituService.Parser.getMeizituGroupCount("<div class=\"picture\"><a href=\"x\">x</a></div>"
                + "<div class=\"pager\"><a href=\"1\">1</a><a href=\"2\">2</a><a href=\"3\">3</a></div>"));
    }
}
