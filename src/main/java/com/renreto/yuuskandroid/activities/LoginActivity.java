package com.renreto.yuuskandroid.activities;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.reflect.TypeToken;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.databinding.ActivityLoginBinding;
import com.renreto.yuuskandroid.events.ResetupMenuEvent;
import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.helpers.WebHelper;
import com.renreto.yuuskandroid.models.ApiResponseModel;
import com.renreto.yuuskandroid.models.CurrentActionModel;
import com.renreto.yuuskandroid.models.TokenRegModel;
import com.renreto.yuuskandroid.utils.FacebookUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

public class LoginActivity extends BaseActivity {
    public static CurrentActionModel currentAction = CurrentActionModel.login;
    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        boolean login = currentAction == CurrentActionModel.login;
        setTitle(login ? "Login" : "Sign up");
        binding.email.setVisibility(login ? View.VISIBLE : View.GONE);
        binding.password.setVisibility(login ? View.VISIBLE : View.GONE);
        binding.loginButton.setVisibility(login ? View.VISIBLE : View.GONE);
        binding.facebookButton.setVisibility(login ? View.GONE : View.VISIBLE);

        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = binding.email.getText().toString().trim();
                final String password = binding.password.getText().toString();
                mWebHelper.apiLogin(email, password, loginResponse(email, password, ""), new TypeToken<ApiResponseModel<TokenRegModel>>() {
                }.getType());
            }
        });

        FacebookUtils.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(FacebookUtils.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                String facebookToken = result.getAccessToken().getToken();
                mWebHelper.apiRegisterWithFacebook(facebookToken, 0, 0, 0, 0, loginResponse("", "", facebookToken), new TypeToken<ApiResponseModel<TokenRegModel>>() {
                }.getType());
            }

            @Override
            public void onCancel() {
                showError("The Facebook sign-in was cancelled.");
            }
        });
        binding.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    WebHelper.ProcessResponse<TokenRegModel> loginResponse(final String email, final String password, final String facebookToken) {
        return new WebHelper.ProcessResponse<TokenRegModel>() {
            @Override
            public void onSuccess(ApiResponseModel<TokenRegModel> response) {
                loggedIn(response.data, email, password, facebookToken);
            }

            @Override
            public void onError(ApiResponseModel<TokenRegModel> response) {
                showError(response.message);
            }
        };
    }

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

    void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.message.setText(message);
            }
        });
    }
}
