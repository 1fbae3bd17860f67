package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renreto.yuuskandroid.R;

public class ActivityLoginBinding extends ViewDataBinding {
    public final EditText email;
    public final EditText password;
    public final Button loginButton;
    public final Button facebookButton;
    public final TextView message;

    public ActivityLoginBinding(View root) {
        super(root);
        email = root.findViewById(R.id.email);
        password = root.findViewById(R.id.password);
        loginButton = root.findViewById(R.id.loginButton);
        facebookButton = root.findViewById(R.id.facebookButton);
        message = root.findViewById(R.id.message);
    }
}
