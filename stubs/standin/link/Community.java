/*
 * The link server's video community area (a stand-in for the community's servers): it keeps the
 * posts published through it, with their likes and comments, and answers the community module's
 * requests (lists, posts, a user's videos, comments, likes, likes and comments made, deletes,
 * publishing, unread counts, the labels: the topics (#topic#) their texts name) from them with the first commit's structures in their wire order. The
 * posters' profiles (Users) count their videos and the likes they got.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.IntPairRequest;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKCommentsRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKDeleteReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetPostPageReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetUserVideosReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetVideoListReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKGetVideoPostsReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKLabelsRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKLikeReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKLikesRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKOpRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKPublishReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKSendCommentReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKVideoListRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.PCS_KKVideoPostsRes;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.GetUnreadNotifyCountReq;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.UnreadNotifyCountRes;

public final class Community implements LinkServer.Area {
    /** A comment: content is the client's comment JSON; replyUid the author of the comment replied to. */
    public static final class Comment {
        public long id;
        public int uid;
        public int replyUid;
        public int time;
        public String content;
    }

    public static final class Like {
        public long id;
        public int uid;
        public int time;
    }

    public static final class Post {
        public long id;
        public int posterUid;
        public int time;
        public String text;
        public String videoUrl;
        public String coverUrl;
        public int width;
        public int height;
        public String meta;
        public final List<Comment> comments = new ArrayList<>();
        public final List<Like> likes = new ArrayList<>();

        Like likeOf(int uid) {
            for (Like l : likes) {
                if (l.uid == uid) {
                    return l;
                }
            }
            return null;
        }
    }

    /** The posts, oldest first. */
    public final List<Post> posts = new ArrayList<>();
    private final LinkServer server;
    private long nextId = 1000;

    public Community(LinkServer server) {
        this.server = server;
        server.on(PCS_KKGetVideoListReq.URI, (c, p) -> {
            PCS_KKGetVideoListReq req = read(p, new PCS_KKGetVideoListReq());
            List<Post> list = new ArrayList<>();
            Follows follows = server.area(Follows.class);
            for (Post post : newestFirst()) {
                // the focus list (0) holds the posts of the sender and of those it follows; the found list (1) everyone's
                if (req.listType != 0 || post.posterUid == c.uid || follows.followsOf(c.uid).containsKey(post.posterUid)) {
                    list.add(post);
                }
            }
            // the list is asked from an offset (the lists add 20 per page they get)
            List<Post> page = page(list, req.page, req.count);
            c.send(PCS_KKVideoListRes.URI, answer(out -> {
                out.putInt(req.seqId);
                out.putInt(0);
                out.put(req.listType);
                out.putInt(page.size());
                for (Post post : page) {
                    putSimple(out, post);
                }
            }));
        });
        server.on(PCS_KKGetVideoPostsReq.URI, (c, p) -> {
            PCS_KKGetVideoPostsReq req = read(p, new PCS_KKGetVideoPostsReq());
            List<Post> found = new ArrayList<>();
            for (long id : req.postIds) {
                Post post = find(id);
                if (post != null) {
                    found.add(post);
                }
            }
            c.send(PCS_KKVideoPostsRes.URI, posts(req.seqId, found, c.uid));
        });
        server.on(PCS_KKGetUserVideosReq.URI, (c, p) -> {
            PCS_KKGetUserVideosReq req = read(p, new PCS_KKGetUserVideosReq());
            List<Post> list = new ArrayList<>();
            for (Post post : newestFirst()) {
                if (req.type == 0 ? post.posterUid == req.ownerUid : post.likeOf(req.ownerUid) != null) {
                    list.add(post);
                }
            }
            // a page is asked by the last post of the page before it (0: from the newest)
            int from = 0;
            for (int i = 0; i < list.size() && req.offset != 0; i++) {
                if (list.get(i).id == req.offset) {
                    from = i + 1;
                }
            }
            c.send(PCS_KKVideoPostsRes.USER_VIDEOS_URI, posts(req.seqId, page(list, req.offset != 0 && from == 0 ? list.size() : from, req.count), c.uid));
        });
        server.on(PCS_KKGetPostPageReq.URI, (c, p) -> {
            PCS_KKGetPostPageReq req = read(p, new PCS_KKGetPostPageReq());
            Post post = find(req.postId);
            List<Comment> page = new ArrayList<>();
            if (post != null) {
                for (Comment cm : post.comments) {
                    if ((req.lastId == 0 || cm.id > req.lastId) && page.size() < req.count) {
                        page.add(cm);
                    }
                }
            }
            c.send(PCS_KKCommentsRes.URI, answer(out -> {
                out.putInt(req.seqId);
                out.putInt(post == null ? 5 : 0);
                out.putInt(page.size());
                for (Comment cm : page) {
                    putComment(out, req.postId, cm);
                }
            }));
        });
        server.on(PCS_KKGetPostPageReq.LIKES_URI, (c, p) -> {
            PCS_KKGetPostPageReq req = read(p, new PCS_KKGetPostPageReq());
            Post post = find(req.postId);
            List<Like> page = new ArrayList<>();
            if (post != null) {
                for (int i = post.likes.size() - 1; i >= 0 && page.size() < req.count; i--) {
                    Like l = post.likes.get(i);
                    if (req.lastId == 0 || l.id < req.lastId) {
                        page.add(l);
                    }
                }
            }
            c.send(PCS_KKLikesRes.URI, answer(out -> {
                out.putInt(req.seqId);
                out.putInt(post == null ? 5 : 0);
                out.putInt(page.size());
                for (Like l : page) {
                    putLike(out, post, l);
                }
            }));
        });
        server.on(PCS_KKSendCommentReq.URI, (c, p) -> {
            PCS_KKSendCommentReq req = read(p, new PCS_KKSendCommentReq());
            Post post = find(req.postId);
            PCS_KKOpRes res = op(req.seqId);
            if (post == null) {
                res.resCode = 5;
            } else if (req.content == null || req.content.trim().isEmpty()) {
                res.resCode = 7;
            } else {
                Comment cm = new Comment();
                cm.id = nextId++;
                cm.uid = c.uid;
                cm.time = res.timestamp;
                cm.content = req.content;
                for (Comment parent : post.comments) {
                    if (req.type == 1 && parent.id == req.parentId) {
                        cm.replyUid = parent.uid;
                    }
                }
                post.comments.add(cm);
                res.id = cm.id;
            }
            c.send(PCS_KKOpRes.COMMENT_URI, answerOf(res));
        });
        server.on(PCS_KKLikeReq.URI, (c, p) -> {
            PCS_KKLikeReq req = read(p, new PCS_KKLikeReq());
            Post post = find(req.postId);
            PCS_KKOpRes res = op(req.seqId);
            if (post == null) {
                res.resCode = 5;
            } else {
                Like like = post.likeOf(c.uid);
                if (like == null) {
                    like = new Like();
                    like.id = nextId++;
                    like.uid = c.uid;
                    like.time = res.timestamp;
                    post.likes.add(like);
                    counted(post.posterUid);
                }
                res.id = like.id;
            }
            c.send(PCS_KKOpRes.LIKE_URI, answerOf(res));
        });
        server.on(PCS_KKDeleteReq.URI, (c, p) -> {
            PCS_KKDeleteReq req = read(p, new PCS_KKDeleteReq());
            Post post = find(req.postId);
            PCS_KKOpRes res = op(req.seqId);
            res.id = req.id;
            boolean deleted = false;
            if (post != null && req.type == 0 && post.posterUid == c.uid) {
                deleted = posts.remove(post);
            } else if (post != null && req.type == 1) {
                deleted = post.comments.removeIf(cm -> cm.id == req.id && (cm.uid == c.uid || post.posterUid == c.uid));
            } else if (post != null && req.type == 2) {
                deleted = post.likes.removeIf(l -> l.id == req.id && l.uid == c.uid);
            }
            res.resCode = deleted ? 0 : 5;
            if (post != null) {
                counted(post.posterUid);
            }
            c.send(PCS_KKOpRes.DELETE_URI, answerOf(res));
        });
        server.on(PCS_KKPublishReq.URI, (c, p) -> {
            PCS_KKPublishReq req = read(p, new PCS_KKPublishReq());
            PCS_KKOpRes res = op(req.seqId);
            if (req.videoUrl == null || req.videoUrl.isEmpty()) {
                res.resCode = 6;
            } else {
                Post post = new Post();
                post.id = nextId++;
                post.posterUid = c.uid;
                post.time = res.timestamp;
                post.text = req.text;
                post.videoUrl = req.videoUrl;
                post.coverUrl = req.coverUrl;
                post.width = req.width;
                post.height = req.height;
                post.meta = req.meta;
                posts.add(post);
                res.id = post.id;
                counted(c.uid);
            }
            c.send(PCS_KKOpRes.PUBLISH_URI, answerOf(res));
        });
        // the label request (IntPairRequest, encode-only): the sender and its sequence
        server.on(IntPairRequest.PACKET_TYPE, (c, p) -> {
            ByteBuffer in = p.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            ProtoEncoder.skipHeader(in);
            in.getInt();
            int seqId = in.getInt();
            Map<Integer, String> labels = labels();
            c.send(PCS_KKLabelsRes.URI, answer(out -> {
                out.putInt(seqId);
                out.putInt(0);
                ProtoCodec.marshall(out, labels, String.class);
            }));
        });
        server.on(GetUnreadNotifyCountReq.uri, (c, p) -> {
            GetUnreadNotifyCountReq req = read(p, new GetUnreadNotifyCountReq());
            // the community's first question from a user (its home asks it): its profile counts from here on
            counted(c.uid);
            int likes = 0;
            int comments = 0;
            for (Post post : posts) {
                if (post.posterUid == c.uid) {
                    likes += post.likes.size() - (post.likeOf(c.uid) != null ? 1 : 0);
                    for (Comment cm : post.comments) {
                        comments += cm.uid != c.uid ? 1 : 0;
                    }
                }
            }
            UnreadNotifyCountRes res = new UnreadNotifyCountRes();
            res.uid = c.uid;
            res.seqId = req.seqId;
            res.opRes = true;
            res.typeCountMap.put(UnreadNotifyCountRes.TYPE_1, likes);
            res.typeCountMap.put(UnreadNotifyCountRes.TYPE_2, comments);
            c.send(UnreadNotifyCountRes.uri, answerOf(res));
        });
    }

    /** The topics (#topic#) the posts' texts name, oldest first, each under its place (from 1). */
    public Map<Integer, String> labels() {
        List<String> topics = new ArrayList<>();
        for (Post post : posts) {
            Matcher m = TOPIC.matcher(post.text == null ? "" : post.text);
            while (m.find()) {
                if (!topics.contains(m.group(1))) {
                    topics.add(m.group(1));
                }
            }
        }
        Map<Integer, String> labels = new HashMap<>();
        for (int i = 0; i < topics.size(); i++) {
            labels.put(i + 1, topics.get(i));
        }
        return labels;
    }

    /** Publishes a post as uid would, e.g. to hold posts of other users; its id. */
    public Post publish(int uid, String text, String videoUrl, String coverUrl) {
        Post post = new Post();
        post.id = nextId++;
        post.posterUid = uid;
        post.time = (int) (System.currentTimeMillis() / 1000);
        post.text = text;
        post.videoUrl = videoUrl;
        post.coverUrl = coverUrl;
        post.width = 480;
        post.height = 640;
        post.meta = "{\"size\":0,\"dur\":1}";
        posts.add(post);
        counted(uid);
        return post;
    }

    /** The user's profile counts the user's videos (video_nums) and the likes they got (like_nums). */
    private void counted(int uid) {
        Users users = server.area(Users.class);
        if (users == null) {
            return;
        }
        int videos = 0;
        int likes = 0;
        for (Post post : posts) {
            if (post.posterUid == uid) {
                videos++;
                likes += post.likes.size();
            }
        }
        users.setField(uid, "video_nums", String.valueOf(videos));
        users.setField(uid, "like_nums", String.valueOf(likes));
    }

    public Post find(long id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(posts);
        Collections.reverse(list);
        return list;
    }

    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");

    private static <T> List<T> page(List<T> list, int from, int count) {
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    private static PCS_KKOpRes op(int seqId) {
        PCS_KKOpRes res = new PCS_KKOpRes();
        res.seqId = seqId;
        res.timestamp = (int) (System.currentTimeMillis() / 1000);
        return res;
    }

    static <T extends Marshallable> T read(ByteBuffer packet, T into) throws InvalidProtocolData {
        ByteBuffer in = packet.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoEncoder.skipHeader(in);
        into.unmarshall(in);
        return into;
    }

    /** An answer body written by the writer, as the link server sends it. */
    static sg.bigo.svcapi.proto.Marshallable answer(Consumer<ByteBuffer> writer) {
        ByteBuffer body = ByteBuffer.allocate(1 << 20).order(ByteOrder.LITTLE_ENDIAN);
        writer.accept(body);
        body.flip();
        return new sg.bigo.svcapi.proto.Marshallable() {
            public int size() {
                return body.remaining();
            }

            public ByteBuffer marshall(ByteBuffer out) {
                return out.put(body.duplicate());
            }

            public void unmarshall(ByteBuffer in) {
                throw new UnsupportedOperationException();
            }
        };
    }

    static sg.bigo.svcapi.proto.Marshallable answerOf(Marshallable packet) {
        return answer(packet::marshall);
    }

    /** A PCS_KKVideoPostsRes body: each post as VideoPost's wire order, seen by viewer. */
    private static sg.bigo.svcapi.proto.Marshallable posts(int seqId, List<Post> list, int viewer) {
        return answer(out -> {
            out.putInt(seqId);
            out.putInt(0);
            out.putInt(list.size());
            for (Post post : list) {
                out.putLong(post.id);
                out.putInt(post.posterUid);
                ProtoCodec.marshall(out, post.text);
                out.putInt(post.time);
                out.put((byte) 0);
                out.putInt(post.likes.size());
                out.putInt(post.comments.size());
                out.putInt(0);
                Like mine = post.likeOf(viewer);
                out.putLong(mine != null ? mine.id : 0);
                ProtoCodec.marshall(out, post.coverUrl);
                ProtoCodec.marshall(out, post.videoUrl);
                out.putInt(post.width);
                out.putInt(post.height);
                ProtoCodec.marshall(out, post.meta);
                ProtoCodec.marshall(out, Collections.singletonList(post.coverUrl), String.class);
                List<Comment> comments = page(post.comments, Math.max(0, post.comments.size() - 3), 3);
                out.putInt(comments.size());
                for (Comment cm : comments) {
                    putComment(out, post.id, cm);
                }
                List<Like> likes = page(post.likes, Math.max(0, post.likes.size() - 10), 10);
                out.putInt(likes.size());
                for (Like l : likes) {
                    putLike(out, post, l);
                }
                putMaps(out, new HashMap<>(), new HashMap<>());
                // the check status the detail page shows as passed
                out.put((byte) 1);
            }
        });
    }

    private static void putMaps(ByteBuffer out, Map<Short, String> texts, Map<Short, Integer> counts) {
        ProtoCodec.marshall(out, texts, String.class);
        ProtoCodec.marshall(out, counts, Integer.class);
    }

    /** SimpleVideoPost's wire order. */
    private static void putSimple(ByteBuffer out, Post post) {
        out.putLong(post.id);
        out.putInt(post.posterUid);
        out.putInt(post.time);
        out.putInt(post.likes.size());
        out.putInt(post.comments.size());
        out.putInt(0);
        ProtoCodec.marshall(out, post.text);
        ProtoCodec.marshall(out, post.videoUrl);
        ProtoCodec.marshall(out, post.coverUrl);
        out.putInt(post.width);
        out.putInt(post.height);
        putMaps(out, new HashMap<>(), new HashMap<>());
    }

    /**
     * VideoComment's wire order, which the app reads (VideoCommentItem.fromVideoComment) as: id, post,
     * the replied comment's author, the author, the time, the content, a like id, a like count and
     * the author's name.
     */
    private static void putComment(ByteBuffer out, long postId, Comment cm) {
        out.putLong(cm.id);
        out.putLong(postId);
        out.putLong(cm.replyUid & 0xffffffffL);
        out.putInt(cm.uid);
        out.putInt(cm.time);
        ProtoCodec.marshall(out, cm.content);
        out.putLong(0);
        out.putInt(0);
        ProtoCodec.marshall(out, "");
        putMaps(out, new HashMap<>(), new HashMap<>());
    }

    /** VideoLike's wire order: id, post, the poster, the liker (likeType), the time and a name. */
    private static void putLike(ByteBuffer out, Post post, Like l) {
        out.putLong(l.id);
        out.putLong(post.id);
        out.putLong(post.posterUid & 0xffffffffL);
        out.putInt(l.uid);
        out.putInt(l.time);
        ProtoCodec.marshall(out, "");
        putMaps(out, new HashMap<>(), new HashMap<>());
    }
}
