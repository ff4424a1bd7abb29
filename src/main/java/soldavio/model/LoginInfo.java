/*
 * Copies the saved user between SoldaVioUserModel and LoginInfo, field by field in both
 * directions, so callers can read and edit it through public fields and convert back before saving
 * or handing it to the SDK. fromUserModel reads all fifteen fields from their getters, and
 * toUserModel sets the same fifteen on a new model. A field added to one class but not to both
 * methods is lost on a round trip.
 */
package soldavio.model;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;

/**
 * The logged-in user: SoldaVioUserModel's data as public fields.
 */
public class LoginInfo {

    public SoldaVioSdkLoginType loginType;
    public String userId;
    public String userName;
    public String passWord;
    public String phone;
    public String realName;
    public String idCard;
    public String age;
    public String isNew;
    public String token;
    public String time;
    public String vsign;
    public boolean isReal;
    public boolean isAdult;
    public boolean isTokenLogin;

    /**
     * A null userModel throws NullPointerException at the first getter;
     * SoldaVioGlobalConfig.getLoginInfo checks for null before it calls this.
     */
    public static LoginInfo fromUserModel(SoldaVioUserModel userModel) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginType = userModel.getLoginType();
        loginInfo.userId = userModel.getUserId();
        loginInfo.userName = userModel.getUserName();
        loginInfo.passWord = userModel.getPassWord();
        loginInfo.phone = userModel.getPhone();
        loginInfo.realName = userModel.getRealName();
        loginInfo.idCard = userModel.getIdCard();
        loginInfo.age = userModel.getAge();
        loginInfo.isNew = userModel.getIsNew();
        loginInfo.token = userModel.getToken();
        loginInfo.time = userModel.getTime();
        loginInfo.vsign = userModel.getVsign();
        loginInfo.isReal = userModel.isReal();
        loginInfo.isAdult = userModel.isAdult();
        loginInfo.isTokenLogin = userModel.isTokenLogin();
        return loginInfo;
    }

    /**
     * Each call returns a new model, so later changes to this LoginInfo do not reach a model built
     * earlier; a null loginInfo throws NullPointerException.
     */
    public static SoldaVioUserModel toUserModel(LoginInfo loginInfo) {
        SoldaVioUserModel userModel = new SoldaVioUserModel();
        userModel.setLoginType(loginInfo.loginType);
        userModel.setUserId(loginInfo.userId);
        userModel.setUserName(loginInfo.userName);
        userModel.setPassWord(loginInfo.passWord);
        userModel.setPhone(loginInfo.phone);
        userModel.setRealName(loginInfo.realName);
        userModel.setIdCard(loginInfo.idCard);
        userModel.setAge(loginInfo.age);
        userModel.setIsNew(loginInfo.isNew);
        userModel.setToken(loginInfo.token);
        userModel.setTime(loginInfo.time);
        userModel.setVsign(loginInfo.vsign);
        userModel.setReal(loginInfo.isReal);
        userModel.setAdult(loginInfo.isAdult);
        userModel.setTokenLogin(loginInfo.isTokenLogin);
        return userModel;
    }
}
