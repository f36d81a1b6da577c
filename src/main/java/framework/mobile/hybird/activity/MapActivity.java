/*
 * Map screen that shows either one recorded position or a numbered track of positions, passed as a
 * LocationInfo extra of the intent. Each marker stores its LocationInfo in an extra bundle.
 * Clicking a marker reads that bundle back and opens an info window with the address. Track
 * windows close when tapped. The lifecycle callbacks are forwarded to the MapView.
 */
package framework.mobile.hybird.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import framework.mobile.hybird.util.HybirdConstant;
import framework.mobile.hybird.vo.LocationInfo;

import java.util.List;

public class MapActivity extends Activity {
	private static final String LTAG = MapActivity.class.getSimpleName();
	// 地图相关
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Return button handler; it closes this screen.
	 */
	View.OnClickListener mapReturnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		mMapView = (MapView) findViewById(R.id.mapview);

		// The map is taken from the view before centerMap adds overlays and before the listeners
		// use it.
		mBaiduMap = mMapView.getMap();
		
		addEventListener();
		centerMap();
		findViewById(R.id.map_return_btn).setOnClickListener(mapReturnClickListener);
	}

	private void addEventListener() {
		// Every marker that centerMap adds carries a LocationInfo under L_LOCATION_CENTER; a click
		// reopens that marker's window at its position.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				LocationInfo linf=(LocationInfo)marker.getExtraInfo().get(HybirdConstant.L_LOCATION_CENTER);
				if (linf != null) {
					LatLng position = marker.getPosition();
					createPointInfoWindow(linf,position);
				}
				return false;
			}
		});

	}

	private void createPointInfoWindow(final LocationInfo linf, LatLng position){
		// 创建InfoWindow展示的view
		TextView location = new TextView(getApplicationContext());		
		location.setBackgroundResource(R.drawable.location_tips);
		// Padding in pixels: 30 left and right, 20 top, 50 bottom.
		location.setPadding(30, 20, 30, 50);
		location.setText(linf.getRecordAddres());

		// 创建InfoWindow , 传入 view， 地理坐标，
		// y轴偏移量
		InfoWindow mInfoWindow = new InfoWindow(location, position, -60);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);		
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only track points (getMethod true) close their window on tap; the window of a
				// single point stays open.
				if(linf.getMethod()){
					mBaiduMap.hideInfoWindow();
				}
			}
		});
	}
	private void centerMap() {
		// With no extras or no LocationInfo, the map opens without markers and is not centered.
		if(getIntent().getExtras()!=null){
			LocationInfo linf=(LocationInfo)getIntent().getExtras().getSerializable(HybirdConstant.L_LOCATION_CENTER);
			if (linf!=null){
				// The single-point branch needs valid coordinates; a single point with invalid
				// coordinates draws nothing.
				if(!linf.getMethod() && linf.latLngVaild()) {//不是在途动态
					LatLng mapCenter = new LatLng(linf.getLat(), linf.getLng());//获取传递过来的点坐标
					// 构建Marker图标
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_gcoding);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions()
							.position(mapCenter)
							.icon(bitmap);
					// 在地图上添加Marker，并显示
					Overlay overlay = mBaiduMap.addOverlay(option);
					// 保存到Bundle
					Bundle bundle = new Bundle();
					// The marker keeps its LocationInfo so that a later click can rebuild the info
					// window.
					bundle.putSerializable(
							HybirdConstant.L_LOCATION_CENTER,
							linf
					);
					overlay.setExtraInfo(bundle);
					//设置地图的中心，以及级别
					MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(mapCenter, 16);
					mBaiduMap.setMapStatus(status);//改变状态
					createPointInfoWindow(linf, mapCenter);
				}else if(linf.getMethod()){//是在途动态
					int image_id;
					List<LocationInfo> linfList=linf.getLocInfoList();
					// Icons 1 to 10 follow list order, and from index 10 on each point uses
					// icon_geo. Example: 12 points give mark1 to mark10, then two icon_geo
					// markers, and the map centers on index 11.
					for(int i=0;i<linfList.size();i++){
						switch (i) {
							case 0:
								image_id = R.drawable.icon_mark1;
								break;
							case 1:
								image_id = R.drawable.icon_mark2;
								break;
							case 2:
								image_id = R.drawable.icon_mark3;
								break;
							case 3:
								image_id = R.drawable.icon_mark4;
								break;
							case 4:
								image_id = R.drawable.icon_mark5;
								break;
							case 5:
								image_id = R.drawable.icon_mark6;
								break;
							case 6:
								image_id = R.drawable.icon_mark7;
								break;
							case 7:
								image_id = R.drawable.icon_mark8;
								break;
							case 8:
								image_id = R.drawable.icon_mark9;
								break;
							case 9:
								image_id = R.drawable.icon_mark10;
								break;
							default:
								image_id = R.drawable.icon_geo;
						}

						LocationInfo locInfo=linfList.get(i);
						// Each child takes the track flag from the parent, so its window closes on
						// tap.
						locInfo.setMethod(linf.getMethod());
						LatLng latlng=new LatLng(locInfo.getLat(),locInfo.getLng());//获取传递过来的点坐标
						// 构建MarkerOption，用于在地图上添加Marker
						OverlayOptions option = new MarkerOptions()
								.position(latlng)
								.icon(BitmapDescriptorFactory.fromResource(image_id))
								.zIndex(i);
						// 保存到Bundle
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								HybirdConstant.L_LOCATION_CENTER,
								locInfo
						);
						//添加图层
						mBaiduMap.addOverlay(option).setExtraInfo(bundle);
						// Only the last entry, treated as the newest position, centers the map and
						// opens its window; an empty list adds nothing and leaves the map
						// uncentered.
						if(i==linfList.size()-1){//设定当前最新位置的位置信息
							//设置地图的中心，以及级别
							MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(
									latlng, 16
							);
							mBaiduMap.setMapStatus(status);//改变状态
							createPointInfoWindow(locInfo, latlng);
						}
					}
				}


			}
		}
	}

	@Override
	protected void onResume() {
		// Each lifecycle call goes to the MapView after the base call, so map rendering follows
		// the activity state.
		System.out.println("on resume map ");
		super.onResume();
		getmMapView().onResume();
	}

	@Override
	protected void onPause() {
		System.out.println("on pause map ");
		super.onPause();
		getmMapView().onPause();
	}

	@Override
	protected void onDestroy() {
		System.out.println("on destory map ");
		super.onDestroy();
		getmMapView().onDestroy();
	}

	public MapView getmMapView() {
		return mMapView;
	}
}
