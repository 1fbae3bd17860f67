/*
 * Builds a login or sign-up screen in code, picking the mode from the static currentAction that
 * callers set before starting it. Login mode sends the email and password through the base
 * activity's web helper. Sign-up mode runs the Facebook login SDK and passes the resulting access
 * token to the register call, with zero for its four numeric arguments. Both paths share one
 * response handler from loginResponse. On success it stores the credentials and token in settings,
 * signs in to Firebase, posts a ResetupMenuEvent so the menu is rebuilt, and closes the screen.
 */
package com.renreto.yuuskandroid.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.reflect.TypeToken;
import com.renreto.yuuskandroid.events.ResetupMenuEvent;
import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.helpers.WebHelper;
import com.renreto.yuuskandroid.models.ApiResponseModel;
import com.renreto.yuuskandroid.models.CurrentActionModel;
import com.renreto.yuuskandroid.models.TokenRegModel;
import com.renreto.yuuskandroid.utils.FacebookUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.Arrays;

public class LoginActivity extends BaseActivity {
    /**
     * Static, so it has to be set before the activity is created; onCreate reads it once and
     * nothing here resets it.
     */
    public static CurrentActionModel currentAction = CurrentActionModel.login;
    EditText emailField;
    EditText passwordField;
    TextView messageText;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        emailField = new EditText(this);
        emailField.setHint("E-mail");
        passwordField = new EditText(this);
        passwordField.setHint("Password");
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = new Button(this);
        loginButton.setText("Login");
        Button facebookButton = new Button(this);
        facebookButton.setText("Sign up with Facebook");
        messageText = new TextView(this);
        boolean login = currentAction == CurrentActionModel.login;
        setTitle(login ? "Login" : "Sign up");
        // Only the current mode's views are added: in sign-up mode the login fields exist but are
        // never shown, and in login mode the Facebook button is left out.
        for (View view : login ? new View[]{emailField, passwordField, loginButton, messageText} : new View[]{facebookButton, messageText}) {
            layout.addView(view);
        }
        setContentView(layout);
        // Gson type token for ApiResponseModel<TokenRegModel>; generic arguments are erased at
        // runtime, so the web helper is given this to parse the reply.
        final Type type = new TypeToken<ApiResponseModel<TokenRegModel>>() {
        }.getType();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed, but the password is passed exactly as typed.
                final String email = emailField.getText().toString().trim();
                final String password = passwordField.getText().toString();
                mWebHelper.apiLogin(email, password, loginResponse(email, password, ""), type);
            }
        });

        // A new callback manager is created on every onCreate and replaces the one held in the
        // shared FacebookUtils field.
        FacebookUtils.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(FacebookUtils.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                String facebookToken = result.getAccessToken().getToken();
                // A Facebook sign-up stores empty email and password strings and keeps only the
                // token.
                mWebHelper.apiRegisterWithFacebook(facebookToken, 0, 0, 0, 0, loginResponse("", "", facebookToken), type);
            }

            @Override
            public void onCancel() {
                showError("The Facebook sign-in was cancelled.");
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    /**
     * Builds a response handler that captures which credentials to store if the request succeeds:
     * email and password for a password login, or the Facebook token otherwise.
     */
    WebHelper.ProcessResponse<TokenRegModel> loginResponse(final String email, final String password, final String facebookToken) {
        return new WebHelper.ProcessResponse<TokenRegModel>() {
            @Override
            public void onSuccess(ApiResponseModel<TokenRegModel> response) {
                loggedIn(response.data, email, password, facebookToken);
            }

            @Override
            public void onError(ApiResponseModel<TokenRegModel> response) {
                // The server's message is shown under the form and the screen stays open, so the
                // user can try again.
                showError(response.message);
            }
        };
    }

    /**
     * Settings are filled and saved before the menu event is posted, because MainActivity's
     * handler for that event reads loggedIn and tokenReg from these settings; finish() then
     * returns to the previous screen.
     */
    void loggedIn(TokenRegModel tokenReg, String email, String password, String facebookToken) {
        SettingsHelper.settings.loggedIn = true;
        SettingsHelper.settings.loginEmail = email;
        SettingsHelper.settings.loginPassword = password;
        SettingsHelper.settings.facebookToken = facebookToken;
        SettingsHelper.settings.tokenReg = tokenReg;
        SettingsHelper.saveSettings();
        mSignInHandler.signInFirebase();
        EventBus.getDefault().post(new ResetupMenuEvent());
        finish();
    }

    void showError(String message) {
        messageText.setText(message);
    }
}
