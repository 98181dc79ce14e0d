package cn.ixmeren.fuli.data.remote;

import cn.ixmeren.fuli.data.model.Comment;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.data.model.SimpleData;
import cn.ixmeren.fuli.data.model.User;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Comments and favours kept on LeanCloud: a "Comment" per comment on a subject (the image URL),
 * and a "Favor" per user and image holding the last action and its time. Requests run on the
 * subscribing thread and fail with the SDK's AVException.
 */
public class LeanCloudService {
    private static final String CLASS_COMMENT = "Comment";
    private static final String CLASS_FAVOR = "Favor";
    private static final int COMMENT_PAGE_SIZE = 20;

    private static LeanCloudService sInstance;

    public static LeanCloudService getInstance() {
        if (sInstance == null) {
            sInstance = new LeanCloudService();
        }
        return sInstance;
    }

    private LeanCloudService() {
    }

    public Observable<Comment> postComment(String subjectId, User user, String content) {
        return Observable.fromCallable(() -> {
            AVObject comment = new AVObject(CLASS_COMMENT);
            comment.put("subjectId", subjectId);
            comment.put("userName", user.getUsername());
            comment.put("content", content);
            comment.save();
            return new Comment(user.getUsername(), content);
        });
    }

    /**
     * One page of the subject's comments, oldest first, from the skip-th on.
     */
    public Observable<List<Comment>> getComments(String subjectId, int skip) {
        return Observable.fromCallable(() -> {
            List<AVObject> objects = new AVQuery<AVObject>(CLASS_COMMENT)
                    .whereEqualTo("subjectId", subjectId)
                    .orderByAscending("createdAt")
                    .skip(skip)
                    .limit(COMMENT_PAGE_SIZE)
                    .find();
            List<Comment> comments = new ArrayList<>();
            for (AVObject object : objects) {
                comments.add(new Comment(object.getString("userName"), object.getString("content")));
            }
            return comments;
        });
    }

    /**
     * Every favour of the user, unfavoured ones (action 1) too, with its object id as favor id.
     */
    public Observable<List<Post>> getFavors(User user) {
        return Observable.fromCallable(() -> {
            List<AVObject> objects = new AVQuery<AVObject>(CLASS_FAVOR)
                    .whereEqualTo("userId", user.getObjectId())
                    .find();
            List<Post> posts = new ArrayList<>();
            for (AVObject favor : objects) {
                Post post = new Post();
                post.setFavorId(favor.getObjectId());
                post.setFeedImageUrl(favor.getString("imageUrl"));
                post.setFeedText(favor.getString("body"));
                post.setFeedImageWidth(favor.getInt("imageWidth"));
                post.setFeedImageHeight(favor.getInt("imageHeight"));
                post.setAction(favor.getInt("action"));
                post.setActionTime(favor.getLong("actionTime"));
                posts.add(post);
            }
            return posts;
        });
    }

    public Observable<Post> postFavor(Post post, User user) {
        return Observable.fromCallable(() -> {
            post.setFavorId(saveFavor(post, user));
            return post;
        });
    }

    /**
     * One result per post, in upload order, each with "success" holding the saved "objectId".
     */
    public Observable<List<SimpleData>> postFavors(List<Post> posts, User user) {
        return Observable.fromCallable(() -> {
            List<SimpleData> results = new ArrayList<>();
            for (Post post : posts) {
                LinkedTreeMap<String, String> success = new LinkedTreeMap<>();
                success.put("objectId", saveFavor(post, user));
                SimpleData result = new SimpleData();
                result.put("success", success);
                results.add(result);
            }
            return results;
        });
    }

    /**
     * Saves the post's action as the user's favour of its image, updating an earlier one, and
     * gives its object id.
     */
    private String saveFavor(Post post, User user) throws AVException {
        List<AVObject> found = new AVQuery<AVObject>(CLASS_FAVOR)
                .whereEqualTo("userId", user.getObjectId())
                .whereEqualTo("imageUrl", post.getFeedImageUrl())
                .find();
        AVObject favor = found.isEmpty() ? new AVObject(CLASS_FAVOR) : found.get(0);
        favor.put("userId", user.getObjectId());
        favor.put("imageUrl", post.getFeedImageUrl());
        favor.put("body", post.getFeedText());
        favor.put("imageWidth", post.getFeedImageWidth());
        favor.put("imageHeight", post.getFeedImageHeight());
        favor.put("action", post.getAction());
        favor.put("actionTime", post.getActionTime());
        favor.save();
        return favor.getObjectId();
    }
}
