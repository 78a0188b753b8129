// Part of the backend stand-in (see Backend): the forum's SOAP methods. It keeps boards (five on
// the forum home, whose names are the app's own board names, and the area board's sub-boards),
// banners, topics with their floors (floor 1 is the topic itself), favourites, reports, and each
// user's forum score and level, in memory. Forum users are the user service's accounts; posters
// of the starting topics need not be. Replies carry the fields the app always reads. New topics
// (AddTopic) keep the pictures they are sent, which are served back at the URLs in the topic.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class Forum {
    private static final String IMG = "http://bbs.forum.example/images/";
    private static final String[] GROUPS = {"新手上路", "初级会员", "中级会员", "高级会员"};

    private final Backend backend;
    private final List<Board> boards = new ArrayList<Board>();
    private final Map<String, Topic> topics = new HashMap<String, Topic>();
    private final Map<String, Integer> scores = new HashMap<String, Integer>();
    private final Map<String, LinkedHashSet<String>> favourites = new HashMap<String, LinkedHashSet<String>>();
    /** reports as {username, tid, fid, message} */
    public final List<String[]> reports = new ArrayList<String[]>();
    /** banners as {img, title} */
    public final List<String[]> banners = new ArrayList<String[]>();
    private int nextId = 1;
    private long clock = System.currentTimeMillis();

    private static class Board {
        String fid, name, meto, parent;
    }

    private static class Topic {
        String tid, fid, title, imgs;
        int clicks;
        long lastpost;
        final List<Post> posts = new ArrayList<Post>();
    }

    private static class Post {
        String poster, message;
        long time;
    }

    Forum(Backend backend) {
        this.backend = backend;
        String area = null;
        for (String name : new String[]{"产品专区", "综合专区", "自驾游专区", "爱车专区", "区域专区"}) {
            area = addBoard(name, "", null);
        }
        for (String city : new String[]{"北京", "上海", "广州"}) {
            addBoard(city, city + "车友交流", area);
        }
        banners.add(new String[]{IMG + "banner1.jpg", "夏季胎压保养指南"});
        banners.add(new String[]{IMG + "banner2.jpg", "车友自驾游活动报名"});
        banners.add(new String[]{IMG + "banner3.jpg", "新版胎压传感器上线"});
        addTopic("1", "admin", "欢迎来到论坛", "<p>发帖前请先阅读版规。</p><img src=\"" + IMG + "rule.jpg\"/>", IMG + "rule.jpg");
        addTopic("2", "admin", "冬季胎压多少合适", "<p>冬季气温低，胎压会下降，建议比夏季高 0.1 bar。</p>", "");
    }

    private String addBoard(String name, String meto, String parent) {
        Board board = new Board();
        board.fid = String.valueOf(boards.size() + 1);
        board.name = name;
        board.meto = meto;
        board.parent = parent;
        boards.add(board);
        return board.fid;
    }

    /** Adds a topic as a user who posted it earlier would have; returns its tid. */
    public String addTopic(String fid, String poster, String title, String html, String imgs) {
        synchronized (backend) {
            Topic topic = new Topic();
            topic.tid = String.valueOf(nextId++);
            topic.fid = fid;
            topic.title = title;
            topic.imgs = imgs;
            topics.put(topic.tid, topic);
            addPost(topic, poster, html);
            return topic.tid;
        }
    }

    /** Adds a reply as its poster would have. */
    public void addReply(String tid, String poster, String message) {
        synchronized (backend) {
            addPost(topics.get(tid), poster, message);
        }
    }

    private void addPost(Topic topic, String poster, String message) {
        Post post = new Post();
        post.poster = poster;
        post.message = message;
        post.time = clock += 60000;
        topic.posts.add(post);
        topic.lastpost = post.time;
        Integer score = scores.get(poster);
        scores.put(poster, (score == null ? 0 : score) + (topic.posts.size() == 1 ? 5 : 2));
    }

    /** The reply to a forum method, or null when the method is not the forum's. */
    JSONObject call(String method, Map<String, String> p, String namespace) {
        if ("GetIndexBanner".equals(method)) {
            JSONArray list = new JSONArray();
            for (String[] banner : banners) {
                JSONObject o = new JSONObject();
                o.put("img", banner[0]);
                o.put("title", banner[1]);
                list.add(o);
            }
            return ok("banner", list);
        } else if ("GetIndexforum".equals(method)) {
            JSONArray list = new JSONArray();
            for (Board board : boards) {
                if (board.parent == null) {
                    JSONObject o = new JSONObject();
                    o.put("fid", board.fid);
                    o.put("name", board.name);
                    o.put("img", IMG + "forum" + board.fid + ".png");
                    int topicCount = 0, posts = 0;
                    for (Topic topic : topics.values()) {
                        if (inBoard(topic, board)) {
                            topicCount++;
                            posts += topic.posts.size();
                        }
                    }
                    o.put("currenttopics", topicCount);
                    o.put("posts", posts);
                    list.add(o);
                }
            }
            return ok("forum", list);
        } else if ("GetUserInfo".equals(method) && (namespace.contains("bbs") || namespace.contains("forum"))) {
            Account account = backend.accounts.get(p.get("username"));
            if (account == null) {
                return Soap.status("n", "用户不存在");
            }
            JSONObject o = Soap.status("y", "");
            o.put("level", level(account.username));
            o.put("score", String.valueOf(score(account.username)));
            o.put("pic", account.pic);
            o.put("name", account.username);
            return o;
        } else if ("GetForumList".equals(method)) {
            Board board = board(p.get("forumid"));
            if (board == null) {
                return Soap.status("n", "版块不存在");
            }
            List<Topic> list = new ArrayList<Topic>();
            for (Topic topic : topics.values()) {
                if (topic.fid.equals(board.fid)) {
                    list.add(topic);
                }
            }
            sortByLastPost(list, !"0".equals(p.get("isdesc")));
            int size = Integer.parseInt(p.get("pageSize"));
            JSONArray page = new JSONArray();
            for (Topic topic : page(list, size, Integer.parseInt(p.get("pageIndex")))) {
                page.add(article(topic));
            }
            JSONObject o = ok("forumlist", page);
            o.put("pagecount", String.valueOf(pages(list.size(), size)));
            return o;
        } else if ("GetTzdetail".equals(method)) {
            Topic topic = topics.get(p.get("tid"));
            if (topic == null) {
                return Soap.status("n", "帖子不存在");
            }
            topic.clicks++;
            JSONObject o = article(topic);
            o.put("status", "y");
            o.put("info", "");
            return o;
        } else if ("GetForumDetail".equals(method)) {
            Topic topic = topics.get(p.get("tid"));
            if (topic == null) {
                return Soap.status("n", "帖子不存在");
            }
            String author = topic.posts.get(0).poster;
            JSONArray floors = new JSONArray();
            for (int i = 0; i < topic.posts.size(); i++) {
                Post post = topic.posts.get(i);
                if ("1".equals(p.get("onlyauthor")) && !post.poster.equals(author)) {
                    continue;
                }
                JSONObject o = poster(post.poster);
                o.put("poster", post.poster);
                o.put("louceng", String.valueOf(i + 1));
                o.put("title", i == 0 ? topic.title : "");
                o.put("postdatetime", time(post.time));
                o.put("message", post.message.replaceAll("<[^>]*>", ""));
                floors.add(o);
            }
            int size = Integer.parseInt(p.get("pageSize"));
            JSONObject o = ok("forumlist", new JSONArray(page(floors, size, Integer.parseInt(p.get("pageIndex")))));
            o.put("pagecount", pages(floors.size(), size));
            return o;
        } else if ("ReplyMsg".equals(method)) {
            Topic topic = topics.get(p.get("tid"));
            String message = text(p, "message");
            if (!signedIn(p)) {
                return Soap.status("n", "请先登录");
            } else if (topic == null) {
                return Soap.status("n", "帖子不存在");
            } else if (message.isEmpty()) {
                return Soap.status("n", "回复内容不能为空");
            }
            String floor = p.get("loucheng");
            addPost(topic, p.get("username"), "0".equals(floor) || floor == null ? message : "回复" + floor + "楼：" + message);
            return Soap.status("y", "回复成功");
        } else if ("AddFavorites".equals(method)) {
            if (!signedIn(p)) {
                return Soap.status("n", "请先登录");
            } else if (!topics.containsKey(p.get("tid"))) {
                return Soap.status("n", "帖子不存在");
            }
            return favourites(p.get("username")).add(p.get("tid")) ? Soap.status("y", "收藏成功") : Soap.status("n", "已经收藏过了");
        } else if ("GetFavoritesList".equals(method)) {
            if (!signedIn(p)) {
                return Soap.status("n", "请先登录");
            }
            JSONArray list = new JSONArray();
            for (String tid : favourites(p.get("username"))) {
                list.add(article(topics.get(tid)));
            }
            Collections.reverse(list);
            JSONObject o = ok("favorite", list);
            o.put("info", list.isEmpty() ? "还没有收藏" : "");
            return o;
        } else if ("DelFavorite".equals(method)) {
            return favourites(p.get("username")).remove(p.get("tid")) ? Soap.status("y", "已取消收藏") : Soap.status("n", "没有收藏这个帖子");
        } else if ("Report".equals(method)) {
            if (!signedIn(p)) {
                return Soap.status("n", "请先登录");
            } else if (!topics.containsKey(p.get("tid"))) {
                return Soap.status("n", "帖子不存在");
            }
            reports.add(new String[]{p.get("username"), p.get("tid"), p.get("fid"), p.get("reportmessage")});
            return Soap.status("y", "举报成功，我们会尽快处理");
        } else if ("GetForumCount".equals(method)) {
            JSONArray list = new JSONArray();
            for (Board board : boards) {
                if (board.parent == null) {
                    JSONObject o = new JSONObject();
                    o.put("fid", board.fid);
                    o.put("title", board.name);
                    list.add(o);
                }
            }
            return ok("forumlist", list);
        } else if ("GetChildforum".equals(method)) {
            if (board(p.get("fid")) == null) {
                return Soap.status("n", "版块不存在");
            }
            JSONArray list = new JSONArray();
            for (Board board : boards) {
                if (p.get("fid").equals(board.parent)) {
                    JSONObject o = new JSONObject();
                    o.put("fid", board.fid);
                    o.put("title", board.name);
                    o.put("meto", board.meto);
                    list.add(o);
                }
            }
            return ok("childforum", list);
        } else if ("AddTopic".equals(method)) {
            String title = text(p, "posttitle");
            String message = text(p, "postmessage");
            if (!signedIn(p)) {
                return Soap.status("n", "请先登录");
            } else if (board(p.get("fid")) == null) {
                return Soap.status("n", "版块不存在");
            } else if (title.isEmpty() || message.isEmpty()) {
                return Soap.status("n", "标题和内容不能为空");
            }
            // the pictures come as ",base64,base64"; each is kept and served back at its URL
            StringBuilder html = new StringBuilder("<p>" + message.replace("&", "&amp;").replace("<", "&lt;") + "</p>");
            List<String> urls = new ArrayList<String>();
            for (String picture : (p.get("imgBytes") == null ? "" : p.get("imgBytes")).split(",")) {
                if (!picture.trim().isEmpty()) {
                    urls.add(backend.me.store(Base64.getMimeDecoder().decode(picture)));
                    html.append("<img src=\"").append(urls.get(urls.size() - 1)).append("\"/>");
                }
            }
            addTopic(p.get("fid"), p.get("username"), title, html.toString(), String.join(",", urls));
            return Soap.status("y", "发表成功");
        } else if ("Search".equals(method)) {
            String keyword = text(p, "keyword").toLowerCase();
            List<Topic> found = new ArrayList<Topic>();
            for (Topic topic : topics.values()) {
                if (!keyword.isEmpty() && topic.title.toLowerCase().contains(keyword)) {
                    found.add(topic);
                }
            }
            sortByLastPost(found, true);
            JSONArray list = new JSONArray();
            for (Topic topic : page(found, Integer.parseInt(p.get("pagesize")), Integer.parseInt(p.get("pageindex")))) {
                JSONObject o = new JSONObject();
                o.put("fid", topic.fid);
                o.put("tid", topic.tid);
                o.put("title", topic.title);
                o.put("nickname", topic.posts.get(0).poster);
                list.add(o);
            }
            return ok("forumlist", list);
        }
        return null;
    }

    private boolean signedIn(Map<String, String> p) {
        return backend.accounts.containsKey(p.get("username"));
    }

    /** the parameter's text, trimmed; empty when it is missing */
    private static String text(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key).trim();
    }

    private Board board(String fid) {
        for (Board board : boards) {
            if (board.fid.equals(fid)) {
                return board;
            }
        }
        return null;
    }

    /** A topic counts for its board and for the board above its board. */
    private boolean inBoard(Topic topic, Board board) {
        Board own = board(topic.fid);
        return own != null && (own == board || board.fid.equals(own.parent));
    }

    private LinkedHashSet<String> favourites(String username) {
        LinkedHashSet<String> set = favourites.get(username);
        if (set == null) {
            set = new LinkedHashSet<String>();
            favourites.put(username, set);
        }
        return set;
    }

    private int score(String username) {
        Integer score = scores.get(username);
        return score == null ? 0 : score;
    }

    private String level(String username) {
        return String.valueOf(1 + score(username) / 20);
    }

    /** The poster's fields that topics and floors carry. */
    private JSONObject poster(String username) {
        Account account = backend.accounts.get(username);
        JSONObject o = new JSONObject();
        o.put("nickname", username);
        o.put("pic", account == null ? "" : account.pic);
        o.put("level", level(username));
        o.put("group", GROUPS[Math.min(GROUPS.length - 1, score(username) / 20)]);
        return o;
    }

    private JSONObject article(Topic topic) {
        JSONObject o = poster(topic.posts.get(0).poster);
        o.put("tid", topic.tid);
        o.put("fid", topic.fid);
        o.put("fname", board(topic.fid).name);
        o.put("title", topic.title);
        o.put("message", topic.posts.get(0).message);
        o.put("message_imgs", topic.imgs);
        o.put("lastpost", time(topic.lastpost));
        o.put("repliesnum", String.valueOf(topic.posts.size() - 1));
        o.put("clicknum", String.valueOf(topic.clicks));
        return o;
    }

    private static void sortByLastPost(List<Topic> list, final boolean newestFirst) {
        Collections.sort(list, (a, b) -> newestFirst ? Long.compare(b.lastpost, a.lastpost) : Long.compare(a.lastpost, b.lastpost));
    }

    private static <T> List<T> page(List<T> list, int size, int index) {
        int from = Math.max(0, (index - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static JSONObject ok(String key, JSONArray list) {
        JSONObject o = Soap.status("y", "");
        o.put(key, list);
        return o;
    }
}
