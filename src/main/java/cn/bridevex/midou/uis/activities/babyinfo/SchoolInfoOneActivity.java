/*
 * Shows one school's details. On refresh it requests the school by the id passed in the launching
 * intent. It then fills the text, images and badges, and centres a Baidu map with a marker on the
 * school's coordinates. SchoolInfoOneActivity_ViewBinding fills the view fields, and init takes
 * the map handle. The loaded entity is stored so that inimap can read it, so inimap must run only
 * after a successful response. The map view is driven through the activity's resume, pause and
 * destroy calls.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.SchoolInfoEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.widgets.FramentFWidth;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class SchoolInfoOneActivity extends BaseStateRefreshingActivity {

    /**
     * Package-private rather than private so that SchoolInfoOneActivity_ViewBinding, in the same
     * package, can assign and clear these view fields.
     */
    MapView mMapView;
    NestedScrollView nsvView;
    FramentFWidth ffFwidth;
    TextView tvAddress;
    TextView tvPhone;
    ImageView ivHeaders;
    TextView tvName;
    ImageView ivV;
    TextView tvDescription;
    TextView tvEdit;
    ImageView rls;


    private BaiduMap mBaiduMap;
    /**
     * School id from the intent extra "value_1"; it is sent unchanged to schoolinfo on every
     * refresh.
     */
    private String id;

    /**
     * Last successful response, read by inimap; it stays null until the first onNext with a
     * non-null entity.
     */
    private SchoolInfoEntity schoolInfoEntitys;

    @Override
    public void init(Bundle savedInstanceState) {
        // Read first, so that id is already set before any onRefresh call sends it.
        id = getIntent().getStringExtra("value_1");
        super.init(savedInstanceState);
        ImmersionBar.with(SchoolInfoOneActivity.this).init();
        // Map handle kept for inimap and onDestroy; mMapView must already be bound when this runs.
        mBaiduMap = mMapView.getMap();
        ffFwidth.setScrollView(nsvView);

    }

    /**
     * Centres the map on the school and drops a marker there. A missing coordinate, or one holding
     * the text "null", falls back to "0.0". For latitude null and longitude "116.4" the point is
     * (0.0, 116.4). Any other non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    private void inimap() {
        String latitude = "0.0";
        if (schoolInfoEntitys.getSchool().getLatitude() != null && !schoolInfoEntitys.getSchool().getLatitude().equals("null")) {
            latitude = schoolInfoEntitys.getSchool().getLatitude();
        }
            String longitude = "0.0";
            if (schoolInfoEntitys.getSchool().getLongitude() != null && !schoolInfoEntitys.getSchool().getLongitude().equals("null")) {
                longitude = schoolInfoEntitys.getSchool().getLongitude();
            }

        LatLng latLng = new LatLng(Double.parseDouble(latitude==null? "0.0":latitude), Double.parseDouble(longitude==null? "0.0" : longitude));
        // Target and zoom level 19 are applied together in one status update.
        MapStatusUpdate mapSU = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(19).build());
        mBaiduMap.setMapStatus(mapSU);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.mipmap.icon_current_address);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bdA);
        mBaiduMap.addOverlay(option);
    }

    @Override
    public void onRefresh() {
        // Loads the school and reports the page state. loadingComplete(0) follows filling the
        // views, 1 means the entity was null, and 3 means an API error, whose display message is
        // also toasted. bindLifeCycle ties the subscription to this activity.
        NetService.getInstance().schoolinfo(id)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<SchoolInfoEntity>() {
                    @Override
                    public void onNext(SchoolInfoEntity entity) {
                        if (entity != null) {
                            // Stored before inimap runs, because inimap reads this field rather
                            // than the parameter.
                            schoolInfoEntitys = entity;

                            inimap();

                            // The edit label is visible only when isAuthor() is true.
                            if (entity.getSchool().isAuthor()) {
                                tvEdit.setVisibility(View.VISIBLE);
                            } else {
                                tvEdit.setVisibility(View.GONE);
                            }

                            // The background image loads only for a non-empty URL; otherwise rls
                            // keeps whatever it showed before.
                            if (!TextUtils.isEmpty(entity.getSchool().getBgimg())) {
                                GlideUtils.loadImage(SchoolInfoOneActivity.this, entity.getSchool().getBgimg(), true, rls);
                            }

                            GlideUtils.loadAvatarImage(SchoolInfoOneActivity.this, entity.getSchool().getLogo(), ivHeaders);

                            tvName.setText(entity.getSchool().getName());
                            tvAddress.setText(entity.getSchool().getAddress());
                            tvPhone.setText(entity.getSchool().getDescription());
                            if (entity.getSchool().isAuthentication()) {
                                ivV.setVisibility(View.VISIBLE);
                            } else {
                                ivV.setVisibility(View.GONE);
                            }
                            // Empty or null content hides the description view entirely.
                            if (!TextUtils.isEmpty(entity.getSchool().getContent())) {
                                tvDescription.setVisibility(View.VISIBLE);
                                tvDescription.setText(entity.getSchool().getContent());
                            } else {
                                tvDescription.setVisibility(View.GONE);
                            }
                            loadingComplete(0);
                        } else {
                            loadingComplete(1);
                        }

                    }

                    @Override
                    protected void onResultError(ApiException ae) {
                        loadingComplete(3);
                        showToast(ae.getDisplayMessage());
                    }
                });
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The location layer is switched off before the map view itself is destroyed.
        mBaiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_school_info_one;
    }


    @Override
    protected String getTitleText() {
        return "机构详情";
    }
}
