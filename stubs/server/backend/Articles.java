// Part of the backend stand-in (see Backend): C2B's articles and smoking report, in memory.
// - POST /articles/{wrong|bad|good|learn|news} {skipOrder, pageSize}: a page of that category's
//   articles, newest first, each {id, title, summary, image}; the image is a plain picture it
//   serves. POST /article/{id}: the article's page.
// - POST /report/smoking/date and /report/smoking/time {date ms}: the cigarettes the user whose
//   token the request carries smoked in the seven days up to that date, by day or by hour (am and
//   pm), with a short summary page. A request without a known token gets "签名错误".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Articles {
    private static final long DAY = 86400000L;
    /** the articles' plain pictures by colour, drawn once for every backend of the JVM */
    private static final Map<Integer, byte[]> PICTURES = new ConcurrentHashMap<Integer, byte[]>();
    private final Backend backend;
    /** articles, oldest first, each {id, type, title, summary, image, html} */
    private final List<JSONObject> articles = new ArrayList<JSONObject>();
    /** the times each user smoked, by user name */
    private final Map<String, List<Long>> smokes = new HashMap<String, List<Long>>();

    Articles(Backend backend) {
        this.backend = backend;
        addArticle("news", "新版胎压传感器上线", "更小的传感器, 电池用五年", "<p>新版传感器更小, 电池可用五年。</p>");
        addArticle("learn", "胎压多少合适", "看车门边的标签", "<p>标准胎压写在驾驶座车门边的标签上。</p>");
        addArticle("wrong", "胎压越高越省油?", "过高的胎压抓地变差", "<p>胎压过高, 轮胎抓地变差, 刹车距离变长。</p>");
    }

    /** Publishes an article in a category; returns its id. */
    public String addArticle(String type, String title, String summary, String html) {
        byte[] picture = PICTURES.computeIfAbsent(0x1E88E5 + articles.size() * 0x2F1F00, rgb -> {
            try {
                return Me.plainPicture(120, 90, rgb);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        synchronized (backend) {
            JSONObject a = new JSONObject();
            a.put("id", String.valueOf(articles.size() + 1));
            a.put("type", type);
            a.put("title", title);
            a.put("summary", summary);
            a.put("image", backend.me.store(picture));
            a.put("html", html);
            articles.add(a);
            return a.getString("id");
        }
    }

    /** Records a cigarette the user smoked at that time (what the smoking counter sends). */
    public void smoke(String username, long time) {
        synchronized (backend) {
            smokes.computeIfAbsent(username, u -> new ArrayList<Long>()).add(time);
        }
    }

    JSONObject handle(String path, JSONObject r, String token) {
        if (path.startsWith("/articles/")) {
            String type = path.substring("/articles/".length());
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = articles.size() - 1; i >= 0; i--) {
                if (articles.get(i).getString("type").equals(type)) {
                    JSONObject item = (JSONObject) articles.get(i).clone();
                    item.remove("html");
                    found.add(item);
                }
            }
            int from = Math.min(found.size(), r.getIntValue("skipOrder"));
            JSONObject o = Rest.code(0, "");
            o.put("items", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + r.getIntValue("pageSize"))))));
            return o;
        } else if (path.startsWith("/article/")) {
            for (JSONObject a : articles) {
                if (path.equals("/article/" + a.getString("id"))) {
                    JSONObject o = Rest.code(0, "");
                    o.put("html", "<h3>" + a.getString("title") + "</h3>" + a.getString("html"));
                    return o;
                }
            }
            return Rest.code(-1, "文章不存在");
        } else if (path.startsWith("/report/smoking/")) {
            Account account = backend.byToken(null, token);
            if (account == null) {
                return Rest.code(-1, "签名错误");
            }
            return report(path.endsWith("/time"), smokes.getOrDefault(account.username, new ArrayList<Long>()), r.getLongValue("date"));
        }
        return null;
    }

    /** The week up to the day of date, by day (oldest first) or by hour of the day. */
    private static JSONObject report(boolean byHour, List<Long> times, long date) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() - 6 * DAY;
        int[] byDay = new int[7];
        int[] hours = new int[24];
        int total = 0;
        Calendar at = Calendar.getInstance();
        for (long time : times) {
            if (time >= start && time < start + 7 * DAY) {
                at.setTimeInMillis(time);
                byDay[(int) ((time - start) / DAY)]++;
                hours[at.get(Calendar.HOUR_OF_DAY)]++;
                total++;
            }
        }
        JSONArray list = new JSONArray();
        int most = 0;
        for (int i = 0; i < (byHour ? 12 : 7); i++) {
            JSONObject o = new JSONObject();
            if (byHour) {
                // the hours 1 to 12; hour 12 stands for 0 and 12 o'clock
                o.put("time", i + 1);
                o.put("ap", hours[(i + 1) % 12]);
                o.put("pm", hours[(i + 1) % 12 + 12]);
            } else {
                o.put("date", start + i * DAY);
                o.put("num", byDay[i]);
            }
            list.add(o);
        }
        for (int h = 1; h < 24; h++) {
            most = hours[h] > hours[most] ? h : most;
        }
        JSONObject o = Rest.code(0, "");
        o.put("date", list);
        o.put("html", "<p>近7天共吸烟 " + total + " 支, 平均每天 " + String.format("%.1f", total / 7.0) + " 支。</p>"
                + (byHour && total > 0 ? "<p>吸烟最多的钟点: " + most + " 点。</p>" : ""));
        return o;
    }
}
