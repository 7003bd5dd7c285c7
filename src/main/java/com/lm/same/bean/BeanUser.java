/*
 * A plain Serializable account holder. Every setter stores its argument unchanged and every getter
 * returns it, so any field the server omits stays null or 0. Field names follow the server's
 * snake_case keys, such as user_type and open_id, so JSON parsing by property name lines up. The
 * class holds no logic, so checks such as the logout state belong to callers.
 */
package com.lm.same.bean;

import java.io.Serializable;

/**
 * The account as the server sends it (app/enter, app/newwxlogin, app/sel_user, app/upmember).
 * logout_state 1 means the account is being unregistered.
 */
public class BeanUser implements Serializable {
    /**
     * The account id is an int; 0 is also what an object that was never filled reads.
     */
    private int id;
    private int user_type;
    private String code;
    private String nickname;
    private int sex;
    private String pic;
    private String phone;
    private String email;
    /**
     * This is an int, not a boolean, so callers compare it with 1.
     */
    private int logout_state;
    private int login_count;
    private String address;
    private String open_id;
    /**
     * password and its accessors share one line but follow the same store-and-return pattern as
     * every other field.
     */
    private String password; public String getPassword() { return password; } public void setPassword(String password) { this.password = password; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUser_type() { return user_type; }
    public void setUser_type(int user_type) { this.user_type = user_type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getLogout_state() { return logout_state; }
    public void setLogout_state(int logout_state) { this.logout_state = logout_state; }
    public int getLogin_count() { return login_count; }
    public void setLogin_count(int login_count) { this.login_count = login_count; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getOpen_id() { return open_id; }
    public void setOpen_id(String open_id) { this.open_id = open_id; }
}
