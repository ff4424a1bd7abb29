// Stand-in for the Qiyu customer-service SDK's chat screen: shows the title and the player's user id.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class UnicornServiceActivity extends Activity {

    static final String EXTRA_TITLE = "unicorn_title";
    static final String EXTRA_USER_ID = "unicorn_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        setTitle(title);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText(title + "\n" + (TextUtils.isEmpty(userId) ? "visitor" : "user: " + userId));
        setContentView(textView);
    }
}
