// Part of the backend stand-in (see Backend): the driver helper's services, in memory.
// - /info-car (JSON, cmd list/add/update/delete): the cars of a REST account (bugooid + token).
// - juhe's violation API (GET /wz/citys, /wz/query; a third-party service): the cities it
//   serves, and a traffic-police register of vehicles (plate, VIN, engine number) with their
//   violations. A query gives the city's violations of the plate when the VIN and engine
//   number parts that the city asks for (its classno/engineno last characters, 0 = all) match.
// - SOAP GetUserCar_list / GetWzInfo: the same cars and violations for a user name (the
//   account's bugooid links the two services).
// - C2B /app/buy (the purchase page) and /lighter/increase (service applications, which need
//   the token of a signed-in user), and the shop's web page.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Helper {
    public static final String SHOP_PAGE = "<html><head><meta charset=\"utf-8\"><title>商城</title></head><body>"
            + "<h3>布古商城</h3><p>胎压监测套装</p><p><a href=\"tel:4008000000\">客服电话</a></p>"
            + "<button onclick=\"shopcenter.finishShopCenter()\">返回</button></body></html>";
    private static final String BUY_PAGE = "<html><body><h3>购买</h3><p>胎压监测套装, 含四个传感器与接收器。</p></body></html>";

    private final Backend backend;
    /** cars by bugooid */
    private final Map<Integer, List<JSONObject>> cars = new LinkedHashMap<Integer, List<JSONObject>>();
    /** province key -> {province, province_code, citys} */
    private final JSONObject provinces = new JSONObject(true);
    /** the traffic police register: plate -> {vin, engine, violations} */
    private final Map<String, JSONObject> vehicles = new LinkedHashMap<String, JSONObject>();
    /** applications sent to /lighter/increase */
    public final List<JSONObject> applications = new ArrayList<JSONObject>();

    Helper(Backend backend) {
        this.backend = backend;
        province("BJ", "北京", city("北京", "BJ", 0, 0));
        province("XZ", "西藏");
        province("GD", "广东", city("广州", "GD_GZ", 6, 6), city("深圳", "GD_SZ", 6, 0));
        province("SX", "陕西", city("西安", "SX_XA", 6, 6));
        addVehicle("京A12345", "LSVAB2BM5FN012345", "EA211886");
        addViolation("京A12345", "BJ", "2017-03-01 08:12:00", "长安街", "不按规定车道行驶", 2, 100, "0");
        addViolation("京A12345", "BJ", "2017-04-11 17:40:00", "东三环中路", "违反禁令标志指示", 3, 200, "0");
        addViolation("京A12345", "BJ", "2017-01-20 09:00:00", "西单北大街", "违法停车", 0, 200, "1");
    }

    /** Registers a vehicle with the traffic police. */
    public void addVehicle(String plate, String vin, String engine) {
        JSONObject v = new JSONObject();
        v.put("vin", vin);
        v.put("engine", engine);
        v.put("violations", new JSONArray());
        synchronized (backend) {
            vehicles.put(plate, v);
        }
    }

    /** Records a violation of a registered vehicle in a city; handled "1" once dealt with. */
    public void addViolation(String plate, String cityCode, String date, String area, String act,
                             int fen, int money, String handled) {
        JSONObject w = new JSONObject();
        w.put("city", cityCode);
        w.put("date", date);
        w.put("area", area);
        w.put("act", act);
        w.put("fen", String.valueOf(fen));
        w.put("money", String.valueOf(money));
        w.put("handled", handled);
        synchronized (backend) {
            vehicles.get(plate).getJSONArray("violations").add(w);
        }
    }

    /** The cars stored for an account. */
    public List<JSONObject> cars(int bugooid) {
        synchronized (backend) {
            List<JSONObject> list = cars.get(bugooid);
            return list == null ? new ArrayList<JSONObject>() : list;
        }
    }

    private void province(String key, String name, JSONObject... citys) {
        JSONObject p = new JSONObject(true);
        p.put("province", name);
        p.put("province_code", key);
        JSONArray list = new JSONArray();
        for (JSONObject c : citys) {
            list.add(c);
        }
        p.put("citys", list);
        provinces.put(key, p);
    }

    private static JSONObject city(String name, String code, int engineno, int classno) {
        JSONObject c = new JSONObject(true);
        c.put("city_name", name);
        c.put("city_code", code);
        c.put("abbr", code.substring(0, 1));
        c.put("engine", 1);
        c.put("engineno", engineno);
        c.put("classa", 1);
        c.put("class", 0);
        c.put("classno", classno);
        c.put("regist", 0);
        c.put("registno", 0);
        return c;
    }

    /** JSON services; null for a path that is not the helper's. */
    JSONObject handle(String path, String query, JSONObject r, String token) {
        if ("/info-car".equals(path)) {
            return infoCar(r);
        } else if ("/wz/citys".equals(path)) {
            Map<String, String> q = params(query);
            // Any non-empty key passes here and in query, whereas juhe's service answers with
            // error 10001 for a key it has not issued.
            if (empty(q.get("key"))) {
                return juheError(10001, "错误的请求KEY");
            }
            JSONObject ok = juheError(0, "查询成功");
            ok.put("result", provinces);
            return ok;
        } else if ("/wz/query".equals(path)) {
            return query(params(query));
        } else if ("/app/buy".equals(path)) {
            JSONObject o = Rest.code(0, "");
            o.put("content", BUY_PAGE);
            return o;
        } else if ("/lighter/increase".equals(path)) {
            if (backend.byToken(null, token) == null) {
                return Rest.code(1, "签名错误");
            }
            applications.add(r);
            return Rest.code(0, "");
        }
        return null;
    }

    private JSONObject infoCar(JSONObject r) {
        Account account = backend.byIds(r);
        if (account == null) {
            return Rest.fail(4);
        }
        List<JSONObject> list = cars.get(account.bugooid);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            cars.put(account.bugooid, list);
        }
        String cmd = r.getString("cmd");
        JSONObject car = find(list, r.getString("carcode"));
        if ("list".equals(cmd)) {
            JSONObject ok = Rest.ok();
            ok.put("list", backend.tpms.withDevices(account.bugooid, list));
            return ok;
        } else if ("add".equals(cmd) && car == null && !empty(r.getString("carcode"))) {
            car = new JSONObject(true);
            car.put("bugooid", account.bugooid);
            list.add(car);
        } else if ("delete".equals(cmd) && car != null) {
            list.remove(car);
            return Rest.ok();
        } else if (!"update".equals(cmd) || car == null) {
            return Rest.fail("add".equals(cmd) ? 7 : 8);
        }
        for (String key : new String[]{"carcode", "nickname", "brand", "factory", "cartype", "engine", "year",
                "enginecode", "plate", "tirebrand", "tiretype", "locat"}) {
            if (r.containsKey(key)) {
                car.put(key, r.getString(key));
            }
        }
        return Rest.ok();
    }

    private JSONObject query(Map<String, String> q) {
        if (empty(q.get("key"))) {
            return juheError(10001, "错误的请求KEY");
        }
        JSONObject city = null;
        for (Object p : provinces.values()) {
            for (Object c : ((JSONObject) p).getJSONArray("citys")) {
                if (((JSONObject) c).getString("city_code").equals(q.get("city"))) {
                    city = (JSONObject) c;
                }
            }
        }
        if (city == null) {
            return juheError(203603, "暂不支持该城市的违章查询");
        }
        JSONObject vehicle = vehicles.get(q.get("hphm"));
        if (vehicle == null || !part(vehicle.getString("vin"), city.getIntValue("classno")).equals(q.get("classno"))
                || !part(vehicle.getString("engine"), city.getIntValue("engineno")).equals(q.get("engineno"))) {
            return juheError(203604, "车辆信息错误");
        }
        JSONArray lists = new JSONArray();
        for (Object w : vehicle.getJSONArray("violations")) {
            if (((JSONObject) w).getString("city").equals(q.get("city"))) {
                lists.add(w);
            }
        }
        JSONObject result = new JSONObject();
        result.put("city", q.get("city"));
        result.put("hphm", q.get("hphm"));
        result.put("lists", lists);
        JSONObject ok = juheError(0, "查询成功");
        ok.put("result", result);
        return ok;
    }

    /** SOAP methods of the helper; null for others. */
    JSONObject soap(String method, Map<String, String> p) {
        if (!"GetUserCar_list".equals(method) && !"GetWzInfo".equals(method)) {
            return null;
        }
        Account account = backend.accounts.get(p.get("username"));
        if (account == null) {
            return Soap.status("n", "用户不存在");
        }
        List<JSONObject> list = cars(account.bugooid);
        JSONObject o = Soap.status("y", "");
        if ("GetUserCar_list".equals(method)) {
            if (list.isEmpty()) {
                return Soap.status("n", "还没有添加车辆");
            }
            JSONArray carList = new JSONArray();
            for (JSONObject car : list) {
                JSONArray open = open(car.getString("plate"));
                JSONObject c = new JSONObject();
                c.put("img", "");
                c.put("AutoId", car.getString("carcode"));
                c.put("name", car.getString("plate"));
                c.put("wclwz", open.size());
                c.put("fq", sum(open, "money"));
                c.put("kf", sum(open, "fen"));
                carList.add(c);
            }
            o.put("car_list", carList);
        } else {
            JSONObject car = find(list, p.get("autoid"));
            if (car == null) {
                return Soap.status("n", "车辆不存在");
            }
            JSONObject result = new JSONObject();
            result.put("lists", open(car.getString("plate")));
            o.put("result", result);
        }
        return o;
    }

    /** the violations of a plate not yet dealt with, in every city */
    private JSONArray open(String plate) {
        JSONArray open = new JSONArray();
        JSONObject vehicle = plate == null ? null : vehicles.get(plate);
        if (vehicle != null) {
            for (Object w : vehicle.getJSONArray("violations")) {
                if (!"1".equals(((JSONObject) w).getString("handled"))) {
                    open.add(w);
                }
            }
        }
        return open;
    }

    private static int sum(JSONArray list, String key) {
        int total = 0;
        for (Object o : list) {
            total += ((JSONObject) o).getIntValue(key);
        }
        return total;
    }

    private static String part(String code, int last) {
        return last == 0 || code.length() <= last ? code : code.substring(code.length() - last);
    }

    static JSONObject find(List<JSONObject> list, String carcode) {
        for (JSONObject car : list) {
            if (car.getString("carcode").equals(carcode)) {
                return car;
            }
        }
        return null;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject juheError(int code, String reason) {
        JSONObject o = new JSONObject(true);
        o.put("resultcode", code == 0 ? "200" : "101");
        o.put("reason", reason);
        o.put("error_code", code);
        return o;
    }

}
