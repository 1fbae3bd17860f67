/*
 * Sends API calls as JSON POST requests on new background threads and delivers the parsed answer
 * on the main thread. Each public api method names an endpoint and passes its parameters to
 * request as alternating keys and values. request appends the endpoint to the base URL, adds the
 * stored session token, parses the reply into the caller's Type and routes it to onSuccess or
 * onError by its success flag. Every reply also updates the shared maintenance flag. Public static
 * lists hold conversation, photo request and notification data.
 */
package com.renreto.yuuskandroid.helpers;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.activities.BaseActivity;
import com.renreto.yuuskandroid.events.UnderMaintanceCheckEvent;
import com.renreto.yuuskandroid.models.ApiResponseModel;
import com.renreto.yuuskandroid.models.ChatInfoModel;
import com.renreto.yuuskandroid.models.ConversationModel;
import com.renreto.yuuskandroid.models.ConversationTypeModel;
import com.renreto.yuuskandroid.models.InfoModel;
import com.renreto.yuuskandroid.models.PhotoRequestModel;
import com.renreto.yuuskandroid.models.TokenRegModel;
import com.renreto.yuuskandroid.models.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebHelper {
    /**
     * Last maintenance flag seen in any reply; a change in either direction posts
     * UnderMaintanceCheckEvent.
     */
    public static boolean maintanceState;
    public static InfoModel info;

    public static List<ConversationModel> conversationsReceived = new ArrayList<>();
    public static List<ConversationModel> conversationsSent = new ArrayList<>();
    public static List<ConversationModel> conversationsFavorites = new ArrayList<>();
    public static List<ConversationModel> conversationsTrash = new ArrayList<>();
    public static List<ConversationModel> conversationsIgnored = new ArrayList<>();

    public static List<PhotoRequestModel> userPhotoPendingAllows = new ArrayList<>();
    public static List<PhotoRequestModel> userPhotoAllows = new ArrayList<>();
    public static List<PhotoRequestModel> userPhotoRequests = new ArrayList<>();

    public static List<String> userNotifications = new ArrayList<>();
    public static List<String> userNewMessages = new ArrayList<>();

    /**
     * When non-null, this replaces the apiUrl string resource as the base; the endpoint name is
     * appended with no separator.
     */
    public static String apiUrl;

    private static final Gson gson = new Gson();
    private final BaseActivity activity;

    /**
     * Exactly one of the two methods runs per request, on the main thread, chosen by the answer's
     * success flag.
     */
    public interface ProcessResponse<T> {
        void onSuccess(ApiResponseModel<T> response);

        void onError(ApiResponseModel<T> response);
    }

    public WebHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Type must describe the full ApiResponseModel, for example a Gson TypeToken of
     * ApiResponseModel<TokenRegModel>, because request parses the whole answer into it.
     */
    public void apiLogin(String email, String password, ProcessResponse<TokenRegModel> response, Type type) {
        request("login", response, type, "email", email, "password", password);
    }

    public void apiRegisterWithFacebook(String facebookToken, int sex, int lookingFor, int ageFrom, int ageTo, ProcessResponse<TokenRegModel> response, Type type) {
        request("registerWithFacebook", response, type, "facebookToken", facebookToken, "sex", sex);
    }

    public void apiGetUserInfo(int userId, ProcessResponse<UserModel> response, Type type) {
        request("userInfo", response, type, "userId", userId);
    }

    public void apiChatInfo(String userId, ProcessResponse<ChatInfoModel> response, Type type) {
        request("chatInfo", response, type, "userId", userId);
    }

    public void apiGetInfoTexts(ProcessResponse<InfoModel> response, Type type) {
        request("infoTexts", response, type);
    }

    public void apiUndeleteAccount(ProcessResponse<Object> response, Type type) {
        request("undeleteAccount", response, type);
    }

    public void apiGetConversations(String search, ConversationTypeModel conversationType, int page, ProcessResponse<List<ConversationModel>> response, Type type) {
        // The conversation type is sent as its enum ordinal, so received is sent as 0 and ignored
        // as 4.
        request("conversations", response, type, "search", search, "type", conversationType.toInt(), "page", page);
    }

    public void apiSendGooglePlayReceipt(Purchase purchase, ProcessResponse<UserModel> response, Type type) {
        request("googlePlayReceipt", response, type, "sku", purchase.getSku(), "purchaseToken", purchase.getPurchaseToken(), "packageName", purchase.getPackageName());
    }

    public void apiGetMembers(String search, int sex, int page, ProcessResponse<List<UserModel>> response, Type type) {
        request("members", response, type, "search", search, "sex", sex, "page", page);
    }

    /**
     * params must alternate String keys and values; an odd count or a non-String key throws on the
     * calling thread before any network work starts.
     */
    private <T> void request(String method, final ProcessResponse<T> response, final Type type, Object... params) {
        final String url = (apiUrl != null ? apiUrl : activity.getString(R.string.apiUrl)) + method;
        final JsonObject body = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            // Each value goes through Gson, so ints stay JSON numbers and a null value becomes
            // JSON null.
            body.add((String) params[i], gson.toJsonTree(params[i + 1]));
        }
        // The token is added after the parameters, so it overwrites any parameter that is also
        // named token.
        if (SettingsHelper.settings.tokenReg != null) {
            body.addProperty("token", SettingsHelper.settings.tokenReg.token);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResponseModel<T> model;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    // With doOutput set, writing the body makes HttpURLConnection send a POST.
                    connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                    JsonObject answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
                    // A missing maintenance field counts as false, so such a reply can clear the
                    // maintenance state.
                    boolean maintenance = answer.has("maintenance") && answer.get("maintenance").getAsBoolean();
                    if (maintenance != maintanceState) {
                        maintanceState = maintenance;
                        EventBus.getDefault().post(new UnderMaintanceCheckEvent());
                    }
                    model = gson.fromJson(answer, type);
                } catch (Exception e) {
                    // Any network, parsing or cast failure becomes an unsuccessful model whose
                    // message is the exception text, so the error callback still fires.
                    model = new ApiResponseModel<>();
                    model.message = e.toString();
                }
                final ApiResponseModel<T> answer = model;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer.success) {
                            response.onSuccess(answer);
                        } else {
                            response.onError(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
