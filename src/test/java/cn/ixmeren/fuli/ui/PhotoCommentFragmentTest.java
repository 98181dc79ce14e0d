/*
 * Checks the comment list under a photo and the send box on the photo detail screen, against
 * seeded data. The test first signs up an author and posts 25 comments on one image through
 * LeanCloudService, then logs out. It opens PhotoDetailActivity from the intent that LauncherUtil
 * records and pages the list with loadMore until the no-more tip shows. It then presses send with
 * empty text, while logged out, with an unverified email and finally with a verified one. tearDown
 * logs out, so no signed-in user is carried into the next test.
 */
package cn.ixmeren.fuli.ui;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import cn.ixmeren.fuli.Accounts;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.UserManager;
import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.data.model.User;
import cn.ixmeren.fuli.data.remote.LeanCloudService;
import cn.ixmeren.fuli.util.LauncherUtil;

import com.avos.avoscloud.AVUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo detail screen's comments: the paged list under the photo and posting a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCommentFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        Accounts.logOut();
    }

    /**
     * Casts the data of an adapter row to Comment; this holds only for rows after position 0,
     * which holds the Post itself.
     */
    private static Comment comment(PhotoCommentFragment fragment, int position) {
        return (Comment) fragment.getAdapter().getItem(position).getData();
    }

    @Test
    public void pagesCommentsAndPostsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Post post = new Post();
        // The nanoTime query makes the image URL new on each run, so comments posted under that
        // URL in earlier runs are not counted in the pages below.
        post.setFeedImageUrl(TestSupport.url() + "img/dbmeinv/101.png?" + System.nanoTime());
        Accounts.signUp(false);
        User author = UserManager.getInstance().getUser();
        for (int i = 0; i < 25; i++) {
            // Blocking on each post makes sure all 25 comments exist before the screen opens.
            LeanCloudService.getInstance().postComment(post.getFeedImageUrl(), author, "c" + i).toBlocking().single();
        }
        // Logged out again, so the screen opens with no user, which the not-logged-in send check
        // below relies on.
        Accounts.logOut();

        // Under Robolectric the start is only recorded; the next line replays its intent to build
        // the activity.
        LauncherUtil.startPhotoDetail(app, post);
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        PhotoCommentFragment comments = (PhotoCommentFragment) activity.getFragmentManager()
                .findFragmentById(R.id.photo_comment_fragment);
        // The photo, then a page of 20 comments; the next page has the other 5, then none is left.
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 21);
        assertEquals(post, comments.getAdapter().getItem(0).getData());
        comments.loadMore();
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 26);
        // c0 sits at position 1 and c24 at 25, so the pages run oldest first.
        assertEquals("c24", comment(comments, 25).getContent());
        // This third request finds nothing left and shows the no-more tip.
        comments.loadMore();
        View screen = activity.getWindow().getDecorView();
        TestSupport.await(() -> TestSupport.shows(screen, activity.getString(R.string.tips_comment_list_no_more)));

        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_comment, 0);
        EditText text = (EditText) activity.findViewById(R.id.edit_text);
        View send = activity.findViewById(R.id.send_button);
        // Sending with no text is refused with the input-word tip.
        send.performClick();
        Accounts.awaitToast(R.string.tips_input_word);
        text.setText("Nice one");
        send.performClick();
        Accounts.awaitToast(R.string.tips_error_user_not_login);
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Now signed in, but the new account's email is not yet verified.
        String name = Accounts.signUp(false);
        send.performClick();
        Accounts.awaitToast(R.string.tips_error_email_not_verified);
        AVUser.verifyEmail(Accounts.email(name));
        send.performClick();
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 27);
        assertEquals(name, comment(comments, 26).getUserName());
        assertEquals("Nice one", comment(comments, 26).getContent());
        // A successful send clears the text and hides the send box.
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.send_box).getVisibility());
    }
}
