// Part of the backend stand-in (see Backend): the tyre-pressure services. /info-device-v2 and
// /info-device-v3 keep each account's devices (list; update adds the device or changes the
// fields sent; delete), /link-device-car binds a device to one of the account's cars (Helper's
// /info-car), so that each list shows the other's name, /getmac hands out a new FreeGo1 number
// each time, and /upload-log keeps the sensor log rows the app uploads. Requests carry the REST
// ids (bugooid and token) of an account that Rest or addUser made.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tpms {
    private static final String[] DEVICE_FIELDS = {"devicetype", "devicename", "lfid", "rfid", "lrid", "rrid"};
    private final Backend backend;
    /** devices by bugooid, then by MAC */
    private final Map<Integer, Map<String, JSONObject>> devices = new LinkedHashMap<>();
    /** every uploaded log row, in order */
    public final List<JSONObject> logs = new ArrayList<>();
    /** the last FreeGo1 number /getmac handed out */
    private int lastMac;

    Tpms(Backend backend) {
        this.backend = backend;
    }

    /** An account with REST ids, as the app gets them at sign-in. */
    public Account addUser(String phone) {
        synchronized (backend) {
            Account account = backend.addRestAccount(phone, "");
            account.token = Backend.newToken();
            return account;
        }
    }

    /** The account's device with this MAC (made if missing), to look at or to fill in. */
    public JSONObject device(int bugooid, String mac) {
        synchronized (backend) {
            Map<String, JSONObject> mine = devices.computeIfAbsent(bugooid, k -> new LinkedHashMap<>());
            return mine.computeIfAbsent(mac, k -> {
                JSONObject d = new JSONObject();
                d.put("bugooid", bugooid);
                d.put("mac", mac);
                return d;
            });
        }
    }

    JSONObject handle(String path, JSONObject r) {
        if ("/upload-log".equals(path)) {
            JSONArray list = r.getJSONArray("list");
            if (list == null) {
                return failed();
            }
            for (int i = 0; i < list.size(); i++) {
                logs.add(list.getJSONObject(i));
            }
            return Rest.ok();
        }
        Account account = backend.byIds(r);
        if ("/getmac".equals(path) || "/link-device-car".equals(path)) {
            return account == null ? failed() : "/getmac".equals(path) ? newMac() : link(account, r);
        } else if ("/info-device-v2".equals(path) || "/info-device-v3".equals(path)) {
            if (account == null) {
                return failed();
            }
            Map<String, JSONObject> mine = devices.getOrDefault(account.bugooid, new LinkedHashMap<>());
            if ("list".equals(r.getString("cmd"))) {
                JSONObject ok = Rest.ok();
                JSONArray list = new JSONArray();
                for (JSONObject device : mine.values()) {
                    JSONObject shown = (JSONObject) device.clone();
                    JSONObject car = Helper.find(backend.helper.cars(account.bugooid), device.getString("carcode"));
                    shown.put("nickname", car == null ? null : car.getString("nickname"));
                    list.add(shown);
                }
                ok.put("list", list);
                return ok;
            }
            if ("delete".equals(r.getString("cmd"))) {
                return mine.remove(r.getString("mac")) != null ? Rest.ok() : failed();
            }
            if ("update".equals(r.getString("cmd")) && r.getString("mac") != null) {
                JSONObject d = device(account.bugooid, r.getString("mac"));
                for (String field : DEVICE_FIELDS) {
                    if (r.getString(field) != null) {
                        d.put(field, r.getString(field));
                    }
                }
                return Rest.ok();
            }
            return failed();
        }
        return null;
    }

    /** The cars of an account as /info-car lists them: each with the device bound to it. */
    JSONArray withDevices(int bugooid, List<JSONObject> cars) {
        JSONArray list = new JSONArray();
        for (JSONObject car : cars) {
            JSONObject shown = (JSONObject) car.clone();
            for (JSONObject device : devices.getOrDefault(bugooid, new LinkedHashMap<>()).values()) {
                if (car.getString("carcode").equals(device.getString("carcode"))) {
                    shown.put("mac", device.getString("mac"));
                    shown.put("devicetype", device.getString("devicetype"));
                    shown.put("devicename", device.getString("devicename"));
                }
            }
            list.add(shown);
        }
        return list;
    }

    /** Binds the device to the car; a car has one device, so another one bound to it is let go. */
    private JSONObject link(Account account, JSONObject r) {
        Map<String, JSONObject> mine = devices.getOrDefault(account.bugooid, new LinkedHashMap<>());
        JSONObject device = mine.get(r.getString("mac"));
        if (device == null || Helper.find(backend.helper.cars(account.bugooid), r.getString("carcode")) == null) {
            return failed();
        }
        for (JSONObject other : mine.values()) {
            if (r.getString("carcode").equals(other.getString("carcode"))) {
                other.remove("carcode");
            }
        }
        device.put("carcode", r.getString("carcode"));
        return Rest.ok();
    }

    /** A FreeGo1 number not handed out before; the app makes its MAC from it. */
    private JSONObject newMac() {
        JSONObject mac = new JSONObject();
        mac.put("w1_mac", ++lastMac);
        return Rest.list(mac);
    }

    /** a failure reply: unlike Rest.fail, with no err number */
    private static JSONObject failed() {
        JSONObject o = new JSONObject();
        o.put("success", "false");
        return o;
    }
}
