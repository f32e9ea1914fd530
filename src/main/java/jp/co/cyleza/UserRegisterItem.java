package jp.co.cyleza;

/**
 * Member data sent as user_array (Gson JSON) by AllBeans.usersRegister; no caller fills it yet.
 */
public class UserRegisterItem {
}
