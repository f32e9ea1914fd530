package jp.co.cyleza.item.serializable;

import jp.co.cyleza.listener.LoginListener;

/**
 * The social account handed from the login screen to the re-login screen. The listener is not
 * serializable: it is transient, so it is null once the arguments have been restored from saved
 * state.
 */
public class OAuthDataSerializable extends BaseSerializableItem {

    private String provider_txt;
    private String outside_uid;
    private String token;
    private String name;
    private String nickname;
    private transient LoginListener loginListener;

    public String getProvider_txt() {
        return provider_txt;
    }

    public void setProvider_txt(String provider_txt) {
        this.provider_txt = provider_txt;
    }

    public String getOutside_uid() {
        return outside_uid;
    }

    public void setOutside_uid(String outside_uid) {
        this.outside_uid = outside_uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
