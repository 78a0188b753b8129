// Part of the backend stand-in (see Backend): one user account.
package backend;

public class Account {
    public final String username;
    public String passwordHash;
    public String mobile;
    public String email;
    public String sex = "";
    public String birthDay = "";
    public String address = "";
    public String score = "0";
    public String meto = "";
    public String pic = "";
    public String level = "1";
    /** REST identity */
    public int bugooid;
    /** the phone number of the REST profile */
    public String phonenumber = "";
    public String token;
    public int thirdType = -1;
    public String thirdId;

    public Account(String username, String passwordHash) {
        this.username = username;
        this.passwordHash = passwordHash;
    }
}
