// Part of the backend stand-in (see Backend): the "me" services. REST: /checkin by user name
// (gives the REST ids), the profile /info-personal and /info-personal_2 (keyed by bugooid and
// token), /upload-icon, whose pictures are served back at the URL it answers, the launch ads
// /getadver; C2B /app/about; SOAP UpdataMember* (the profile) and AddUserOpinion. The profile is
// the user's Account, the same one the SOAP user service reads.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Me {
    private final Backend backend;
    /** stored pictures by path */
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    /** the launch ads, each {"url": picture, "weburl": page} */
    private final JSONArray ads = new JSONArray();
    /** the opinions users sent, "user: text" */
    public final List<String> opinions = new ArrayList<String>();
    /** the page /app/about answers */
    public String about = "<h3>SmartCar</h3><p>胎压监测、车友论坛与驾驶助手</p>";

    Me(Backend backend) {
        this.backend = backend;
    }

    /** Puts up a launch ad (a plain picture) that opens the web page given. */
    public void addAd(String weburl) throws IOException {
        byte[] png = plainPicture(360, 640, 0xF5A623);
        JSONObject ad = new JSONObject();
        ad.put("weburl", weburl);
        synchronized (backend) {
            ad.put("url", store(png));
            ads.add(ad);
        }
    }

    /** A PNG picture of one colour. */
    static byte[] plainPicture(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    byte[] picture(String path) {
        synchronized (backend) {
            return pictures.get(path);
        }
    }

    String store(byte[] picture) {
        String path = "/icon/" + (pictures.size() + 1) + ".jpg";
        pictures.put(path, picture);
        return "http://server.example:8888" + path;
    }

    JSONObject rest(String path, JSONObject r) {
        if ("/checkin".equals(path) && r.containsKey("userid")) {
            Account a = backend.accounts.get(r.getString("userid"));
            if (a == null) {
                return Rest.fail(3);
            }
            if (a.token == null) {
                a.bugooid = backend.newBugooid();
                a.token = Backend.newToken();
            }
            return Rest.list(Rest.ids(a));
        } else if ("/info-personal".equals(path) || "/info-personal_2".equals(path)) {
            Account a = backend.byIds(r);
            if (a == null) {
                return Rest.fail(4);
            }
            if ("list".equals(r.getString("cmd"))) {
                JSONObject d = new JSONObject();
                d.put("userid", a.username);
                d.put("meto", a.meto);
                d.put("email", a.email == null ? "" : a.email);
                d.put("sex", a.sex);
                d.put("brithday", a.birthDay);
                d.put("locat", a.address);
                d.put("phonenumber", a.phonenumber);
                d.put("iconurl", a.pic);
                return Rest.list(d);
            }
            a.meto = r.getString("meto");
            a.email = r.getString("email");
            a.sex = r.getString("sex");
            a.birthDay = r.getString("brithday");
            a.address = r.getString("locat");
            if (r.containsKey("iconurl")) {
                a.pic = r.getString("iconurl");
            }
            if (r.containsKey("phonenumber")) {
                a.phonenumber = r.getString("phonenumber");
            }
            return Rest.ok();
        } else if ("/upload-icon".equals(path)) {
            if (backend.byIds(r) == null || r.getString("image") == null) {
                return Rest.fail(4);
            }
            JSONObject ok = Rest.ok();
            ok.put("iconurl", store(Base64.getMimeDecoder().decode(r.getString("image"))));
            return ok;
        } else if ("/getadver".equals(path)) {
            JSONObject ok = Rest.ok();
            ok.put("list", ads);
            return ok;
        } else if ("/app/about".equals(path)) {
            JSONObject o = Rest.code(0, "");
            o.put("content", about);
            return o;
        }
        return null;
    }

    JSONObject soap(String method, Map<String, String> p) {
        Account a = backend.accounts.get(p.get("username"));
        if (!method.startsWith("UpdataMember") && !"AddUserOpinion".equals(method)) {
            return null;
        } else if (a == null) {
            return Soap.status("n", "用户不存在");
        } else if ("UpdataMemberSex".equals(method)) {
            a.sex = p.get("sex");
        } else if ("UpdataMemberBirthday".equals(method)) {
            a.birthDay = p.get("birthday");
        } else if ("UpdataMemberAddress".equals(method)) {
            a.address = p.get("province") + "-" + p.get("city") + "-" + p.get("county") + "[" + p.get("address") + "]";
        } else if ("UpdataMemberMeto".equals(method)) {
            a.meto = p.get("meto");
            a.email = p.get("email");
        } else if ("UpdataMemberPic".equals(method)) {
            a.pic = store(Base64.getMimeDecoder().decode(p.get("imgBytes")));
            JSONObject o = Soap.status("y", "头像已更新");
            o.put("url", a.pic);
            return o;
        } else if ("AddUserOpinion".equals(method)) {
            opinions.add(a.username + ": " + p.get("content"));
            return Soap.status("y", "感谢您的反馈");
        } else {
            return null;
        }
        return Soap.status("y", "修改成功");
    }
}
