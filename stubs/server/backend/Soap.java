// Part of the backend stand-in (see Backend): the SOAP user service. The method is the first
// Body element's local name, its children are the parameters. Replies follow .NET's shape,
// <MResponse><MResult>JSON</MResult></MResponse>, with the JSON fields the app reads.
package backend;

import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

class Soap {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final Backend backend;

    Soap(Backend backend) {
        this.backend = backend;
    }

    /** Returns {fault, reply}: a fault text for an unknown method, else the reply envelope. */
    String[] handle(String xml) {
        Element method;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            // The envelope's first element child is taken as the Body, and that element's first
            // element child as the method, with neither name nor the envelope namespace checked. A
            // SOAP 1.1 server handles this differently in two ways: it accepts an optional Header
            // element ahead of the Body, which here would be read as the Body, and it answers an
            // envelope in another namespace with a VersionMismatch fault.
            method = firstElement(firstElement(envelope.getFirstChild()).getFirstChild());
        } catch (Exception e) {
            return new String[]{envelope(fault("bad request: " + e.getMessage())), null};
        }
        Map<String, String> params = new HashMap<String, String>();
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                params.put(n.getLocalName(), n.getTextContent());
            }
        }
        String name = method.getLocalName();
        JSONObject result;
        synchronized (backend) {
            result = backend.forum.call(name, params, method.getNamespaceURI());
            if (result == null) {
                result = call(name, params);
            }
            if (result == null) {
                result = backend.helper.soap(name, params);
            }
            if (result == null) {
                result = backend.me.soap(name, params);
            }
        }
        if (result == null) {
            return new String[]{envelope(fault("no such method: " + name)), null};
        }
        String ns = method.getNamespaceURI();
        return new String[]{null, envelope("<" + name + "Response xmlns=\"" + ns + "\"><" + name + "Result>"
                + escape(result.toJSONString()) + "</" + name + "Result></" + name + "Response>")};
    }

    private JSONObject call(String method, Map<String, String> p) {
        if ("user_login".equals(method)) {
            Account account = find(p.get("username"));
            if (account == null) {
                return status("n", "用户不存在");
            }
            if (!account.passwordHash.equals(p.get("password"))) {
                return status("n", "密码错误");
            }
            return status("y", "登录成功");
        } else if ("GetUserInfo".equals(method)) {
            return userInfo(backend.accounts.get(p.get("username")));
        } else if ("GetUserInfoByMobile".equals(method)) {
            return userInfo(byMobile(p.get("mobile")));
        } else if ("GetUserInfoByEmail".equals(method)) {
            return userInfo(byEmail(p.get("email")));
        } else if ("Check_Second_Login_IsBind".equals(method)) {
            String username = backend.openids.get(p.get("type") + ":" + p.get("openid"));
            if (username == null) {
                JSONObject unbound = status("y", "未绑定");
                unbound.put("isband", "1");
                return unbound;
            }
            return userInfo(backend.accounts.get(username));
        } else if ("Second_Login".equals(method)) {
            Account account = backend.accounts.get(p.get("username"));
            if (account == null) {
                account = backend.addAccount(p.get("username"), p.get("pwd"), null, null);
            } else if (!account.passwordHash.equals(p.get("pwd"))) {
                return status("n", "密码错误");
            }
            backend.openids.put(p.get("type") + ":" + p.get("openid"), account.username);
            return userInfo(account);
        } else if ("SendSmsCode".equals(method)) {
            String mobile = p.get("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) {
                return status("n", "手机号码格式不正确");
            }
            backend.sendCode(mobile);
            return status("y", "验证码已发送");
        } else if ("register_mobile".equals(method)) {
            String mobile = p.get("mobile");
            if (!backend.checkCode(mobile, p.get("code"))) {
                return status("n", "验证码错误");
            }
            if (backend.accounts.containsKey(p.get("username"))) {
                return status("n", "用户名已存在");
            }
            if (byMobile(mobile) != null) {
                return status("n", "该手机号已注册");
            }
            backend.addAccount(p.get("username"), p.get("password"), mobile, null);
            return status("y", "注册成功");
        } else if ("update_pwdbymobile".equals(method)) {
            String mobile = p.get("mobile");
            if (!backend.checkCode(mobile, p.get("code"))) {
                return status("n", "验证码错误");
            }
            Account account = byMobile(mobile);
            if (account == null) {
                return status("n", "该手机号未注册");
            }
            account.passwordHash = p.get("newpwd");
            return status("y", "密码修改成功");
        }
        return null;
    }

    private Account find(String name) {
        Account account = backend.accounts.get(name);
        if (account == null) {
            account = byMobile(name);
        }
        return account != null ? account : byEmail(name);
    }

    private Account byMobile(String mobile) {
        for (Account a : backend.accounts.values()) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : backend.accounts.values()) {
            if (email != null && email.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    static JSONObject status(String status, String info) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("info", info);
        return o;
    }

    private static JSONObject userInfo(Account a) {
        if (a == null) {
            return status("n", "用户不存在");
        }
        JSONObject o = status("y", "");
        o.put("UserId", a.username);
        o.put("sex", a.sex);
        o.put("Mobile", a.mobile == null ? "" : a.mobile);
        o.put("BirthDay", a.birthDay);
        o.put("Email", a.email == null ? "" : a.email);
        o.put("Address", a.address);
        o.put("Score", a.score);
        o.put("Meto", a.meto);
        o.put("Pic", a.pic);
        o.put("isband", "0");
        o.put("level", a.level);
        return o;
    }

    private static String fault(String text) {
        return "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
