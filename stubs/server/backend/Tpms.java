// Part of the backend stand-in (see Backend): the tyre-pressure services. /info-device-v2 keeps
// each account's devices (list; update adds the device or changes the fields sent) and
// /upload-log keeps the sensor log rows the app uploads. Requests carry the REST ids (bugooid
// and token) of an account that Rest or addUser made.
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

    Tpms(Backend backend) {
        this.backend = backend;
    }

    /** An account with REST ids, as the app gets them at sign-in. */
    public synchronized Account addUser(String phone) {
        Account account = new Account(phone, "");
        account.bugooid = backend.newBugooid();
        account.token = Backend.newToken();
        backend.restAccounts.put(phone, account);
        return account;
    }

    /** The account's device with this MAC (made if missing), to look at or to fill in. */
    public synchronized JSONObject device(int bugooid, String mac) {
        Map<String, JSONObject> mine = devices.computeIfAbsent(bugooid, k -> new LinkedHashMap<>());
        return mine.computeIfAbsent(mac, k -> {
            JSONObject d = new JSONObject();
            d.put("bugooid", bugooid);
            d.put("mac", mac);
            return d;
        });
    }

    JSONObject handle(String path, JSONObject r) {
        if ("/upload-log".equals(path)) {
            JSONArray list = r.getJSONArray("list");
            if (list == null) {
                return reply(false);
            }
            for (int i = 0; i < list.size(); i++) {
                logs.add(list.getJSONObject(i));
            }
            return reply(true);
        } else if ("/info-device-v2".equals(path)) {
            Account account = backend.byToken(r.getString("bugooid"), r.getString("token"));
            if (account == null) {
                return reply(false);
            }
            if ("list".equals(r.getString("cmd"))) {
                JSONObject ok = reply(true);
                ok.put("list", new JSONArray(new ArrayList<Object>(
                        devices.getOrDefault(account.bugooid, new LinkedHashMap<>()).values())));
                return ok;
            }
            if ("update".equals(r.getString("cmd")) && r.getString("mac") != null) {
                JSONObject d = device(account.bugooid, r.getString("mac"));
                for (String field : DEVICE_FIELDS) {
                    if (r.getString(field) != null) {
                        d.put(field, r.getString(field));
                    }
                }
                return reply(true);
            }
            return reply(false);
        }
        return null;
    }

    private static JSONObject reply(boolean success) {
        JSONObject o = new JSONObject();
        o.put("success", String.valueOf(success));
        return o;
    }
}
