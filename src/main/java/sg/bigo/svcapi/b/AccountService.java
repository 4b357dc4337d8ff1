/*
 * Declares the account operations: sending data and requests, uploads, device queries, and logging
 * in by password or cookie. It also covers registration, binding, SMS code requests, logout, phone
 * sync and account checks. Each operation takes a RequestCallback and returns a boolean. The
 * string constants give fixed names for values such as cookie, salt, pin code, access token and
 * results. Session events go to the SessionCallback given to setListener.
 */
package sg.bigo.svcapi.b;

import java.util.List;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.a.SessionCallback;

public interface AccountService extends BaseService {

  String CHANNEL_CODE = "channel_code";
  String COOKIE = "cookie";
  String PASSWORD_MD5 = "password_md5";
  String SALT = "salt";
  String NEW_SALT = "new_salt";
  String APP_VERSION = "app_version";
  String PHONE_NUMBER = "phone_number";
  String PIN_CODE = "pin_code";
  String AUTH_TYPE = "auth_type";
  String SMS_TEMPLATE = "sms_template";
  String USER_ID = "user_id";
  String SHORT_ID = "short_id";
  String EXT_INFO = "ext_info";
  String RES_STATUS = "res_status";
  String ACCESS_TOKEN = "access_token";
  String PHONES = "phones";
  String ACCOUNT_RESULTS = "account_results";

  /**
   * This holds the same value as ConnectionManager.RESULT_DATA.
   */
  String RESULT_DATA = "result_data";

  boolean sendData(long userId, byte[] bytes, boolean force, RequestCallback callback);

  boolean sendRequest(int service, int needAuth, String dataKey, RequestCallback callback);

  boolean cancelRequest(long reqId, RequestCallback callback);

  boolean uploadFile(long reqId, byte[] data, String dataKey, RequestCallback callback);

  boolean queryDevice(long userId, int appId, RequestCallback callback);

  boolean loginByPassword(String phoneNumber, String password, RequestCallback callback);

  boolean queryAccounts(List<String> phoneNumbers, RequestCallback callback);

  boolean registerAccount(String phoneNumber, String password, short authType, RequestCallback callback);

  boolean bindAccount(
      long userId,
      String phoneNumber,
      String password,
      boolean isAutoGenerate,
      String callKey,
      String[] authNames,
      String[] authNumbers,
      String smsTemplate,
      RequestCallback callback);

  boolean logout(RequestCallback callback);

  boolean requestSmsCode(long userId, int authType, RequestCallback callback);

  boolean loginByCookie(String phoneNumber, int appVersion, long userId,
                        boolean isAutoGenerate, RequestCallback callback);

  boolean syncPhones(String token, List<String> phones, List<Long> userIds, RequestCallback callback);

  boolean checkAccounts(List<String> phones, RequestCallback callback);

  /**
   * This takes the same SessionCallback type that ConnectionManager.setSessionCallback accepts.
   */
  void setListener(SessionCallback listener);

  void reset();

}
