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
        JSONObject answer = new JSONObject();
        answer.put("code", account == null ? 1 : 0);
        answer.put("message", account == null ? "无效的登录凭证" : "");
        if (account != null) {
            account.token = null;
        }
        return answer;
    }
}
