// Stand-in for the social share library's ShareDialog (ShareSDK is not available here).
package com.product.library.social;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

/**
 * Share sheet at the bottom of the screen. It offers each platform the provider gives parameters
 * for; a tap shares them through the system share chooser and closes the sheet.
 */
public class ShareDialog extends Dialog {

    public interface ShareParamsProvider {
        Platform.ShareParams getParamsWeChat();

        Platform.ShareParams getParamsWeChatMoments();

        Platform.ShareParams getParamsWeChatImages();

        Platform.ShareParams getParamsQQ();

        Platform.ShareParams getParamsSina();

        String getParamsMore();

        ShareEntity getShareEntity();
    }

    private final LinearLayout bar;

    public ShareDialog(Context context, ShareParamsProvider provider) {
        super(context);
        bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        addPlatform("微信", text(provider.getParamsWeChat()));
        addPlatform("朋友圈", text(provider.getParamsWeChatMoments()));
        addPlatform("微信图片", text(provider.getParamsWeChatImages()));
        addPlatform("QQ", text(provider.getParamsQQ()));
        addPlatform("微博", text(provider.getParamsSina()));
        addPlatform("更多", provider.getParamsMore());
        setContentView(bar);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static String text(Platform.ShareParams params) {
        if (params == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{params.getTitle(), params.getText(), params.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(part);
            }
        }
        return sb.toString();
    }

    private void addPlatform(final String name, final String content) {
        if (content == null) {
            return;
        }
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 40, 0, 40);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
                getContext().startActivity(Intent.createChooser(send, name));
                dismiss();
            }
        });
        bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
