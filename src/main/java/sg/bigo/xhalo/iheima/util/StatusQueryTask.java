/*
 * Runs the live-apply status query for a token and reports the result through a one-element
 * callback holder. run either fails fast on an empty token, answers 1 in developer mode without
 * contacting the server, or GETs the status URL, maps the JSON code to a status, stores it in
 * AppPreferences and reports it. Each path that reports clears the holder slot, so the callback
 * hears at most one result.
 */
package sg.bigo.xhalo.iheima.util;

import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;

final class StatusQueryTask implements Runnable {
  final String token;
  /**
   * A single-slot array whose slot is set to null after the first notification; it is shared by
   * reference with the creator.
   */
  final LiveApplyStatusHelper.StatusCallback[] callbackHolder;

  StatusQueryTask(String token, LiveApplyStatusHelper.StatusCallback[] callbackHolder) {
      this.token = token;
      this.callbackHolder = callbackHolder;
  }

  @Override
  public void run() {
      try {
          if (TextUtils.isEmpty(token)) {
              if(callbackHolder[0] != null){
                  callbackHolder[0].onError();
                  callbackHolder[0] = null;
              }
              return;
          }
          
          String uriApi;
          HttpGet request;
          HttpResponse response;
          HttpEntity resEntity;

          MyApplication.getAppContext();
          if(DeveloperModeManager.getInstance().isEnabled()){
              uriApi = "http://203.0.113.1:8887/LiveApply/getStatus?token=";
              request = new HttpGet(uriApi+token);
              // In developer mode status 1 is stored and reported straight away and the method
              // returns.
              AppPreferences.setLiveApplyStatus(MyApplication.getAppContext(), 1);
              if (callbackHolder[0] != null) {
                  callbackHolder[0].onStatus(1);
                  callbackHolder[0] = null;
              }
              return;
          }else{

              // the live-apply server: the setting "sdk.liveapply.url" where given (a server on this machine), else the code's
              uriApi = System.getProperty("sdk.liveapply.url", "https://live.example") + "/LiveApply/getStatus?token=";
              request = new HttpGet(uriApi+token);

              DefaultHttpClient client = new DefaultHttpClient();
              try {
              response = client.execute(request);
              // Any status other than 200 skips reporting, so the callback is neither answered nor
              // told of an error.
              if (response.getStatusLine().getStatusCode() == 200) {
                  resEntity = response.getEntity();
                  String responseStr = EntityUtils.toString(resEntity, "UTF-8");

                  JSONObject jsonObject = new JSONObject(responseStr);
                  // Maps 1000 to 1, 1001 to -1, 1002 to 2 and 1003 to 0; any other code except 999
                  // is stored and reported as -2. A body without an integer "code" throws
                  // JSONException and ends in onError.
                  int status = -2;
                  int code = jsonObject.getInt("code");
                  if (code == 1000) {
                      status = 1;
                  } else if (code == 1001) {
                      status = -1;
                  } else if (code == 1002) {
                      status = 2;
                  } else if (code == 1003) {
                      status = 0;
                  } else if(code == 999){
                      Message msg = new Message();
                      msg.what = 2;
                      return;
                  }

                  AppPreferences.setLiveApplyStatus(MyApplication.getAppContext(), status);
                  if (callbackHolder[0] != null) {
                      callbackHolder[0].onStatus(status);
                      callbackHolder[0] = null;
                  }
              }
              } finally {
                  // Shuts the client down on every path out of the request, including exceptions,
                  // so its connections are released.
                  client.getConnectionManager().shutdown();
              }
          }
	      } catch (IOException e) {
	          e.printStackTrace();
	          if (callbackHolder[0] != null) {
	              callbackHolder[0].onError();
	              callbackHolder[0] = null;
	          }
	      } catch (JSONException e) {
	          e.printStackTrace();
	          if (callbackHolder[0] != null) {
              callbackHolder[0].onError();
              callbackHolder[0] = null;
          }
	      }
  }
}
