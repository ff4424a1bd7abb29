/*
 * Shows an agreement page: a title bar plus a WebView that loads a URL, both taken from fragment
 * arguments. onCreate reads the arguments, onCreateView inflates the layout once and keeps it, and
 * onStart applies the title, makes the close button pop the back stack and loads the page with
 * JavaScript enabled.
 */
package com.soldavio.okjoysdk.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.fragment.SoldaVioBaseFragment;

/**
 * 协议页面
 */
public class SoldaVioProtocolFragment extends SoldaVioBaseFragment {
    /**
     * Kept so that the layout is inflated only once per fragment instance.
     */
    private View mView;

    // 页面标题
    private TextView titleTextView;
    private String title;

    // 关闭按钮
    private Button closeButton;

    // 内容
    private WebView webView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys match those written by SoldaVioPhoneCodeLoginFragment. A missing key leaves
            // the field null.
            title = bundle.getString("title");
            url = bundle.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(getActivity(), "joy_fragment_register_protocol_layout"), container, false);
            titleTextView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "titleTextView"));
            closeButton = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "closeButton"));
            webView = mView.findViewById(SoldaVioResourcesUtil.getId(getActivity(), "webView"));
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // With an empty title, the layout's own default text stays.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentPopBackStack();
            }
        });

        // 网页
        webView.getSettings().setJavaScriptEnabled(true);   // 打开JS功能
        // With an empty URL, nothing is loaded and the WebView stays blank; onStart reloads the
        // page each time the fragment starts.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
