// Part of the backend stand-in (see Backend): the JSON services for registration by phone or
// e-mail, keyed by the REST ids (bugooid and token). Replies carry "success" as the string
// "true" or "false" (with an "err" number), as the app reads them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Rest {
    private final Backend backend;

    Rest(Backend backend) {
        this.backend = backend;
    }

    JSONObject handle(String path, JSONObject r) {
        if ("/getverfication-sms".equals(path)) {
            return sendCode(r.getString("phonenumber"), r.getString("rule"));
        } else if ("/getverfication-email".equals(path)) {
            return sendCode(r.getString("email"), r.getString("rule"));
        } else if ("/register-sms".equals(path)) {
            String id = r.getString("phonenumber");
            if (!backend.checkCode(id, r.getString("verfication"))) {
                return fail(1);
            }
            Account account = backend.restAccounts.get(id);
            if (account == null) {
                account = backend.addRestAccount(id, null);
            }
            account.token = Backend.newToken();
            return list(ids(account));
        } else if ("/checkin".equals(path)) {
            Account account = byBugooid(r.getIntValue("bugooid"));
            if (account == null || account.passwordHash != null || r.getString("password") == null) {
                return fail(3);
            }
            account.passwordHash = r.getString("password");
            return ok();
        } else if ("/modify-account".equals(path)) {
            Account account = byBugooid(r.getIntValue("bugooid"));
            if (account == null || account.token == null || !account.token.equals(r.getString("token"))) {
                return fail(4);
            }
            String password = r.getString("password");
            if (password != null && !password.isEmpty()) {
                account.passwordHash = password;
            }
            String thirdId = r.getString("thirdid");
            if (thirdId != null && !thirdId.isEmpty()) {
                account.thirdType = r.getIntValue("thirdtype");
                account.thirdId = thirdId;
            }
            return ok();
        }
        return null;
    }

    /** rule "new" asks for a new account, rule "user" for an existing one. */
    private JSONObject sendCode(String id, String rule) {
        if (id == null || id.isEmpty()) {
            return fail(5);
        }
        boolean exists = backend.restAccounts.containsKey(id) && backend.restAccounts.get(id).passwordHash != null;
        if ("new".equals(rule) && exists) {
            return fail(2);
        }
        if ("user".equals(rule) && !exists) {
            return fail(6);
        }
        backend.sendCode(id);
        return ok();
    }

    private Account byBugooid(int bugooid) {
        for (Account a : backend.restAccounts.values()) {
            if (a.bugooid == bugooid) {
                return a;
            }
        }
        return null;
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("success", "true");
        return o;
    }

    /** a success reply whose list holds this one item */
    static JSONObject list(JSONObject item) {
        JSONObject ok = ok();
        JSONArray list = new JSONArray();
        list.add(item);
        ok.put("list", list);
        return ok;
    }

    /** the REST ids of an account, as sign-in hands them out */
    static JSONObject ids(Account account) {
        JSONObject ids = new JSONObject();
        ids.put("bugooid", account.bugooid);
        ids.put("token", account.token);
        return ids;
    }

    static JSONObject fail(int err) {
        JSONObject o = new JSONObject();
        o.put("success", "false");
        o.put("err", err);
        return o;
    }

    /** a C2B reply: code 0 with an empty message, or another code with what went wrong */
    static JSONObject code(int code, String message) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        return o;
    }
}
