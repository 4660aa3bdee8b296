/*
 * Lets the user enter a place and a detailed address and hands them back, with the newest
 * last-known device location, as the activity result. initViews binds the two inputs and the
 * confirm button, then asks for location permission through checkPermission with readLastLocation
 * as the callback. readLastLocation fills the location field. confirm reads whatever the field
 * holds at tap time, so a tap before the lookup has run sends zero coordinates.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;

import cn.bridevex.midou.R;
import cn.bridevex.midou.utils.CommonUtil;

import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

/**
 * Address picker of the publish screen. The user types the place and the detailed address; the
 * coordinates are the device's last known location, 0 when there is none. Confirm returns them
 * to ReleaseActivity as result 4002 (value_1 place, value_2 detail, value_3 latitude, value_4
 * longitude).
 */
public class PositioningActivity extends BaseSwipeBackActivity {
    private EditText etPlace;
    private EditText etDetail;
    /**
     * Null until readLastLocation finds a fix, and it stays null when no enabled provider has one
     * or the lookup never runs.
     */
    private Location location;

    @Override
    public int getContentViewId() {
        return R.layout.activity_positioning;
    }

    @Override
    protected String getTitleText() {
        return "选择地址";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etPlace = findViewById(R.id.et_place);
        etDetail = findViewById(R.id.et_detail);
        findViewById(R.id.tv_ensure).setOnClickListener(v -> confirm());
        // Both location permissions are requested together, and the lookup runs only as
        // checkPermission's callback.
        checkPermission(this::readLastLocation, "选择地址需要以下权限",
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * This method is reached only through checkPermission, which lint cannot follow, so its
     * missing-permission warning is silenced.
     */
    @SuppressLint("MissingPermission")
    private void readLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, and the loop keeps the fix with the
        // largest getTime. For example, a gps fix at 1000 and a network fix at 2000 leave the
        // network one, and providers with no fix are skipped.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
    }

    private void confirm() {
        Intent data = new Intent();
        data.putExtra("value_1", CommonUtil.getEditText(etPlace));
        data.putExtra("value_2", CommonUtil.getEditText(etDetail));
        // Without a fix, both coordinates are sent as 0.0, and the extras are stored as doubles.
        data.putExtra("value_3", location == null ? 0d : location.getLatitude());
        data.putExtra("value_4", location == null ? 0d : location.getLongitude());
        // The result must be set before finish so that it reaches the caller.
        setResult(4002, data);
        finish();
    }
}
