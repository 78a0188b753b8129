// Stand-in for the app's backend, the receiver part's older me tab (C2B): /auth with grantType
// drop_token ends the session of that token, if one has it.
package backend;

import com.alibaba.fastjson.JSONObject;

class Receiver {
    private final Backend backend;

    Receiver(Backend backend) {
        this.backend = backend;
    }

    JSONObject handle(String path, JSONObject r) {
        if (!"/auth".equals(path) || !"drop_token".equals(r.getString("grantType"))) {
            return null;
        }
        Account account = backend.byToken(null, r.getString("token"));
        if (account == null) {
            return Rest.code(1, "无效的登录凭证");
        }
        account.token = null;
        return Rest.code(0, "");
    }
}
