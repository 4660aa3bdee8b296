/*
 * Lets the user choose between two visibility options, shown as the rows rl_user_details
 * ("KINSFOLK") and rl_user_details2 ("REALLY"). The starting choice comes from the "value_1"
 * intent extra. Tapping a row updates type and swaps which row is selected. The back icon returns
 * the current type as "value_1" with result code 4003 and closes the screen.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bridevex.midou.R;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

public class CanActivity extends BaseSwipeBackActivity {

    /**
     * initViews dereferences these, so they must already be bound when it runs.
     */
    RelativeLayout rl_user_details;
    RelativeLayout rl_user_details2;
    ImageView preBacks;
    private String type;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra gives null, which, like any value other than "KINSFOLK", selects the
        // second row.
        type = getIntent().getStringExtra("value_1");
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        if ("KINSFOLK".equals(type)) {
            rl_user_details.setSelected(true);
            rl_user_details2.setSelected(false);
        } else {
            rl_user_details.setSelected(false);
            rl_user_details2.setSelected(true);
        }

        preBacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("value_1", type);
                // The caller reads the choice from this result and must match code 4003; only this
                // icon sets a result here.
                setResult(4003, intent);
                finish();
            }
        });

        rl_user_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps type in step with the selection so the back icon returns what is
                // highlighted.
                type = "KINSFOLK";
                rl_user_details.setSelected(true);
                rl_user_details2.setSelected(false);
            }
        });

        rl_user_details2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "REALLY";
                rl_user_details.setSelected(false);
                rl_user_details2.setSelected(true);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_can;
    }

    @Override
    protected String getTitleText() {
        return "谁可以看";
    }
}
