package com.eldero.android.product.base.user.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * The login answer (read by UserResponseParser) and the stored user. loginid is kept in the column
 * userid, the row's key, so a second login of the same account replaces its row. password, code,
 * result and message only travel with requests and answers.
 */
@HttpResponse(parser = UserResponseParser.class)
@Table(name = "userinfo")
public class UserInfoEntity {

    @Column(name = "userid", isId = true)
    private String loginid;//登录账号
    @Column(name = "name")
    private String name;//昵称
    @Column(name = "headurl")
    private String headurl;//头像地址
    /**
     * 0 email/account, 1 phone, 2 QQ, 5 WeChat.
     */
    @Column(name = "type")
    private String type;
    @Column(name = "phone")
    private String phone;
    @Column(name = "email")
    private String email;
    private String password;
    private String code;//验证码
    private String result;
    private String message;

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
